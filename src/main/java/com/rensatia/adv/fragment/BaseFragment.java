/*
 * Base fragment that caches its host activity under one of three types when it is created, then
 * builds a message helper and a debugger. Later calls route progress dialogs through whichever
 * cached activity matches the actual host, and do nothing when none matches. The activity and
 * helper fields are transient, so Java serialization skips them.
 */
package com.rensatia.adv.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.activity.ProspectMainTabActivity;
import com.rensatia.adv.activity.ProspectRecommendationActivity;
import com.rensatia.adv.listener.CommonFragmentFacade;
import com.rensatia.adv.util.CustomCommonMessageUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.validation.CommonValidationsUtils;

import java.io.Serializable;

import utils.AppDebuger;
import utils.CommonMessagesUtils;

public abstract class BaseFragment extends Fragment implements Serializable {

    public static final long serialVersionUID = 1L;
    public transient IBOMainTabActivity iboTabActivity;
    public transient ProspectMainTabActivity prospectMainTabActivity;
    public transient ProspectRecommendationActivity prospectRecommendationActivity;
    public transient Context context;
    public transient AppDebuger appDebuger;
    public transient CustomCommonMessageUtils commonMessagesUtils;

    public boolean onBackPressed() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();
        checkTabActivityInstance();
        initUtils();
        initDebugger();
    }

    /**
     * Only the field matching the host's type is set, and the others stay null.
     */
    public final void checkTabActivityInstance() {
        if (this.getActivity() instanceof IBOMainTabActivity)
            this.iboTabActivity = (IBOMainTabActivity) this.getActivity();
        else if (this.getActivity() instanceof ProspectMainTabActivity)
            this.prospectMainTabActivity = (ProspectMainTabActivity) this.getActivity();
        else if (this.getActivity() instanceof ProspectRecommendationActivity)
            this.prospectRecommendationActivity = (ProspectRecommendationActivity) this.getActivity();
    }


    public final void initDebugger() {
        appDebuger  = AppDebuger.init();
    }

    public final void initUtils() {
        // touches the validation utilities so their static state is initialised
        Object matcher = CommonValidationsUtils.matcher;
        commonMessagesUtils 		 = new CustomCommonMessageUtils(_getActivity());
    }


    /**
     * Returns the IBO activity only when the stored user type is "IBO" (case-insensitive) and that
     * activity was cached. Otherwise it returns the prospect main activity, which is null when the
     * host is of another type.
     */
    public DefaultTabActivity _getActivity() {
        if(LPUtility.getCurrentUserType(context) != null && LPUtility.getCurrentUserType(context).equalsIgnoreCase("IBO")){
            if(this.iboTabActivity != null)
                return this.iboTabActivity;
        }
        return this.prospectMainTabActivity;
    }

    /**
     * Returns null when the host is none of the three known activity types, and each dialog method
     * below checks for that.
     */
    public CommonFragmentFacade getCompatibleActivity() {
        if (this.getActivity() instanceof IBOMainTabActivity)
            return this.iboTabActivity;
        else if (this.getActivity() instanceof ProspectMainTabActivity)
            return this.prospectMainTabActivity;
        else if (this.getActivity() instanceof ProspectRecommendationActivity)
            return this.prospectRecommendationActivity;
        return null;
    }


    public void startProgressDialog(){
        if(getCompatibleActivity() != null){
            getCompatibleActivity().showProgressDialog(ApplicationConstants.DialogMessages.LOADING.getValue());
        }
    }

    public void startProgressDialog(String message){
        if(getCompatibleActivity() != null){
            getCompatibleActivity().showProgressDialog(message);
        }
    }
    public void startProgressDialog(String message, Boolean closable){
        if(getCompatibleActivity() != null){
            getCompatibleActivity().showProgressDialog(message, closable);
        }
    }

    public void stopProgressDialog(){
        if(getCompatibleActivity() != null){
            getCompatibleActivity().closeLoadingProgressBar();
        }
    }

    public IBOMainTabActivity getIboTabActivity() {
        return iboTabActivity;
    }

    public ProspectMainTabActivity getProspectMainTabActivity() {
        return prospectMainTabActivity;
    }

    public CommonMessagesUtils getCommonMessagesUtils() {
        return commonMessagesUtils;
    }

    public AppDebuger getAppDebuger() {
        return appDebuger;
    }

    public void setAppDebuger(AppDebuger appDebuger) {
        this.appDebuger = appDebuger;
    }

    /**
     * Returns the field set in onCreate or by setContext, not the fragment's live host, so it is
     * null before onCreate unless setContext was called.
     */
    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
