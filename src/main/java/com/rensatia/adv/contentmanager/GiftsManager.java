/*
 * Fetches a user's received gifts through the REST client and forwards the result to a
 * ContentResponseHandler, finds a gift by sku, marks gifts as played, and starts gift playback.
 * playGift builds a pre-signed S3 URL. Video gifts go to CommonContentManager as streams. Audio
 * gifts with a saved, present local copy are decrypted from the vault when online, and other audio
 * is streamed through openStream. Before each content load, the dashboard notification key for the
 * sku is reused from CommonContentManager's map or created by logging a new event, then stored
 * back there. Every request and tracker call uses the context, listener and fragment given to the
 * constructor.
 */
package com.rensatia.adv.contentmanager;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.AppFolderUtil;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.listener.ContentResponseHandler;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftReceiverHolder;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DownloadFilesUtil;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.PlayAudtioFromVault;
import com.visionglobalinfo.professional.R;

import java.io.IOException;

import utils.CommonValidationsUtils;

/**
 * This class is used to handle response from network for getting received gift api
 * it also holds filter logic
 * build url string for gift
 *
 */

public class GiftsManager implements ServerConnectListener {
    public ContentResponseHandler responseListener;
    /**
     * Used for REST callbacks, resources, trackers, download lookups and dialogs; every gift
     * operation depends on it.
     */
    public Context context;
    public Fragment fragment;

    public GiftsManager(Context context, ContentResponseHandler responseListener, Fragment fragment) {
        this.context = context;
        this.responseListener = responseListener;
        this.fragment = fragment;
    }

    /*
    * returns response objects from the api
    * @param userId user for which gifts are fetched
    * @param isVideoGift gift type filter
    * */
    public void getReceivedGiftFromNetwork(String userId, Boolean isVideoGift) {
        // Request code 121 lets onSuccess recognise this call, since this object is the callback's
        // listener.
        RestCallback restCallback = new RestCallback<>(context, this, 121);
        ApplicationController.getRestClient().getApiService()
                .getReceivedGiftFromNetwork(userId,CoursesUtil.getIsVideoGiftStringValue(isVideoGift))
                .enqueue(restCallback);
    }


    /*
    * search from the response from API
    * to get gift object
    *
    * */
    public GiftHolder findGift(String sku, GiftReceiverHolder responseGiftReceiverHolder) {
        // A null response, data or gift list yields null; otherwise the first gift whose sku
        // matches wins, so later duplicates are never returned.
        if( responseGiftReceiverHolder != null && responseGiftReceiverHolder.getData()!= null && responseGiftReceiverHolder.getData().getGifts() != null)
            for (GiftHolder giftHolder : responseGiftReceiverHolder.getData().getGifts()) {
                // A gift with a null sku throws NullPointerException here; a null sku argument
                // simply never matches.
                if (giftHolder.getSku().equals(sku))
                    return giftHolder;
            }
        return null;
    }

    /*
    * hit API for updating
    * read/unread status for gift
    * */
    public void markGiftAsPlayed(String userID, GiftHolder giftHolder) {
        // The result goes to a separate listener that wraps responseListener and the gift, so code
        // 123 never reaches this class's onSuccess.
        GiftMarkAsPlayedResponseListener listener = new GiftMarkAsPlayedResponseListener(responseListener, giftHolder);
        RestCallback restCallback = new RestCallback<>(context, listener, 123);
        ApplicationController.getRestClient().
                getApiService().
                markGiftAsPlayed(userID, giftHolder.getSku()).
                enqueue(restCallback);
    }

    /*
    * builds a pre-signed S3 url from the bucket, folder path
    * and gift file name
    * that can be used for streaming
    * */
    public final String buildGiftUrl(S3Services s3Services, GiftHolder giftHolder, AWSCredentials awsCredentials) throws IOException {
        // A new client is built from the given credentials on every call.
        AmazonS3Client amazonS3Client = new AmazonS3Client(awsCredentials);
        // The object key is the slash-terminated postfix followed by the file name: postfix
        // "gifts/audio" and name "a.mp3" give "gifts/audio/a.mp3".
        return s3Services.getS3PreSignedUrl(giftHolder.getMediaBucketName(),
                getProperMediaUrlPostfix(giftHolder.getMediaUrlPostfix()) + giftHolder.getMediaFileName(),
                amazonS3Client);

    }

    /*
    * appends a trailing slash if missing
    * */
    public final String getProperMediaUrlPostfix(String mediaUrlPostFixStr) {
        // "gifts" becomes "gifts/", "gifts/" is unchanged, an empty string becomes "/", and null
        // throws NullPointerException.
        return !mediaUrlPostFixStr.endsWith("/") ? mediaUrlPostFixStr + "/" : mediaUrlPostFixStr;
    }

