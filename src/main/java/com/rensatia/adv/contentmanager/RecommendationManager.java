/*
 * Routes a prospect's recommendation to the gift or discover-tab flows and opens the matching
 * content, acting as response handler for the sub-managers it creates.
 * handleProspectRecommendation starts a network request chosen by recommendation type. Replies
 * come back through onSuccess keyed by a service code, which hands off to gift handling, tab-list
 * lookup or tab-details handling, and finally plays audio or video, views a document or opens a
 * tab. Some tabs and media first show a disclaimer whose accept button is enabled only after
 * onScrollEnd posts to uiHandler. A separate welcome-video flow reuses the same tab requests,
 * steered by the isLoadingWelcomeVideo flag.
 */
package com.rensatia.adv.contentmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.rensatia.adv.contentmanager.discovercontentmanager.DiscoverAudioManager;
import com.rensatia.adv.contentmanager.discovercontentmanager.DiscoverDocumentManager;
import com.rensatia.adv.contentmanager.discovercontentmanager.DiscoverTabManager;
import com.rensatia.adv.contentmanager.discovercontentmanager.DiscoverVideoManager;
import com.rensatia.adv.listener.ContentResponseHandler;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.listener.RecommendationManagerHandler;
import com.rensatia.adv.listener.StoragePermissionListener;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverAudios;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDetailsData;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverDocuments;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverResponseHolder;
import com.rensatia.adv.model.discover.discoverdetails.DiscoverVideos;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListData;
import com.rensatia.adv.model.discover.discoverlist.DiscoverListResponseHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftReceiverHolder;
import com.rensatia.adv.model.recommendation.Recommendation;
import com.rensatia.adv.serviceprovider.DiscoverService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.DiscoverServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.CustomCommonMessageUtils;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.RecommendationsUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.ScrollViewListener;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.countrypicker.DisclaimerDialog;
import com.visionglobalinfo.professional.R;

import utils.CommonValidationsUtils;

public class RecommendationManager implements ContentResponseHandler, ScrollViewListener, StoragePermissionListener {

    public Context context;
    /**
     * Prospect id read from preferences at construction and passed to every gift request.
     */
    public String pid;

    public GiftsManager giftsManager;
    public DiscoverService discoverService;
    public DiscoverAudioManager discoverAudioManager;
    public DiscoverVideoManager discoverVideoManager;
    public DiscoverDocumentManager discoverDocumentManager;
    public DiscoverTabManager discoverTabManager;
    public RecommendationManagerHandler communicator;
    public S3Services s3Services;

    /**
     * Built once in the constructor from the S3 service keys and passed to gift playback.
     */
    public AWSCredentials myCredentials;
    /**
     * The recommendation currently being handled; replaced on each handleProspectRecommendation
     * call and read by the response handlers, so responses are matched against the latest one.
     */
    public Recommendation recommendation;
    /**
     * True while the welcome-video chain (tab list, then tab details) runs; it redirects
     * handleDiscoverTabsList and handleDiscoverTabItem and keeps onSuccess from dismissing the
     * progress dialog.
     */
    public boolean isLoadingWelcomeVideo = false;
    /**
     * Reset to false whenever a disclaimer dialog is created and set true only by uiHandler after
     * the scroll-end message; an accept is honoured only while it is true.
     */
    public boolean readTerms;

    /**
     * The most recently shown disclaimer; each show method replaces it, and uiHandler and the
     * accept handlers act on this latest instance.
     */
    public DisclaimerDialog disclaimerDialog;

    public RecommendationManager(Context context, RecommendationManagerHandler communicator, Fragment fragment) {
        this.context = context;
        this.pid = AppPreference.getValue(context, "prospect_id");
        this.discoverService = new DiscoverServiceImpl(context);
        this.communicator = communicator;
        // Each sub-manager receives this object as its response handler, so their network results
        // arrive in onSuccess and onFailure.
        giftsManager = new GiftsManager(this.context, this, fragment);
        discoverAudioManager = new DiscoverAudioManager(this.context, discoverService, this, fragment);
        discoverVideoManager = new DiscoverVideoManager(this.context, discoverService, this, fragment);
        discoverDocumentManager = new DiscoverDocumentManager(this.context, discoverService, this, fragment);
        discoverTabManager = new DiscoverTabManager(this.context, discoverService, this, fragment);
        s3Services = new S3ServicesImpl(this.context);
        // Must come after s3Services is created, since getAWSCredentials reads its access and
        // secret keys.
        myCredentials = getAWSCredentials();
    }

