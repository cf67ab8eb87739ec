/*
 * Shows one received gift, read from the fragment arguments, and lets a prospect user play it,
 * enlarge its thumbnail, and download or delete an offline copy. Playing goes through the server
 * first: the first play sends a mark-as-played REST call, and its success callback sets the played
 * flag and calls playGift. playGift builds an S3 pre-signed URL, then streams the video, decrypts
 * a saved audio copy, or streams the audio. Download state lives in the GiftHolder's downloading
 * and saved flags and in the persisted download DTO. invalidateDownloadState keeps these in step
 * with the button label on resume and on AUDIO listener callbacks, which are registered only
 * between onStart and onStop. onCreate must read the arguments before onCreateView binds the views
 * and creates s3Services, which the later calls use.
 */
package com.rensatia.adv.fragment.gift;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.androidquery.AQuery;
import com.rensatia.adv.activity.DownloadingQueueActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.contentmanager.CommonContentManager;
import com.rensatia.adv.contentmanager.CommonDownloadManager;
import com.rensatia.adv.downloadmodule.interfaces.DownloadStatusUpdateObserver;
import com.rensatia.adv.downloadmodule.listeners.CommonListenerManager;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.AppFolderUtil;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.ResponseData;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.tracker.FirebaseTracker;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.DownloadFilesUtil;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaUtil;
import com.rensatia.adv.util.PlayAudtioFromVault;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.validation.CommonValidationsUtils;
import com.visionglobalinfo.professional.R;

import java.io.IOException;

public class GiftReceivedDetailsFragment extends BaseFragment implements View.OnClickListener, ServerConnectListener, DownloadStatusUpdateObserver {

    public static final long serialVersionUID = 1L;
    public transient Button btnSendGift;
    public transient TextView tvHeader;
    public transient TextView tvDescription;
    public transient TextView tvSender;
    public transient TextView tvSu;
    /**
     * The gift on display. It is set from the arguments in onCreate, and the play and download
     * flows change its played, saved and downloading flags in place.
     */
    public GiftHolder giftQuantityDataReturnValue;
    public transient ImageView icon;
    public transient AQuery aq;
    public transient ImageView detailImage;
    public transient FrameLayout thumbnailDetailImage;
    public transient ImageView cancelThumbnail;
    public transient CommonDownloadManager commonDownloadManager;
    public String prospectId;
    public transient Button btnDownloadGift;
    /**
     * Created in initializeUIResources. It supplies the S3 keys and pre-signed URLs, so the play,
     * download and downloads-screen code needs onCreateView to have run first.
     */
    public S3Services s3Services;
    /**
     * Both flags are read from the build config and the user type in initializeUIResources, and
     * stay false until then.
     */
    public boolean isVideoSharingEnable;
    public boolean isProspectLoggedIn;
    public static GiftReceivedDetailsFragment newInstance(GiftHolder getListItemValue, String prospectId) {
        GiftReceivedDetailsFragment fragment = new GiftReceivedDetailsFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.GiftReceivedDetailsFragmentConstant.PROSPECT_ID.getValue(), prospectId);
        args.putSerializable(BundleConstants.GiftReceivedDetailsFragmentConstant.GIFT_QUANTITY_DATA_RETURN_VALUE.getValue(),
                getListItemValue);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Only the singleton download manager is fetched here; its context is set later in
     * getBundleValues, once the fragment has one.
     */
    public GiftReceivedDetailsFragment() {
        commonDownloadManager = CommonDownloadManager.getInstance();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is built without newInstance, the gift
        // and prospect id stay unset.
        if (getArguments() != null) {
            getBundleValues(getArguments());
        }
    }

