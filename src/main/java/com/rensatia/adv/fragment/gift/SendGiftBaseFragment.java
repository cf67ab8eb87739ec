package com.rensatia.adv.fragment.gift;

import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftSendHomeFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.TwilioPhoneLookUpListener;
import com.rensatia.adv.model.course.CourseDetail;
import com.rensatia.adv.model.course.SendCourseResponseHolder;
import com.rensatia.adv.model.gift.SendGiftsResponse;
import com.rensatia.adv.model.gift.giftquantity.GiftQuantityDataReturnValue;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.requestlistner.NetworkRequestListener;
import com.rensatia.adv.network.requestlistner.RequestResponseListener;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.GiftService;
import com.rensatia.adv.serviceprovider.impl.GiftServiceImpl;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.SendGiftsPresist;
import com.rensatia.adv.util.common.SendMessageUtil;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.PhoneNumberUpdateDialog;
import com.visionglobalinfo.professional.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import utils.CommonValidationsUtils;

/**
 * Sends gifts or a course from the IBO to one prospect. Subclasses set the prospect and either the
 * gift or the course, then call sendGiftToProspect or sendCourseToProspect. A gift set through
 * setGiftQuantityDataReturnValue is sent alone; without one, the gifts selected on the send-gifts
 * screen (SendGiftsPresist) are sent together. Responses come back to this fragment with request
 * code 124 (gifts) and 100 (course); subclasses that handle their own requests call
 * super.onSuccess first.
 */
public abstract class SendGiftBaseFragment extends BaseFragment implements ServerConnectListener, RequestResponseListener, TwilioPhoneLookUpListener {