    /*
    * video gifts are streamed
    * audio gifts saved locally are decrypted from the vault
    * otherwise audio gifts are streamed
    * */
    public void playGift(S3Services s3Services, GiftHolder giftHolder, AWSCredentials awsCredentials) {
        String url;
        // A signing failure is only logged, and playback continues with a null url; the vault
        // branch does not use the url.
        try {
            url = buildGiftUrl(s3Services, giftHolder, awsCredentials);
        } catch (IOException e) {
                DebugHelper.printException(e);
            url = null;
        }
        // Compared ignoring case; every other product type takes the audio path.
        if (giftHolder.getProductType().equalsIgnoreCase("GiftProsVideo")) {

            loggedGiftOpenEvent(giftHolder);
            CommonContentManager commonContentManager = CommonContentManager.getInstance();
            String key = null;
            // A key stored for this sku counts as already logged; any other sku logs a new
            // watching event.
            if (commonContentManager.getNotificationsMap() != null && commonContentManager.getNotificationsMap().get(giftHolder.getSku()) != null)
                key = commonContentManager.getNotificationsMap().get(giftHolder.getSku());
            else
                key = loggedEvent(context.getResources().getString(R.string.push_gift_watching), giftHolder);
            // The context is set before the key is stored and the content is loaded, so both use
            // this manager's context.
            commonContentManager.setContext(context);
            commonContentManager.populateNotificationsMapWithFireBaseKey(giftHolder.getSku(), key);

            // Passes 1 for video, where openStream passes 0.
            commonContentManager.loadContent(context, giftHolder, url, 1);
        } else {

            CommonDownloadDTO commonDownloadDTO = DownloadPersistenceUtil.getDTOFromPersistance(context, giftHolder.getSku());
            // Short-circuits in order: the saved record, its saved flag, the file at its path,
            // then the app folder check, which only runs once the earlier conditions pass.
            if (commonDownloadDTO != null && commonDownloadDTO.isSaved()
                    && AppFolderUtil.isSaved(commonDownloadDTO.getLocalFilePath()) &&
                    AppFolderUtil.checkForAppFolder(context, DownloadFilesUtil.generateDownloadTempFolderPath("audio_gift"),
                            context.getString(R.string.error_msg_no_media_permission_download))) {
                // Even with a local copy, vault playback needs a connection; offline it shows a
                // dialog and plays nothing, with no fallback to streaming.
                if (CommonValidationsUtils.checkInternetConnection(context)) {
                    loggedGiftOpenEvent(giftHolder);
                    PlayAudtioFromVault playAudtioFromVault = new PlayAudtioFromVault(commonDownloadDTO, giftHolder, context, fragment);
                    playAudtioFromVault.decryptAudioFile();

                } else {

                    LPUtility.showDialogMessage(context, context.getResources().getString(R.string.no_internet_to_access_audio));
                }

            } else {
                // Any audio gift without a usable local copy is streamed from the pre-signed URL,
                // which may be null if signing failed.
                openStream(url, giftHolder);
            }

        }
    }

    /**
     * loads stream url of gift
     */
    public final void openStream(String url, GiftHolder giftHolder) {
        loggedGiftOpenEvent(giftHolder);
        /*logged gift listen event*/
        CommonContentManager commonContentManager = CommonContentManager.getInstance();
        String key = null;
        // Same key reuse as the video branch, but a new key is logged with the listening message.
        if (commonContentManager.getNotificationsMap() != null && commonContentManager.getNotificationsMap().get(giftHolder.getSku()) != null)
            key = commonContentManager.getNotificationsMap().get(giftHolder.getSku());
        else
            key = loggedEvent(context.getResources().getString(R.string.push_gift_listening), giftHolder);
        commonContentManager.setContext(context);
        commonContentManager.populateNotificationsMapWithFireBaseKey(giftHolder.getSku(), key);

        commonContentManager.loadContent(context, giftHolder, url, 0);
    }

    /*
    * tracks that a gift was opened
    * */
    public final void loggedGiftOpenEvent(GiftHolder giftHolder) {
        // Every open is counted twice: once as a dashboard event and once as an analytics event
        // with the "opened_count" label.
        DashboardNotificationsTracker.getInstance(context).trackGiftEvents(context.getString(R.string.push_gift_opened));
        AnalyticsTracker.getInstance(context).trackGiftEvents(giftHolder.getProductName(), "opened_count");
    }

    /**
     * Counts the gift under the "count" label in analytics and returns the dashboard tracker's
     * result, which callers store as the sku's notification key.
     */
    public final String loggedEvent(String message, GiftHolder giftHolder) {
        AnalyticsTracker.getInstance(context).trackGiftEvents(giftHolder.getProductName(), "count");
        return DashboardNotificationsTracker.getInstance(context).trackGiftEvents(message);

    }

    /*
    * forwards response of the get-received-gift api
    * */
    @Override
    public void onSuccess(Object response, int requestType) {
        // Other request codes are ignored here; the response is forwarded to the handler with 11.
        if (requestType == 121) {
            responseListener.onSuccess(11, response);
        }
    }

    @Override
    public void onFailure(ServerResponse errorResponse, int requestType) {
        // Every failure is forwarded with its message, whatever the request code; a null
        // errorResponse throws NullPointerException.
        responseListener.onFailure(errorResponse.getMessage());
    }
}