    public final void getBundleValues(Bundle b) {
        GiftHolder giftQuantityDataReturnValue = (GiftHolder) b
                .getSerializable(BundleConstants.GiftReceivedDetailsFragmentConstant.GIFT_QUANTITY_DATA_RETURN_VALUE.getValue());
        String prospectId = b.getString(BundleConstants.GiftReceivedDetailsFragmentConstant.PROSPECT_ID.getValue());
        setGiftQuantityDataReturnValue(giftQuantityDataReturnValue);
        setProspectId(prospectId);
        // getContext() is not yet available in the constructor, so the download manager gets its
        // context here, during onCreate.
        commonDownloadManager.setContext(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_recived_gift_listen, container, false);
        // The views must be bound and s3Services created before loadGiftItems fills the views and
        // the open event reads the gift.
        initializeUIResources(view);
        addOnClickListner(this);
        loadGiftItems();
        loggedGiftOpenEvent();
        return view;
    }

    @Override
    public void onResume() {
        // Refreshes the download button label on each return to the screen, e.g. after coming back
        // from the downloads activity.
        invalidateDownloadState();
        super.onResume();
    }

    @Override
    public void onStart() {
        // Receives AUDIO download events only while the fragment is visible. onStop removes every
        // AUDIO listener, not just this fragment.
        CommonListenerManager.getInstance().addListeners(this, ObjectType.AUDIO);
        super.onStart();
    }

    @Override
    public void onStop() {
        CommonListenerManager.getInstance().removeAllListeners(ObjectType.AUDIO);
        super.onStop();
    }

    public final void loadGiftItems() {
        loadSendGiftDetails();
    }

