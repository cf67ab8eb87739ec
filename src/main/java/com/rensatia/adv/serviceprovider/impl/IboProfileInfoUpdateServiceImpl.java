/*
 * Sends an update of an IBO business profile to the server through the app's Retrofit API service.
 * updateIboProfileInfo flattens the profile into a string map with getParametersMap and enqueues
 * the call, so the outcome is reported later through a RestCallback that wraps the given listener
 * and request id. The map always holds the id and the core profile fields and adds two more keys
 * only when a build flag or the picture-upload flag allows.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.iboprofileinfo.IboBusinessProfile;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.serviceprovider.IboProfileInfoUpdateService;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ParamNameConstants;

import java.util.HashMap;

import utils.AppDebuger;

public class IboProfileInfoUpdateServiceImpl implements IboProfileInfoUpdateService {

    public IboProfileInfoUpdateServiceImpl() {
        AppDebuger.init();
    }

    @Override
    public int updateIboProfileInfo(Context context, ServerConnectListener serverConnectListener, String iboId,
                                    IboBusinessProfile iboProfileInfo, boolean isAccountPicUploaded, int reqId) {

        // The listener and request id are given to the callback, which receives the response once
        // the enqueued call finishes.
        RestCallback callback = new RestCallback(context, serverConnectListener, reqId);
        HashMap<String, String> parametersMap = getParametersMap(iboId, iboProfileInfo, isAccountPicUploaded);
        ApplicationController.getRestClient().getApiService().updateIboProfileInfo(parametersMap).enqueue(callback);

        // This constant is returned right after enqueueing, so it says nothing about whether the
        // update succeeded.
        return 137;
    }

    /**
     * iboProfileInfo must not be null. A getter that returns null is stored as a null value, which
     * HashMap allows, so every base key is present even when the profile lacks that field.
     */
    public final HashMap<String, String> getParametersMap(String iboId, IboBusinessProfile iboProfileInfo, boolean isAccountPicUploaded) {
        HashMap<String, String> postDataParams = new HashMap<>();
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.IBO_ID.getValue(), iboId);
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.FULL_NAME.getValue(), iboProfileInfo.getFullName());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.LOCATION.getValue(), iboProfileInfo.getLocation());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.PHONE_NO.getValue(), iboProfileInfo.getPhone());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.BUSINESS_NAME.getValue(), iboProfileInfo.getBusinessName());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.RETIAL_WEBSITE.getValue(),
                iboProfileInfo.getRetailWebsite());

        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.SHORT_BIO.getValue(),
                iboProfileInfo.getShortBio());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.ABOUT.getValue(),
                iboProfileInfo.getAbout());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.FIRST_NAME.getValue(),
                iboProfileInfo.getFirstName());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.LAST_NAME.getValue(),
                iboProfileInfo.getLastName());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.SECONDARY_FIRST_NAME.getValue(),
                iboProfileInfo.getSecondaryFirstName());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.SECONDARY_LAST_NAME.getValue(),
                iboProfileInfo.getSecondaryLastName());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.PRIMARY_EMAIL.getValue(),
                iboProfileInfo.getPrimaryEmail());
        postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.BUSINESS_STATE.getValue(),
                iboProfileInfo.getBusinessState());

        // The personal retail website key is added only when the current build config enables it;
        // otherwise the request has no such key at all.
        if (BuildConfigFactory.getCurrentBuildConfig().isRetailPersonalWebsiteEnabled()) {
            postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.PERSONAL_RETAIL_WEBSITE.getValue(),
                    iboProfileInfo.getPersonalRetailWebsite());
        }
        // The picture is sent only when a new account picture was uploaded, so an unchanged
        // picture is left out of the request.
        if (isAccountPicUploaded) {
            postDataParams.put(ParamNameConstants.UpdateIboProfileParamConstants.PICTURE.getValue(),
                    iboProfileInfo.getPicture());
        }
        return postDataParams;
    }

}