    /**
     * Receives the message posted by onScrollEnd; any code up to 15 (onScrollEnd sends 1) marks
     * the terms as read and presses and enables the current disclaimer's accept button when it has
     * one.
     */
    public Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what <= 15) {
                if (disclaimerDialog.getAcceptButton() != null) {
                    readTerms = true;
                    disclaimerDialog.getAcceptButton().setPressed(true);
                    disclaimerDialog.getAcceptButton().setEnabled(true);
                }
            }
        }
    };

    /**
     * Prospect's recommendation handler.
     *
     * @param recommendation
     */
    public void handleProspectRecommendation(Recommendation recommendation) {
        // Clears the welcome-video flag so the responses that follow are handled for this
        // recommendation.
        isLoadingWelcomeVideo = false;
        // Without a connection nothing is requested and only the error is shown.
        if (communicator.isConnected()) {
            this.recommendation = recommendation;
            // Types 1 and 2 fetch received gifts, differing only in the boolean passed; types 3
            // and 7 fetch the tab list; types 4-6 and 8-10 fetch one tab's details by the
            // recommendation's tab id. Any other type requests nothing.
            switch (this.recommendation.getRecommendationType()) {
                case 1:
                    giftsManager.getReceivedGiftFromNetwork(pid, Boolean.FALSE);
                    break;
                case 2:
                    giftsManager.getReceivedGiftFromNetwork(pid, Boolean.TRUE);
                    break;
                case 3:
                    discoverTabManager.getListOfDiscoverItems();
                    break;
                case 4:
                    discoverTabManager.getDiscoverTabDetails(this.recommendation.getRecommendationTabId().toString());
                    break;
                case 5:
                    discoverTabManager.getDiscoverTabDetails(this.recommendation.getRecommendationTabId().toString());
                    break;
                case 6:
                    discoverTabManager.getDiscoverTabDetails(this.recommendation.getRecommendationTabId().toString());
                    break;
                case 7:
                    discoverTabManager.getListOfDiscoverItems();
                    break;
                case 8:
                    discoverTabManager.getDiscoverTabDetails(this.recommendation.getRecommendationTabId().toString());
                    break;
                case 9:
                    discoverTabManager.getDiscoverTabDetails(this.recommendation.getRecommendationTabId().toString());
                    break;
                case 10:
                    discoverTabManager.getDiscoverTabDetails(this.recommendation.getRecommendationTabId().toString());
                    break;
            }
        } else {
            communicator.showError();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSuccess(int whichService , Object response) {
        // Codes: 11 is the received-gifts list, 12 a single gift that is played at once, 13 the
        // discover tab list and 14 one tab's details; other codes only reach the dismissal below.
        switch (whichService ) {
            case 11: {
                // Picks from the received gifts the one matching the recommendation's content id;
                // a null result ends in onFailure inside handleGift.
                GiftHolder gift = giftsManager.findGift(recommendation.getRecommendationContentId(), (GiftReceiverHolder) response);
                handleGift(gift);
                break;
            }
            case 12: {
                GiftHolder gift = (GiftHolder) response;
                playGift(s3Services, gift, myCredentials);
                break;
            }
            case 13: {
                handleDiscoverTabsList((DiscoverListResponseHolder) response);
                break;
            }
            case 14: {
                handleDiscoverTabItem((DiscoverResponseHolder) response);
            }
        }

        // While the welcome video is loading, the progress dialog stays up for the next request in
        // the chain; handlers that finish that chain clear the flag first, so the dialog is
        // dismissed here.
        if (!isLoadingWelcomeVideo)
            communicator.dismissDialog();
    }

    /**
     * Handles the gift: if it is already played then play it, otherwise mark the gift as played.
     *
     * @param gift
     */
    public final void handleGift(GiftHolder gift) {
        // An unplayed gift is only marked as played here, while a played gift is played right
        // away; either way the preference flag records that a gift was handled.
        if (gift != null) {
            if (!gift.isPlayed())
                giftsManager.markGiftAsPlayed(pid, gift);
            else playGift(s3Services, gift, myCredentials);

            AppPreference.saveAppPreferenceBoolean(context, true , "IS_GIFT_PLAYED");
        } else {
            onFailure(null);
        }
    }

    /**
     * Plays the given gift as per the type of content
     *
     * @param gift
     */
    public final void playGift(S3Services s3Services, GiftHolder gift, AWSCredentials awsCredentials) {
        // Playback is delegated to the gifts manager, then the recommendation is marked seen and
        // an opened event is logged.
        giftsManager.playGift(s3Services, gift, awsCredentials);
        logRecommendationOpenedEvent(context, recommendation);
    }

    /**
     * Handle the discover tabs list response
     *
     * @param holder
     */
    public final void handleDiscoverTabsList(DiscoverListResponseHolder holder) {
        try {

            // For a recommendation the tab is looked up by its content id parsed as an integer;
            // for the welcome video, by the name key "welcome".
            DiscoverListData discoverListData = !isLoadingWelcomeVideo ? discoverTabManager.findTab(Integer.valueOf(Integer.parseInt(recommendation.getRecommendationContentId())), holder) :
                    discoverTabManager.findTab("welcome", holder);
            if (discoverListData != null) {
                // A tab with children opens the discover home; a leaf tab needs its details, which
                // come back as code 14.
                if (discoverListData.getHasChild() > 0) {
                    discoverTabManager.openDiscoverHome(discoverListData);
                    logRecommendationOpenedEvent(context, recommendation);
                } else {
                    discoverTabManager.getDiscoverTabDetails(discoverListData.getTabId());
                }
            } else if (isLoadingWelcomeVideo) {
                isLoadingWelcomeVideo = false;
            } else {
                // The tab is not in the list, so the content id itself is requested as a tab id.
                discoverTabManager.getDiscoverTabDetails(recommendation.getRecommendationContentId());
            }
        } catch (NullPointerException e) {
            DebugHelper.printException(e);
        }
    }

    /**
     * Opens success tab. The terms and conditions dialog is shown if current environment is configured to show it otherwise tab is opened.
     * @param isSuccessStoriesTab
     * @param discoverDetailsData
     */
    public final void openTabFromDiscover(Boolean isSuccessStoriesTab, DiscoverDetailsData discoverDetailsData) {
        // Welcome and Success Stories tabs set the remembered view name; any other tab logs an
        // analytics event under the last remembered name.
        if (discoverDetailsData.getName().contains("Welcome") || discoverDetailsData.getName().contains("Success Stories")) {
            AppPreference.saveValue(context, discoverDetailsData.getName(), "discover_view_name");
        } else {
            String discoverViewName = AppPreference.getValue(context, "discover_view_name");
            discoverTabManager.logEventOnFirebaseBasedOnViewName(discoverViewName, discoverDetailsData);
        }
        if (isTabDisclaimerRequired(discoverDetailsData)) {
            showDisclaimerDialogForDiscoverTab(isSuccessStoriesTab, discoverDetailsData);
        } else {
            openDiscoverDetailsFragment(isSuccessStoriesTab, discoverDetailsData);
        }
    }

    public final boolean isTabDisclaimerRequired(DiscoverDetailsData discoverDetailsData) {
        // Requires the build's disclaimer popup to be enabled and the tab name to equal one of two
        // names ignoring case, or to be a case-sensitive substring of one; for example "Incentive"
        // matches because "Incentives" contains it.
        return BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled() &&
                ("Incentives".equalsIgnoreCase(discoverDetailsData.getName())
                || "Sales & Marketing Plan".equalsIgnoreCase(discoverDetailsData.getName())
                || "Incentives".contains(discoverDetailsData.getName())
                || "Sales & Marketing Plan".contains(discoverDetailsData.getName()));
    }

    public final void showDisclaimerDialogForDiscoverTab(final Boolean isSuccessStoriesTab, final DiscoverDetailsData discoverDetailsData) {
        // The accept callback opens the tab only if the terms were scrolled through; otherwise a
        // toast is shown and the dialog stays open.
        readTerms = false;
        disclaimerDialog = new DisclaimerDialog(context, ApplicationConstants.DisclosureConstants.DISCLOSURE.getValues(), new IEventListner() {
            @Override
            public void onSuccess(String tag) {
                // Only the tag this dialog was created with opens the tab.
                if (tag.equalsIgnoreCase("disclaimer_dialog")) {
                    openDetailsFragmentAndCloseDialog(isSuccessStoriesTab, discoverDetailsData);
                }
            }

            @Override
            public void onCancel() {

            }

        }, "disclaimer_dialog", RecommendationManager.this);
        disclaimerDialog.getAlertDialog().show();
    }

    /**
     * Opens the details fragment of the tab
     *
     * @param success
     * @param discoverDetailsData
     */
    public final void openDiscoverDetailsFragment(Boolean success, DiscoverDetailsData discoverDetailsData) {
            discoverTabManager.openDiscoverDetailsFragment(success, discoverDetailsData);
            logRecommendationOpenedEvent(context, recommendation);
    }

    /**
     * Opens the details fragment and close the disclaimer dialog
     * @param success
     * @param discoverDetailsData
     */
    public final void openDetailsFragmentAndCloseDialog(Boolean success, DiscoverDetailsData discoverDetailsData) {
        // readTerms is true only once uiHandler has handled the scroll-end message after this
        // dialog was created.
        if (readTerms) {
            openDiscoverDetailsFragment(success, discoverDetailsData);
            // The tab is opened before the dialog is cancelled.
            disclaimerDialog.getAlertDialog().cancel();
        } else {
            new CustomCommonMessageUtils(context).toastMessage(context.getString(R.string.license_full_text));
        }
    }

    /**
     * Handles the discover tab details response.
     *
     * @param discoverModelHolder
     */
    public final void handleDiscoverTabItem(DiscoverResponseHolder discoverModelHolder) {
        // A response counts as valid only when it is non-null, has a message, a true status and
        // data; anything else goes to onFailure.
        if (discoverModelHolder != null && discoverModelHolder.getResponse().getMessage() != null &&
                discoverModelHolder.getResponse().isStatus() && discoverModelHolder.getResponse().getData() != null) {

                // Welcome flow: the tab details become a welcome-video card handed to the
                // communicator, then the flag is cleared so onSuccess dismisses the dialog.
                if (isLoadingWelcomeVideo) {
                    communicator.onWelcomeVideoRecommendationLoaded(prepareWelcomeVideoRecommendation(discoverModelHolder.getResponse().getData()));
                    isLoadingWelcomeVideo = false;
                } else if (recommendation.getRecommendationType() == 3 ||
                        recommendation.getRecommendationType() == 7) {
                    // Types 3 and 7 open the whole tab, with type 7 as the success-stories
                    // variant; every other type selects a single item from the tab.
                    openTabFromDiscover(recommendation.getRecommendationType() == 7 ? true : false, discoverModelHolder.getResponse().getData());
                } else {
                    handleDiscoverTabContent(discoverModelHolder.getResponse().getData());
                }

        } else {
            onFailure(null);
        }
    }

    /**
     * Handle the discover tab content. Based upon type basically.
     *
     * @param data
     */
    public final void handleDiscoverTabContent(DiscoverDetailsData data) {

        // Keeps a welcome load from ever opening an item.
        if (isLoadingWelcomeVideo)
            return;

        // Items are matched by the recommendation's content id within the returned tab: types 4
        // and 8 are audio, 5 and 9 video, 6 and 10 documents. Audio and video get an empty section
        // id, so only the tab id can trigger their disclaimer.
        switch (recommendation.getRecommendationType()) {
            case 4:
                openDiscoverTabAudio("", data.getTabId(), discoverAudioManager.findDiscoverAudio(recommendation.getRecommendationContentId(), data.getDiscoverAudios()));
                break;
            case 5:
                openDiscoverTabVideo("" , data.getTabId(), discoverVideoManager.findDiscoverVideo(recommendation.getRecommendationContentId(), data.getDiscoverVideos()));
                break;
            case 6:
                openDiscoverTabDocument(discoverDocumentManager.findDiscoverDocument(recommendation.getRecommendationContentId(), data.getDiscoverDocuments()));
                break;
            case 8:
                openDiscoverTabAudio("",data.getTabId(), discoverAudioManager.findDiscoverAudio(recommendation.getRecommendationContentId(),data.getDiscoverAudios()));
                break;
            case 9:
                openDiscoverTabVideo("", data.getTabId(), discoverVideoManager.findDiscoverVideo(recommendation.getRecommendationContentId(), data.getDiscoverVideos()));
                break;
            case 10:
                openDiscoverTabDocument(discoverDocumentManager.findDiscoverDocument(recommendation.getRecommendationContentId(), data.getDiscoverDocuments()));
                break;
            default:
                communicator.dismissDialog();
        }
    }

    /**
     * Shows the disclaimer first when required; once the user has clicked on the accept button the video will be played
     *
     * @param video
     */

    public final void openDiscoverTabVideo(String sectionId , String tabId ,final DiscoverVideos video) {
        // A missing match reports failure; otherwise shouldShowDisclaimer decides whether playback
        // waits for acceptance.
        if (video == null) {
            onFailure(null);
        } else if(shouldShowDisclaimer(sectionId, tabId)){
            showVideoDisclaimerDialog(video);
        } else {
            discoverVideoManager.playDiscoverVideo(video , s3Services);
            logRecommendationOpenedEvent(context, recommendation);
        }
    }

    public final void showVideoDisclaimerDialog(final DiscoverVideos discoverVideo) {
        // The callback reads readTerms when accept is pressed, not when the dialog is built, so
        // scrolling after it opens still counts.
        readTerms = false;
        disclaimerDialog = new DisclaimerDialog(context, ApplicationConstants.DisclosureConstants.DISCLOSURE.getValues(), new IEventListner() {

            @Override
            public void onSuccess(String tag) {
                handleDisclaimer(readTerms, false, discoverVideo);
            }

            @Override
            public void onCancel() {

            }

        }, "disclaimer_dialog", RecommendationManager.this);
        disclaimerDialog.getAlertDialog().show();
    }

    /**
     * Shows the disclaimer first when required; once the user has clicked on the accept button the audio file will be played
     *
     * @param audio
     */
    public final void openDiscoverTabAudio(String sectionId , String tabId ,final DiscoverAudios audio) {
        if (audio == null) {
            onFailure(null);
        } else if (shouldShowDisclaimer(sectionId, tabId)) {
            showAudioDisclaimerDialog(audio);
        } else {
            discoverAudioManager.playDiscoverAudio(audio, s3Services);
            logRecommendationOpenedEvent(context, recommendation);
        }
    }


    /**
     * Handle the disclaimer.It handles the event of audio/video play button and plays the event on UI
     * @param isAccepted
     * @param isAudio
     * @param item
     */
    public final void handleDisclaimer(boolean isAccepted, boolean isAudio , Object item) {
        // When accepted, the item is cast according to isAudio, played, logged and the dialog
        // cancelled; otherwise a toast is shown and the dialog stays open.
        if (isAccepted) {
            if(isAudio) {
                discoverAudioManager.playDiscoverAudio((DiscoverAudios) item, s3Services);
            } else {
                discoverVideoManager.playDiscoverVideo((DiscoverVideos) item, s3Services);
            }
            logRecommendationOpenedEvent(context, recommendation);
            disclaimerDialog.getAlertDialog().cancel();
        } else {
            new CustomCommonMessageUtils(context).toastMessage(context.getString(R.string.license_full_text));
        }
    }


    public final void showAudioDisclaimerDialog(final DiscoverAudios discoverAudio) {
        readTerms = false;
        disclaimerDialog = new DisclaimerDialog(context, ApplicationConstants.DisclosureConstants.DISCLOSURE.getValues(), new IEventListner() {
            @Override
            public void onSuccess(String tag) {
                handleDisclaimer(readTerms, true, discoverAudio);
            }

            @Override
            public void onCancel() {
            }
        }, "disclaimer_dialog", RecommendationManager.this);
        disclaimerDialog.getAlertDialog().show();
    }


    /**
     * Opens document as per the type
     *
     * @param document
     */
    public final void openDiscoverTabDocument(DiscoverDocuments document) {
        // Documents get no disclaimer, and the recommendation is passed to the document manager
        // along with the file.
        if (document == null)
            onFailure(null);
        else
            discoverDocumentManager.viewDocumentFile(document, s3Services, recommendation);
    }

    public static void logRecommendationOpenedEvent(Context context, Recommendation recommendation) {
        // Marks the recommendation seen, then tracks the open with its external id, content id and
        // a content type of "skuId" for gift types 1 and 2 or "nid" for all others; e.g. a type-5
        // video logs its content id as "nid".
        RecommendationsUtils.markRecommendationAsSeen(context, recommendation.getRecommendationId());

        String contentType = recommendation.getRecommendationType() == 1 || recommendation.getRecommendationType() == 2 ?
                "skuId" : "nid";
        String contentId = recommendation.getRecommendationContentId();
        AnalyticsTracker.getInstance(context).trackRecommendationOpenedEvent(recommendation.getRecommendationExternalId(), contentId, contentType);
    }

    public void logRecommendationsViewedEvent() {
        AnalyticsTracker.getInstance(context).trackRecommendationsViewedEvent();
    }

    public final boolean shouldShowDisclaimer(String sectionId, String tabId) {
        // Needs the disclaimer popup enabled and either a non-empty section id equal to one fixed
        // id or a tab id equal to one of two fixed ids; && binds tighter than ||, so the emptiness
        // check guards only the section comparison, and tabId must be non-null.
        return BuildConfigFactory.getCurrentBuildConfig().isDisclaimerPopupEnabled()
                && (!CommonValidationsUtils.isEmpty(sectionId) && sectionId.contentEquals(Integer.toString(27039))
                || tabId.contentEquals(Integer.toString(27082))
                || tabId.contentEquals(Integer.toString(27053)));
    }

    public final BasicAWSCredentials getAWSCredentials() {
        // Reads both keys from s3Services, so it can only run after s3Services is set.
        return new BasicAWSCredentials(s3Services.getS3AccessKey(), s3Services.getS3SecretKey());
    }

    @Override
    public void onFailure(String result) {
        // Every failure dismisses the progress dialog before showing the generic error.
        communicator.dismissDialog();
        communicator.showError();
    }

    /**
     * dismisses the progress dialog if any
     */
    @Override
    public void dismissDialog() {
        communicator.dismissDialog();
    }

    @Override
    public void onScrollEnd() {
        // Posts code 1 to uiHandler, which marks the terms read and enables the disclaimer's
        // accept button.
        uiHandler.sendEmptyMessage(1);
    }

    @Override
    public void onStoragePermissionGranted() {
        // Permission results are forwarded only to the document manager.
        if (discoverDocumentManager != null)
            discoverDocumentManager.onStoragePermissionGranted();
    }

    @Override
    public void onStoragePermissionRejected() {
        if (discoverDocumentManager != null)
            discoverDocumentManager.onStoragePermissionRejected();
    }

    public void dismissOpenDialogs() {
        // Only the document manager's dialogs are dismissed.
        discoverDocumentManager.dismissOpenDialogs();
    }

    /**
     * Loads the welcome video on welcome screen if any
     */
    public void loadWelcomeVideo() {
        // The flag is set before the tab list is requested so the reply at code 13 looks up the
        // welcome tab instead of a recommendation.
        isLoadingWelcomeVideo = true;
        discoverTabManager.getListOfDiscoverItems();
    }

    /**
     * Method to create a welcome video card recommendation from the welcome tab details
     *
     * @param discoverDetailsData
     */
    public final Recommendation prepareWelcomeVideoRecommendation(DiscoverDetailsData discoverDetailsData) {
        // Builds a type-5 (video) card with id -1 that does not come from the server.
        Recommendation recommendation = new Recommendation();
        recommendation.setWelcomeVideoCard(true);
        recommendation.setRecommendationId(-1);
        recommendation.setRecommendationType(5);
        // Tab id and external id are dummy values
        recommendation.setRecommendationContentGroup(discoverDetailsData.getName());
        recommendation.setRecommendationTabId(-1);
        recommendation.setRecommendationExternalId("");
        recommendation.setRecommendationContentType("Video");

        // Set the recommendation title and image if available
        if (discoverDetailsData.getDiscoverVideos() != null && !discoverDetailsData.getDiscoverVideos().isEmpty()) {
            // Set the welcome video data inside this recommendation
            recommendation.setWelcomeVideo(discoverDetailsData.getDiscoverVideos().get(0));

            // Only the first video of the tab becomes the welcome video; with none, the card has
            // no title, thumbnail or video.
            recommendation.setRecommendationTitle(recommendation.getWelcomeVideo().getName());

            // Set the thumbnail image url
            String objectName = recommendation.getWelcomeVideo().getThumbUrlPostfix() + "/" + recommendation.getWelcomeVideo().getThumbFileName();
            // The thumbnail key joins postfix and file name with a slash, e.g. "thumbs" and
            // "a.jpg" give "thumbs/a.jpg", and is signed within the video's bucket.
            String signedUrl = s3Services.getS3PreSignedUrl(recommendation.getWelcomeVideo().getBucketName(), objectName);
            recommendation.setThumbnailUrl(signedUrl);
        }
        return recommendation;
    }

    /**
     * Method to start playing the welcome video
     * @param recommendation
     */
    public void playWelcomeVideo(Recommendation recommendation) {
        // save the topic name
        AppPreference.saveValue(context, "Welcome", "discover_view_name");
        // Plays the stored video directly, with no disclaimer check and no opened event.
        discoverVideoManager.playDiscoverVideo(recommendation.getWelcomeVideo(), s3Services);
    }
}