    public final void loadSendGiftDetails() {
        // Wraps the SKU between the opening and closing bracket string resources.
        CharSequence sku = getResources().getText(R.string.small_starting_bracket) + giftQuantityDataReturnValue.getSku() + getResources().getText(R.string.small_close_bracket);
        tvSu.setText(sku);
        tvDescription.setText(giftQuantityDataReturnValue.getDescription());
        // The sender line is the gift_sent_by label, a space, the sender's first name, a space and
        // the last name.
        String from = getResources().getString(R.string.gift_sent_by) + ' ' + giftQuantityDataReturnValue.getSender().getFirstName() + " " + giftQuantityDataReturnValue.getSender().getLastName();
        tvSender.setText(from);
        String productName = giftQuantityDataReturnValue.getProductName();
        CommonValidationsUtils.trimString(productName, 15, false);
        tvHeader.setText(productName);
        // The play button shows the watch label only when video sharing is enabled and the product
        // type equals "GiftProsVideo", ignoring case.
        if (isVideoSharingEnable && (giftQuantityDataReturnValue.getProductType() != null) && giftQuantityDataReturnValue.getProductType().
                equalsIgnoreCase("GiftProsVideo")) {
            btnSendGift.setText(getActivity().getString(R.string.gifts_video_watched));
        }

        MediaUtil.loadPicture(icon, giftQuantityDataReturnValue.getThumbnailUrl(), aq);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_gift_button:
                handlePlayAction();
                break;
            // Tapping the small thumbnail shows the overlay and loads the same thumbnail URL into
            // the larger image. The cancel image hides the overlay again.
            case R.id.imageView1:
                thumbnailDetailImage.setVisibility(View.VISIBLE);
                MediaUtil.loadPicture(detailImage, giftQuantityDataReturnValue.getThumbnailUrl(), aq);
                break;
            case R.id.cancelThumbnailImage:
                thumbnailDetailImage.setVisibility(View.GONE);
                break;
            case R.id.download_gift_button:
                // The download button works only for prospect users. It toggles: a gift already on
                // the device asks to confirm deletion, otherwise a download starts.
                if (isProspectLoggedIn) {

                    if (DownloadFilesUtil.isFileDownloaded(getContext(), giftQuantityDataReturnValue.getSku()))
                        showConfirmationDialog(getString(R.string.delete_download_gift));
                    else
                        downloadGift();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Nothing changes unless a persisted DTO exists and its local file is actually deleted. Then
     * both the DTO and the gift lose their saved flag, the DTO is written back, and the button is
     * refreshed.
     */
    public final void deleteGift() {
        CommonDownloadDTO downloadDTO = DownloadPersistenceUtil.getDTOFromPersistance(getContext(), giftQuantityDataReturnValue.getSku());
        if (downloadDTO != null && AppFolderUtil.deleteFile(downloadDTO.getLocalFilePath())) {
            downloadDTO.setSaved(false);
            giftQuantityDataReturnValue.setSaved(false);
            AnalyticsTracker.getInstance(_getActivity()).trackGiftDownloadingEvent(giftQuantityDataReturnValue.getProductName(), "Gift Deleted", giftQuantityDataReturnValue.getSku());
            DownloadPersistenceUtil.persistDTO(getContext(), downloadDTO);
            invalidateDownloadState();
        }
    }

    public final void downloadGift() {
        if (DownloadFilesUtil.checkForExternalStorage()) {
            if (giftQuantityDataReturnValue != null && !giftQuantityDataReturnValue.isSaved()) {
                // Refreshes the downloading flag from the queue first, so a gift that is already
                // queued opens the downloads screen instead of being queued again.
                invalidateDownloadState();
                if (!giftQuantityDataReturnValue.isDownloading()) {
                    CommonDownloadDTO downloadDTO = commonDownloadManager.prepareDownloadDTO(giftQuantityDataReturnValue.getSku(), s3Services, giftQuantityDataReturnValue.getMediaBucketName(),
                            giftQuantityDataReturnValue.getMediaUrlPostfix(), giftQuantityDataReturnValue.getMediaFileName(),
                            ObjectType.AUDIO, giftQuantityDataReturnValue.getProductName());

                    commonDownloadManager.downloadItem(downloadDTO, getActivity().getApplication(), s3Services);
                    // The flag is set right away, so a second tap before the queue catches up
                    // opens the downloads screen. Other AUDIO listeners are told that the list
                    // changed.
                    giftQuantityDataReturnValue.setDownloading(true);
                    CommonListenerManager.getInstance().notifyListDataChanged(downloadDTO.getType());
                    AnalyticsTracker.getInstance(_getActivity()).trackGiftDownloadingEvent(giftQuantityDataReturnValue.getProductName(), "DownloadStarted", giftQuantityDataReturnValue.getSku());

                } else if (giftQuantityDataReturnValue.isDownloading()) {
                    goToDownloadsActivity();
                }
            }
        }
    }

    /**
     * Does nothing unless the downloading queue is enabled and the user is a prospect. There are
     * three outcomes: queued shows the downloading label, downloaded shows the delete label, and
     * otherwise the download label is shown. The downloaded branch leaves visibility as it was.
     */
    public final void invalidateDownloadState() {
        if (BuildConfigFactory.getCurrentBuildConfig().isDownloadingQueueEnabled() && isProspectLoggedIn) {
            if (giftQuantityDataReturnValue != null) {
                if (DownloadFilesUtil.isFileInQueue(getContext(), giftQuantityDataReturnValue.getSku())) {
                    giftQuantityDataReturnValue.setDownloading(true);
                    btnDownloadGift.setVisibility(View.VISIBLE);
                    btnDownloadGift.setText(getString(R.string.downloading_text));
                } else if (DownloadFilesUtil.isFileDownloaded(getContext(), giftQuantityDataReturnValue.getSku())) {
                    giftQuantityDataReturnValue.setDownloading(false);
                    btnDownloadGift.setText(R.string.delete_downloaded_audio);
                } else {
                    giftQuantityDataReturnValue.setDownloading(false);
                    btnDownloadGift.setText(getString(R.string.download_text));
                    btnDownloadGift.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * An unplayed gift is first marked on the server, and its success callback plays it; a gift
     * already played is played directly. The IS_GIFT_PLAYED preference is saved as true in both
     * cases, even if the request is still pending or fails.
     */
    public final void handlePlayAction() {
        if (!giftQuantityDataReturnValue.isPlayed()) {
            markGiftAsPlayed();
        } else {
            playGift();
        }
        AppPreference.saveAppPreferenceBoolean(getActivity(), true, "IS_GIFT_PLAYED");
    }

    public final void markGiftAsPlayed() {
        // The progress dialog stays up until onSuccess or onFailure. Request id 123 is what
        // onSuccess checks to route the response.
        if (utils.CommonValidationsUtils.checkInternetConnection(getContext())) {
            startProgressDialog(ApplicationConstants.DialogMessages.LOADING.getValue());
            RestCallback restCallback = new RestCallback<>(getContext(), this, 123);
            // The prospect id sent to the server comes from the app preferences, not from the
            // prospectId field.
            ApplicationController.getRestClient().getApiService().markGiftAsPlayed(AppPreference.getValue(getContext(), "prospect_id"), giftQuantityDataReturnValue.getSku()).enqueue(restCallback);
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    public final void playGift() {
        String fileUrl = null;
        // The URL is built before the media type is checked, so both branches use it. If an
        // IOException occurs, fileUrl stays null and null is passed on.
        BasicAWSCredentials awsCredentials = getAWSCredentials();
        try {
            fileUrl = buildVideoGiftUrl(awsCredentials);
        } catch (IOException io) {
            DebugHelper.printException(io);
        }
        if (isVideoSharingEnable && giftQuantityDataReturnValue.getProductType() != null
                && giftQuantityDataReturnValue.getProductType().equalsIgnoreCase("GiftProsVideo")) {
            if (utils.CommonValidationsUtils.checkInternetConnection(getContext())) {
                watchGiftVideo(fileUrl);
            } else {
                LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
            }
        } else {
            // A local decrypted copy is used only when the DTO is marked saved, the file exists at
            // its path, and the "audio_gift" temp folder is available. Even then an internet
            // connection is required. In any other case the audio is streamed from the pre-signed
            // URL.
            final CommonDownloadDTO commonDownloadDTO = DownloadPersistenceUtil.getDTOFromPersistance(getContext(), giftQuantityDataReturnValue.getSku());
            if (commonDownloadDTO != null && commonDownloadDTO.isSaved() &&
                    AppFolderUtil.isSaved(commonDownloadDTO.getLocalFilePath()) &&
                    AppFolderUtil.checkForAppFolder(getContext(), DownloadFilesUtil.generateDownloadTempFolderPath("audio_gift"), getContext().getString(R.string.error_msg_no_media_permission_download))) {
                if (utils.CommonValidationsUtils.checkInternetConnection(getContext())) {
                    //decrypt audio copy it to temp folder and play
                    new PlayAudtioFromVault(commonDownloadDTO, giftQuantityDataReturnValue, getContext(), this).decryptAudioFile();
                } else {
                    LPUtility.showDialogMessage(getContext(), getResources().getString(R.string.no_internet_to_access_audio));
                }
            } else {
                playAudio(fileUrl);
            }
        }
    }

    /**
     * Requires a connection. The notification message cached for this SKU is reused, or made by
     * loggedEvent, and stored back before the content manager loads the audio.
     */
    public final void playAudio(String fileUrl) {
        if (utils.CommonValidationsUtils.checkInternetConnection(getContext())) {
            CommonContentManager contentManager = CommonContentManager.getInstance();
            String fireBaseMessage;
            // A message already stored for this SKU is reused; otherwise analytics are logged.
            // Either way the message is stored back under the SKU.
            if (contentManager.getNotificationsMap() != null && contentManager.getNotificationsMap().get(giftQuantityDataReturnValue.getSku()) != null) {

                fireBaseMessage = contentManager.getNotificationsMap().get(giftQuantityDataReturnValue.getSku());
            } else {

                String text = loggedEvent(getResources().getString(R.string.push_gift_listening));
                fireBaseMessage = text;
            }
            contentManager.setContext(getContext());
            contentManager.populateNotificationsMapWithFireBaseKey(giftQuantityDataReturnValue.getSku(), fireBaseMessage);
            // 0 = audio content
            contentManager.loadContent(getContext(), giftQuantityDataReturnValue, fileUrl, 0);

        } else
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
    }

    /**
     * The object key is the media postfix, normalised to end with a slash, followed by the file
     * name. For example, postfix "gifts/a" and file "x.mp3" give "gifts/a/x.mp3". Audio and video
     * use the same URL.
     */
    public final String buildVideoGiftUrl(AWSCredentials awsCredentials) throws IOException {
        return s3Services.getS3PreSignedUrl(giftQuantityDataReturnValue.getMediaBucketName(), getProperMediaUrlPostfix(giftQuantityDataReturnValue.getMediaUrlPostfix()) + giftQuantityDataReturnValue.getMediaFileName(),
                new AmazonS3Client(awsCredentials));
    }

    public final BasicAWSCredentials getAWSCredentials() {
        return new BasicAWSCredentials(s3Services.getS3AccessKey(), s3Services.getS3SecretKey());
    }

    /**
     * For example, "media" becomes "media/", and "media/" is returned unchanged.
     */
    public final String getProperMediaUrlPostfix(String mediaUrlPostfix) {
        if (!mediaUrlPostfix.endsWith("/"))
            mediaUrlPostfix = mediaUrlPostfix + "/";
        return mediaUrlPostfix;
    }

    /**
     * Works like playAudio, but a newly logged message starts with the logged-in user name and
     * uses the watching text. If loadContent throws ActivityNotFoundException, a no-video-player
     * dialog is shown.
     */
    public final void watchGiftVideo(String presignedUrl) {
        try {
            CommonContentManager contentManager = CommonContentManager.getInstance();
            String text = null;
            if (contentManager.getNotificationsMap() != null && contentManager.getNotificationsMap().get(giftQuantityDataReturnValue.getSku()) != null) {
                text = contentManager.getNotificationsMap().get(giftQuantityDataReturnValue.getSku());
            } else {
                String notificationText = AppPreference.getLoggedInUserName(getContext()) + " " + getContext().getResources().getString(R.string.push_gift_watching);
                text = loggedEvent(notificationText);
            }
            contentManager.setContext(getContext());
            contentManager.populateNotificationsMapWithFireBaseKey(giftQuantityDataReturnValue.getSku(), text);
            // 1 = video content
            contentManager.loadContent(getContext(), giftQuantityDataReturnValue, presignedUrl, 1);
        } catch (ActivityNotFoundException anf) {
            LPUtility.showDialogMessage(_getActivity(), _getActivity().getResources().getString(R.string.no_video_player_found));
        }
    }

    /**
     * Records an analytics count and a Firebase event named after the product plus " Played". It
     * returns the text from the dashboard tracker, which the callers cache per SKU so that later
     * plays skip this logging.
     */
    public final String loggedEvent(String notificationText) {
        AnalyticsTracker.getInstance(getContext()).trackGiftEvents(giftQuantityDataReturnValue.getProductName(), "count");
        String firebaseGiftName = giftQuantityDataReturnValue.getProductName();
        String giftName = firebaseGiftName + " Played";
        FirebaseTracker.getInstance(getContext()).logGiftDownloadingEvents("Gifts", giftName, "giftsPlayed",
                giftQuantityDataReturnValue.getSku(), firebaseGiftName);
        String fireBaseMessage = DashboardNotificationsTracker.getInstance(_getActivity()).trackGiftEvents(notificationText);
        return fireBaseMessage;
    }

    /**
     * Runs on each onCreateView, so every time the view is re-created counts as another open.
     */
    public final void loggedGiftOpenEvent() {
        DashboardNotificationsTracker.getInstance(_getActivity()).trackGiftEvents(getResources().getString(R.string.push_gift_opened));
        AnalyticsTracker.getInstance(getContext()).trackGiftEvents(giftQuantityDataReturnValue.getProductName(), "opened_count");
    }



    public void initializeUIResources(View view) {
        // s3Services is created here, not in onCreate, so any S3-dependent method needs the view
        // to exist first.
        s3Services = new S3ServicesImpl(getContext());
        tvHeader = (TextView) view.findViewById(R.id.textView7);
        tvSu = (TextView) view.findViewById(R.id.textView1);
        tvDescription = (TextView) view.findViewById(R.id.textView2);
        tvSender = (TextView) view.findViewById(R.id.sender);
        btnSendGift = (Button) view.findViewById(R.id.send_gift_button);
        btnDownloadGift = (Button) view.findViewById(R.id.download_gift_button);
        // The label for this button is set later by invalidateDownloadState.
        if (BuildConfigFactory.getCurrentBuildConfig().isDownloadingQueueEnabled())
            btnDownloadGift.setVisibility(View.VISIBLE);
        icon = (ImageView) view.findViewById(R.id.imageView1);
        detailImage = (ImageView) view.findViewById(R.id.detailImage);
        cancelThumbnail = (ImageView) view.findViewById(R.id.cancelThumbnailImage);
        thumbnailDetailImage = (FrameLayout) view.findViewById(R.id.detailThumbnailLayout);
        aq = new AQuery(view);
        isVideoSharingEnable = BuildConfigFactory.getCurrentBuildConfig().isVideoSharingEnable();
        // Prospect status is a case-insensitive match of the current user type against "prospect".
        // It gates both the download button and download-state refreshes.
        isProspectLoggedIn = LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("prospect");
    }

    public void addOnClickListner(View.OnClickListener listner) {
        btnSendGift.setOnClickListener(listner);
        btnDownloadGift.setOnClickListener(listner);
        cancelThumbnail.setOnClickListener(listner);
        icon.setOnClickListener(listner);
    }

    public final void setGiftQuantityDataReturnValue(GiftHolder giftQuantityDataReturnValue) {
        this.giftQuantityDataReturnValue = giftQuantityDataReturnValue;
    }

    public final void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    @Override
    public void onSuccess(Object serverDTO, int requestId) {
        // The progress dialog is closed for any request id, but only request 123 is handled, and
        // its payload is cast to ResponseData.
        this.stopProgressDialog();
        if (requestId == 123) {
            handleMarkGiftAsPlayedCallResponse((ResponseData) serverDTO);
        }
    }

    @Override
    public void onFailure(ServerResponse fitbitServerResponse, int i) {
        // On any failure the gift stays unplayed, so the next tap sends the mark-as-played request
        // again.
        this.stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    public final void handleMarkGiftAsPlayedCallResponse(ResponseData responseData) {
        // A null response or a false status leaves the gift unplayed and does not start playback.
        if (responseData != null && responseData.isStatus()) {
            giftQuantityDataReturnValue.setIsPlayed(true);
            playGift();
        }
    }

    @Override
    public void updateDownloadStatus(String mediaId, CommonDownloadDTO downloadDTO) {
        // Only handles AUDIO events for this gift's SKU, matched ignoring case, and only while a
        // download is in progress. Once the file is downloaded the gift is marked saved, and once
        // it has left the queue it stops being marked as downloading. The button itself is updated
        // through onDataSetChanged, not here.
        if (mediaId != null && downloadDTO != null) {
            if (downloadDTO.getType() == ObjectType.AUDIO) {
                if (giftQuantityDataReturnValue != null) {
                    if (giftQuantityDataReturnValue.getSku().equalsIgnoreCase(mediaId)) {

                        if (giftQuantityDataReturnValue.isDownloading()) {
                            if (DownloadFilesUtil.isFileDownloaded(getContext(), mediaId))
                                giftQuantityDataReturnValue.setSaved(true);

                            if (giftQuantityDataReturnValue.isDownloading() && !DownloadFilesUtil.isFileInQueue(getContext(), mediaId))
                                giftQuantityDataReturnValue.setDownloading(false);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDataSetChanged() {

        // invalidateDownloadState changes views, so it is posted to the UI thread. A detached
        // fragment has no activity and skips the refresh.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    invalidateDownloadState();
                }
            });
    }

    public final void goToDownloadsActivity() {
        // The downloads activity receives the S3 access and secret keys as intent extras.
        Intent intent = new Intent(getContext(), DownloadingQueueActivity.class);
        intent.putExtra("s3AccessKey", s3Services.getS3AccessKey());
        intent.putExtra("s3SecretKey", s3Services.getS3SecretKey());
        startActivity(intent);
    }

    public final void showConfirmationDialog(final String message) {

        // Confirming with the yes button calls deleteGift; cancelling does nothing.
        DialogUtils.showDialogWithCallBack(getContext(), getResources().getString(R.string.gift_delete_dialog_title),
                message, new IEventListner() {
                    @Override
                    public void onSuccess(String value) {
                        deleteGift();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, getResources().getString(R.string.yes_text), getResources().getString(R.string.cancel_text));

    }
}
