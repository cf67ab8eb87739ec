/*
 * Fetches gift and course data from remote services and keeps received gifts in the local
 * database. Network methods turn a service key into a base URL through GetServiceUrlUtil, add path
 * segments and query parameters with Uri.Builder, and hand the URL and the caller's listener to
 * SMNetworkUtility, so results reach the listener instead of being returned. Two of the GET calls
 * also send an Authorization header built from the access token stored in AppPreference. Sending a
 * course goes through a RoboSpice SpiceManager with a RequestDTO instead. Both database methods
 * share the DBAdapter set in the constructor.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;
import android.net.Uri;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.request.listener.RequestListener;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.course.SendCourseResponseHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.network.AsyncRequest;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.network.request.RequestDTO;
import com.rensatia.adv.serviceprovider.GiftService;
import com.rensatia.adv.util.OAuthUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.Constants;
import com.rensatia.adv.util.config.GetServiceUrlUtil;
import com.rensatia.adv.util.constants.RequestModeConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftServiceImpl extends BaseService implements GiftService {

    /**
     * Adapter used by both database methods; the constructor sets it once from the DBAdapter
     * instance for the given context.
     */
    public DBAdapter dBAdapter;


    public GiftServiceImpl(Context context) {
        setContext(context);
        setdBAdapter(DBAdapter.getInstance(context));
    }

    @Override
    public void getGiftedCoursesFromNetwork(Context context, IEventListner callback, String profileID) {
        String URL = GetServiceUrlUtil
                .getInstance(context).getUrl(Constants.GET_RECEIVED_COURSES, 4);
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        // appendEncodedPath adds the id without escaping it, so the caller must pass a URL-safe
        // value; for a profile id of 42 the result is the base URL followed by
        // /42?offset=1&size=1000.
        builder.appendEncodedPath(profileID);
        builder.appendQueryParameter("offset", "1");
        // The offset and size are fixed, so callers have no way to ask for another page.
        builder.appendQueryParameter("size", "1000");
        String url = builder.build().toString();
        SMNetworkUtility.performGet(url, callback);

    }

    @Override
    public void getCourseDetailFromNetwork(Context context, IEventListner callback, String skuId, boolean isMediaAvailable) {
        // With media the detail is fetched by a plain GET; without media the request carries an
        // Authorization header.
        if (isMediaAvailable) {
            String URL = GetServiceUrlUtil
                    .getInstance(context).getUrl(Constants.GET_COURSE_DETAIL_WITH_MEDIA, 4);
            Uri.Builder builder = Uri.parse(URL).buildUpon();
            builder.appendEncodedPath(skuId);
            String url = builder.build().toString();
            SMNetworkUtility.performGet(url, callback);
        } else {
            String URL = GetServiceUrlUtil
                    .getInstance(context).getUrl(Constants.GET_COURSE_DETAIL, 4);
            Uri.Builder builder = Uri.parse(URL).buildUpon();
            builder.appendEncodedPath(skuId);
            String url = builder.build().toString();
            // The token is read from preferences on every call, so a newly stored token is used
            // without recreating this service.
            String accessToken = AppPreference.getValue(ApplicationController.getAppContext(), "access_token");
            String tokenForGetCall = OAuthUtils.getTokenForGetCall(accessToken);
            Map<String, String> header = new HashMap<>();
            header.put("Authorization", tokenForGetCall);
            SMNetworkUtility.performGetWtihAuthorization(url, header, callback, true);
        }
    }




    @Override
    public void insertGiftsToDB(List<GiftHolder> giftlist) {
        // A null list is ignored; otherwise each gift is written through its own insert call.
        if (giftlist != null) {
            for (GiftHolder giftHolder : giftlist) {
                getdBAdapter().insertRecordWithoutConflict(giftHolder);
            }
        }


    }

    @Override
    public List<GiftHolder> getGiftsFromDB() {
        // Always returns a non-null list, which is empty when the adapter returns null or no rows;
        // each row is cast back to GiftHolder.
        List<GiftHolder> giftHolderList = new ArrayList<>();
        String query = "select * from GIFTS";
        List<ImplementationBase> dataList = getdBAdapter().getData(GiftHolder.class.getName(),query);
        if(dataList != null && !dataList.isEmpty()){
            for(ImplementationBase impobj : dataList){
                giftHolderList.add((GiftHolder)impobj);
            }
        }

        return giftHolderList;
    }


    @Override
    public void getCoursesForProspectsFromNetwork(Context context, IEventListner callback, String profileID) {

        String URL = GetServiceUrlUtil
                .getInstance(context).getUrl(Constants.GET_ALL_COURCES, 4);
        Uri.Builder builder = Uri.parse(URL).buildUpon();
        builder.appendEncodedPath(profileID);
        builder.appendQueryParameter("offset", "1");
        builder.appendQueryParameter("size", "1000");
        String url = builder.build().toString();

        // Unlike the received-courses request, this listing is sent with an Authorization header
        // built from the stored access token.
        String accessToken = AppPreference.getValue(ApplicationController.getAppContext(), "access_token");
        String tokenForGetCall = OAuthUtils.getTokenForGetCall(accessToken);
        Map<String, String> header = new HashMap<>();
        header.put("Authorization", tokenForGetCall);
        SMNetworkUtility.performGetWtihAuthorization(url, header, callback, true);

    }

    @Override
    public void sendCourse(SpiceManager spiceManager, RequestListener<SendCourseResponseHolder> responseListener,
                           String ibpId, String prospectId, String sku_id, Boolean isSharedProspect) {

        RequestDTO requestDTO = getRequestDTO(
                getContext(), RequestModeConstant.ONLINE, SendCourseResponseHolder.class);

        requestDTO.setServiceUrl(Constants.SEND_COURSE);
        requestDTO.addParam("ibo_id", ibpId);
        requestDTO.addParam("prospect_id", prospectId);
        requestDTO.addParam("sku_id", sku_id);
        // The Boolean flag is sent as the text 1 when true and 0 when false.
        requestDTO.addParam("is_shared_prospect", isSharedProspect?new Integer(1).toString():new Integer(0).toString());

        requestDTO.setType(4);

        // The request runs through the SpiceManager, and its SendCourseResponseHolder result or
        // failure goes to responseListener rather than back to the caller.
        spiceManager.execute(new AsyncRequest(requestDTO), responseListener);
    }


    public DBAdapter getdBAdapter() {
        return dBAdapter;
    }

    public void setdBAdapter(DBAdapter dBAdapter) {
        this.dBAdapter = dBAdapter;
    }
}