    public static final long serialVersionUID = 1L;
    public transient SendGiftsPresist giftsPresist;
    public transient GiftService giftService;
    public transient LtdPAProspectInfo mProspectInfo;
    public GiftQuantityDataReturnValue giftQuantityDataReturnValue;
    public String prospectId;
    public String courseSkuId;
    public String courseTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        giftsPresist = SendGiftsPresist.getInstance();
        giftService = new GiftServiceImpl(getContext());
    }

    public final void setGiftQuantityDataReturnValue(GiftQuantityDataReturnValue giftQuantityDataReturnValue) {
        this.giftQuantityDataReturnValue = giftQuantityDataReturnValue;
    }

    public final void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    public final void setCourseSkuId(CourseDetail courseDetail) {
        this.courseSkuId = courseDetail.getSkuId();
        this.courseTitle = courseDetail.getTitle();
    }

    /**
     * The last argument is true when the prospect belongs to a different IBO than the user who is
     * logged in. The prospect must be in the local DB.
     */
    public final void sendCourseToProspect() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.SENDING_COURSE.getValue());
            String iboId = AppPreference.getValue(getActivity(), "ibo_id");
            String prospectIboId = ProspectsForIboServiceImpl.getProspectInfoFromDB(prospectId, getContext()).getIboId();
            giftService.sendCourse(_getActivity().getSpiceManager(), new NetworkRequestListener(this, 100), iboId, prospectId, courseSkuId, !prospectIboId.equals(iboId));
        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Nothing happens when the prospect is not in the local DB. A prospect who never logged in and
     * has no cell number cannot receive a web gift when this build shows the web-gift message, so
     * sending stops there.
     */
    public final void sendGiftToProspect() {
        mProspectInfo = ProspectsForIboServiceImpl.getProspectInfoFromDB(prospectId, getContext());
        if (mProspectInfo != null) {
            if (BuildConfigFactory.getCurrentBuildConfig().shouldShowWebGiftMessageOnSend() && !mProspectInfo.hasLoggedIn() && CommonValidationsUtils.isEmpty(mProspectInfo.getCellNo())) {
                DialogUtils.showDialogMessageWithBack(_getActivity(), _getActivity().getString(R.string.msg_add_number_gift_not_sent));
            } else {
                checkForValidInternationalNumber();
            }
        }
    }

    /**
     * Logged-in prospects skip number validation. Otherwise the check runs asynchronously and
     * continues in onValidation, which also stops the progress dialog.
     */
    public final void checkForValidInternationalNumber() {
        if (BuildConfigFactory.getCurrentBuildConfig().isInternationalNumberValidationEnabled() && !mProspectInfo.hasLoggedIn()) {
            if (CommonValidationsUtils.checkInternetConnection(ApplicationController.getAppContext())) {
                startProgressDialog(ApplicationConstants.DialogMessages.LOADING.getValue());
                String phoneNumber = mProspectInfo.getCellNo() == null ? "" : mProspectInfo.getCellNo();
                com.rensatia.adv.util.validation.CommonValidationsUtils.isValidInternationalNumber(phoneNumber, this);
            } else {
                LPUtility.showDialogMessage(getContext(), getContext().getResources().getString(R.string.network_is_not_availabe));
            }
        } else {
            sendGiftAfterInternetCheck();
        }
    }

    public final void sendGiftAfterInternetCheck() {
        List<GiftQuantityDataReturnValue> gifts = getGiftsToSend();
        if (gifts != null && !gifts.isEmpty()) {
            if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
                showConfirmationDialog(getGiftingMessage(mProspectInfo));
            } else {
                DialogUtils.showDialogMessage(_getActivity(), getContext().getResources().getString(R.string.network_is_not_availabe));
            }
        }
    }

    /**
     * The single gift when one is set, otherwise the selection made on the send-gifts screen.
     */
    public final List<GiftQuantityDataReturnValue> getGiftsToSend() {
        if (giftQuantityDataReturnValue != null) {
            List<GiftQuantityDataReturnValue> singleGift = new ArrayList<>();
            singleGift.add(giftQuantityDataReturnValue);
            return singleGift;
        }
        return giftsPresist.getGiftSend();
    }

    public final void showConfirmationDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_getActivity(), R.style.customDialogCenteredTitle);
        alertDialog.setTitle(getResources().getString(R.string.confirm));
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getResources().getString(R.string.btn_ok_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendGifts();
            }
        });
        alertDialog.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }

    /**
     * The send goes out with request code 124. Its result comes back in onSuccess(Object, int) or
     * onFailure.
     */
    public final void sendGifts() {
        List<GiftQuantityDataReturnValue> gifts = getGiftsToSend();
        if (gifts != null && !gifts.isEmpty()) {
            startProgressDialog(ApplicationConstants.DialogMessages.SENDING_GIFT.getValue());
            RestCallback restCallback = new RestCallback<SendGiftsResponse>(getContext(), this, 124);
            ApplicationController.getRestClient().getApiService().sendgifts(AppPreference.getValue(getContext(), "ibo_id"), mProspectInfo.getPid(), prepareApiBody(gifts), "2").enqueue(restCallback);
        }
    }

    /**
     * Gift fields become indexed form keys: two gifts give gifts[0][name] and gifts[1][name], and
     * so on for each field. The map is sent as already encoded, so every value is form-encoded
     * here, and a missing value is sent empty.
     */
    public final Map<String, String> prepareApiBody(List<GiftQuantityDataReturnValue> giftList) {
        Map<String, String> valueGifts = new HashMap<>();
        int index = 0;
        for (GiftQuantityDataReturnValue gift : giftList) {
            valueGifts.put("gifts[" + index + "][description]", encode(gift.getDescription()));
            valueGifts.put("gifts[" + index + "][name]", encode(gift.getProductName()));
            valueGifts.put("gifts[" + index + "][sku_id]", encode(gift.getSku()));
            valueGifts.put("gifts[" + index + "][thumbnail_url]", encode(gift.getImageURL()));
            valueGifts.put("gifts[" + index + "][type]", encode(gift.getProductType()));
            index++;
        }
        valueGifts.put("receiver_firstname", encode(mProspectInfo.getFirstName()));
        valueGifts.put("receiver_lastname", encode(mProspectInfo.getLastName()));
        valueGifts.put("sender_firstname", encode(AppPreference.getValue(getContext(), "first_name")));
        valueGifts.put("sender_lastname", encode(AppPreference.getValue(getContext(), "last_name")));
        return valueGifts;
    }

    public final String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            DebugHelper.printException(e);
            return value;
        }
    }

    /**
     * "Ann" and "Lee" give "Ann Lee"; an empty last name gives "Ann". That name replaces
     * PROSPECT-NAME-PLACEHOLDER in whichever message applies.
     */
    public final String getGiftingMessage(LtdPAProspectInfo info) {
        String receiverName = info.getFirstName();
        if (info.getLastName() != null && !info.getLastName().isEmpty()) {
            receiverName += " " + info.getLastName();
        }
        if (BuildConfigFactory.getCurrentBuildConfig().shouldShowWebGiftMessageOnSend() && !info.hasLoggedIn()) {
            String msg = (!info.isInvited()) ? getActivity().getString(R.string.msg_not_invited) : getActivity().getString(R.string.msg_not_loggedin);
            return msg.replace("PROSPECT-NAME-PLACEHOLDER", receiverName);
        } else if (!info.hasLoggedIn() && info.getCellNo() != null && !info.getCellNo().isEmpty()) {
            return _getActivity().getResources().getString(R.string.send_webgift_phone_number_exist).replace("PROSPECT-NAME-PLACEHOLDER", receiverName);
        } else {
            return _getActivity().getResources().getString(R.string.dlg_msg_confirm_send_gift_to_user).replace("PROSPECT-NAME-PLACEHOLDER", receiverName);
        }
    }

    /**
     * The pending selection is cleared on every outcome. Only the first SMS entry is used; it is
     * shared by text to the prospect's cell number. Without one a plain confirmation is shown.
     */
    public final void handleSendGiftResponse(SendGiftsResponse response) {
        if (response != null) {
            if (response.getResponse().getStatus()) {
                trackSendGiftEvent();
                clearPendingGifts();
                GiftSendHomeFragment.setHasReturnedAfterSendingItem(true);
                if (!response.getResponse().getData().getSms().isEmpty()) {
                    SendMessageUtil.sendGiftShareViaText(response.getResponse().getData().getSms().get(0), mProspectInfo.getCellNo(), _getActivity());
                } else {
                    DialogUtils.showDialogMessageWithBack(_getActivity(), _getActivity().getString(R.string.gift_send));
                }
            } else {
                clearPendingGifts();
                DialogUtils.showDialogMessageWithBack(_getActivity(), response.getResponse().getMessage());
            }
        } else {
            clearPendingGifts();
            DialogUtils.showDialogMessageWithBack(_getActivity(), _getActivity().getString(R.string.gift_send_error));
        }
    }

    /**
     * Runs before the selection is cleared, since the selection is what it reports.
     */
    public final void trackSendGiftEvent() {
        List<GiftQuantityDataReturnValue> gifts = getGiftsToSend();
        if (gifts != null) {
            for (GiftQuantityDataReturnValue gift : gifts) {
                AnalyticsTracker.getInstance(getContext()).trackGiftSendEvent(prospectId, gift.getSku(), gift.getProductName());
            }
        }
    }

    public final void clearPendingGifts() {
        if (giftsPresist.getGiftSend() != null) {
            giftsPresist.getGiftSend().clear();
        }
    }

    public final void handleSendCourseResponse(SendCourseResponseHolder responseHolder) {
        if (responseHolder.getResponse() != null) {
            if (responseHolder.getResponse().isStatus()) {
                AnalyticsTracker.getInstance(getContext()).trackSendCourseEvent(prospectId, courseSkuId, courseTitle);
                GiftSendHomeFragment.setHasReturnedAfterSendingItem(true);
                DialogUtils.showDialogMessageWithBack(_getActivity(), _getActivity().getString(R.string.gift_send));
            } else {
                DialogUtils.showDialogMessageWithBack(_getActivity(), responseHolder.getResponse().getMessage());
            }
        } else {
            NetworkUtil.showServerNotResponding(getContext());
        }
    }

    /**
     * Handles 124 (gifts sent) and 100 (course sent); any other code is left to the subclass.
     */
    @Override
    public void onSuccess(Object response, int requestCode) {
        if (requestCode == 124) {
            stopProgressDialog();
            handleSendGiftResponse((SendGiftsResponse) response);
        } else if (requestCode == 100) {
            stopProgressDialog();
            handleSendCourseResponse((SendCourseResponseHolder) response);
        }
    }

    @Override
    public void onFailure(ServerResponse response, int requestCode) {
        stopProgressDialog();
        if (requestCode == 124) {
            clearPendingGifts();
            DialogUtils.showDialogMessageWithBack(_getActivity(), response.getMessage());
        } else {
            NetworkUtil.showServerNotResponding(getContext());
        }
    }

    @Override
    public void onFailure(Exception exception, int requestCode) {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    /**
     * A logged-in prospect proceeds even when the number is invalid. Otherwise the user is asked
     * to update the number.
     */
    @Override
    public void onValidation(boolean isValid) {
        stopProgressDialog();
        if (isValid || mProspectInfo.hasLoggedIn()) {
            sendGiftAfterInternetCheck();
        } else {
            updateProspectPhoneNumber();
        }
    }

    /**
     * Saving a number continues the send. Cancelling abandons it.
     */
    public final void updateProspectPhoneNumber() {
        PhoneNumberUpdateDialog phoneNumberUpdateDialog = new PhoneNumberUpdateDialog(getContext(), new IEventListner() {
            @Override
            public void onSuccess(String phoneNumber) {
                mProspectInfo.setCellNo(phoneNumber);
                sendGiftAfterInternetCheck();
            }

            @Override
            public void onCancel() {
            }
        }, _getActivity(), prospectId);
        phoneNumberUpdateDialog.getAlertDialog().show();
    }
}
