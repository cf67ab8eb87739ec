/*
 * Shows the gifts the current prospect has received in one list, switched between audio, video and
 * course tabs by header buttons, with the selectedTab string deciding which list is on screen.
 * Audio and video gifts are first shown from the local database and then refreshed by a network
 * request (request code 121); the reply is saved back to the database and shown again. Courses
 * come only from the network, through giftService, with this fragment as the listener. onResume
 * consumes the "SUB-TYPE" preference to choose a tab and reloads it. isServerResponsePending, the
 * progress dialog and the progress bar track an outstanding gift request.
 */
package com.rensatia.adv.fragment.gift;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.ProspectMainTabActivity;
import com.rensatia.adv.adapter.CoursesReceivedAdapter;
import com.rensatia.adv.adapter.GiftReceivedAdapter;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.downloadmodule.interfaces.DownloadStatusUpdateObserver;
import com.rensatia.adv.downloadmodule.listeners.CommonListenerManager;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.CourseDetailFragment;
import com.rensatia.adv.listener.CourseClickListener;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.course.Course;
import com.rensatia.adv.model.course.CoursesData;
import com.rensatia.adv.model.course.CoursesResponseHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.model.gift.recivegifts.GiftReceiverHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.GiftService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.GiftServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaHeaderUtil;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import utils.CommonValidationsUtils;

public class GiftsReceivedFragment extends BaseFragment implements View.OnClickListener, IEventListner, CourseClickListener, ServerConnectListener, DownloadStatusUpdateObserver {

    public static final long serialVersionUID = 1L;
    public transient ListView list;
    public transient TextView noGifts;
    public String prospectId;
    public transient Button giftMultiple, courseView;
    public transient Button audioView, videoView;
    public boolean isVideoSharingEnable;
    public boolean isCoursesFeatureEnabled;
    public transient GiftReceivedAdapter adapter;
    public transient GiftService giftService;
    /**
     * Both loadGiftsFromDb and processGifts fill these two lists. A list is replaced only when at
     * least one gift of its type is found, so otherwise it keeps its earlier contents.
     */
    public List<GiftHolder> giftsVideo;
    public List<GiftHolder> giftsAudio;
    /**
     * Holds "audio", "video" or "course" and starts as "audio"; it is compared against these
     * literals in onResume, the view methods, setNoGiftText and the gift display code.
     */
    public String selectedTab = "audio";
    public transient TableLayout audioVideoHeader;
    public CoursesData coursesData;
    public transient MediaHeaderUtil headerUtil;
    public List<Course> courses = new ArrayList<>();
    public S3Services s3Services;
    public transient AWSCredentials myCredentials;

    /**
     * Set true when a gift request is sent. It is cleared by onSuccess only for request code 121,
     * and by onFailure for any code. onResume uses it to close a dialog still open from an
     * unanswered request.
     */
    public boolean isServerResponsePending = false;
    public transient ProgressBar progressBar;
    /**
     * Keeps the last non-null gift response; a null reply leaves the previous value in place, and
     * processGifts reads from it.
     */
    public transient GiftReceiverHolder giftReceiverHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initResources();
    }

    // Picks the tab requested through the stored sub type, then clears it.
    public final void selectTabFromSubType() {
        // A value of -1 means no tab was requested. Values 1, 2 and 3 map to audio, video and
        // course, and the stored value is reset to -1 once used. Any other value is left in the
        // preference, so it is read again on every resume.
        if (getSubType() != -1) {
            switch (getSubType()) {

                case 1:
                    selectedTab = "audio";
                    resetValueAfterConsuming();
                    break;
                case 2:
                    selectedTab = "video";
                    resetValueAfterConsuming();
                    break;
                case 3:

                    selectedTab = "course";
                    resetValueAfterConsuming();
                    break;
                default:
                    break;
            }
        }

    }


    public final int getSubType() {
        return AppPreference.getInt(getContext(), "SUB-TYPE");
    }

    public final void resetValueAfterConsuming() {
        AppPreference.saveInt(getContext(), -1, "SUB-TYPE");
    }

    /**
     * Runs from onCreate, before onCreateView. The two feature flags read here are passed to
     * MediaHeaderUtil and handleAudioVideoHeader, so this order must hold. The credentials are
     * built from the keys s3Services supplies and are later used to build course thumbnails.
     */
    public final void initResources() {

        giftService = new GiftServiceImpl(getContext());
        giftsAudio = new ArrayList<>();
        giftsVideo = new ArrayList<>();
        isVideoSharingEnable = BuildConfigFactory.getCurrentBuildConfig().isVideoSharingEnable();
        isCoursesFeatureEnabled = BuildConfigFactory.getCurrentBuildConfig().isCoursesFeatureEnabled();
        s3Services = new S3ServicesImpl(getContext());
        myCredentials = new BasicAWSCredentials(s3Services.getS3AccessKey(), s3Services.getS3SecretKey());


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_gift_recived_user, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        return view;
    }


    @Override
    public void onStart() {
        // Registers for AUDIO download updates while the fragment is started; onStop removes every
        // AUDIO listener, not only this one.
        CommonListenerManager.getInstance().addListeners(this, ObjectType.AUDIO);
        super.onStart();
    }

    @Override
    public void onStop() {
        CommonListenerManager.getInstance().removeAllListeners(ObjectType.AUDIO);
        super.onStop();
    }

    /**
     * selectTabFromSubType runs before anything else so a tab requested through the "SUB-TYPE" preference
     * decides which list is reloaded below.
     */
    @Override
    public void onResume() {
        selectTabFromSubType();
        super.onResume();
        if (isServerResponsePending) {
            stopProgressDialog();
        }
        // With video sharing on, any selectedTab other than "audio" or "video" falls to the course
        // branch when courses are enabled. With video sharing off, a "video" tab also falls to the
        // course branch, and if courses are disabled nothing is reloaded. Each branch clears its
        // cached list before loading so stale entries are not shown.
        if (isVideoSharingEnable) {
            if ("audio".equals(selectedTab)) {
                headerUtil.viewGiftAudios();
                giftsAudio.clear();
                loadGivenGiftList(false);
            } else if ("video".equals(selectedTab)) {
                headerUtil.viewGiftVideos();
                giftsVideo.clear();
                loadGivenGiftList(true);
            } else if (isCoursesFeatureEnabled) {
                headerUtil.viewCourses();
                courses.clear();
                loadReceivedCourses();
            }
        } else if ("audio".equals(selectedTab)) {
            headerUtil.viewGiftAudios();

            giftsAudio.clear();
            loadGivenGiftList(false);
        } else if (isCoursesFeatureEnabled) {
            headerUtil.viewCourses();
            courses.clear();
            loadReceivedCourses();
        }
        showToolTip();
    }

    public final void showToolTip() {

        // The tooltip appears only when the build supports it, a gift has been played and it was
        // not shown before. It is posted 100 ms later on a Handler, and the activity must be a
        // ProspectMainTabActivity.
        if (BuildConfigFactory.getCurrentBuildConfig().isSupportToolTipFeature() && isGiftPlayed() && !isToolTipAlreadyShowed()) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ProspectMainTabActivity) getActivity()).showToolTip(getActivity());
                }
            }, 100);
        }
    }

    public final boolean isToolTipAlreadyShowed() {
        return AppPreference.getAppPreferenceBoolean(getActivity(), "IS_TOOLTIP_SHOWED", false);
    }

    public final boolean isGiftPlayed() {
        return AppPreference.getAppPreferenceBoolean(getActivity(), "IS_GIFT_PLAYED", false);
    }

    /**
     * The first database read puts cached gifts on screen at once. Online, a second read decides
     * the wait indicator: a blocking dialog when the cache is empty, or the inline progress bar
     * when cached gifts are already visible. The request sends the prospect id from preferences
     * and the video flag converted by CoursesUtil; refreshRequired is true when the video tab is
     * loading. Offline, a message is shown and the database is read again.
     */
    public final void loadGivenGiftList(boolean refreshRequired) {
        loadGiftsFromDb();
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            isServerResponsePending = true;
            if (loadGiftsFromDb().isEmpty()) {
                startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_GIFTS.getValue());
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Request code 121 is the value onSuccess checks before treating the reply as a gift
            // list.
            RestCallback<GiftReceiverHolder> client = new RestCallback<>(getContext(), this, 121);
            ApplicationController.getRestClient().getApiService().getReceivedGiftFromNetwork(AppPreference.getValue(getContext(), "prospect_id"),
                    CoursesUtil.getIsVideoGiftStringValue(refreshRequired)).enqueue(client);
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(
                    R.string.network_is_not_availabe));
            loadGiftsFromDb();
        }

    }

    /**
     * Picks the empty-state message for the current tab. For any other tab value the text is made
     * visible but left unchanged.
     */
    public final void setNoGiftText() {
        noGifts.setVisibility(View.VISIBLE);
        if ("audio".equals(selectedTab)) {
            noGifts.setText(getString(R.string.no_gift_recived));
        } else if ("video".equals(selectedTab)) {
            noGifts.setText(getString(R.string.no_video_gift_recived));
        } else if ("course".equals(selectedTab)) {
            noGifts.setText(getString(R.string.no_media_recived));
        }
    }

    /**
     * The reply arrives through onSuccess(String) or onCancel, both of which close the dialog
     * started here. The request uses the prospectId field set in initializeUIResources, while the
     * gift request reads the preference directly.
     */
    public final void loadReceivedCourses() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_COURSES.getValue());
            giftService.getGiftedCoursesFromNetwork(getContext(), this, prospectId);

        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(
                    R.string.network_is_not_availabe));

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.view_audios:
                viewAudios();
                break;

            case R.id.view_videos:
                viewVideos();
                break;
            case R.id.view_courses:
                viewCourses();
                break;

        }
    }

    /**
     * The header always switches to videos, but data changes only when the tab actually changes. A
     * non-empty cached video list is reused; otherwise a network load with the video flag set is
     * started.
     */
    public final void viewVideos() {

        headerUtil.viewGiftVideos();
        if (!"video".equalsIgnoreCase(selectedTab)) {
            selectedTab = "video";
            if (giftsVideo != null && !giftsVideo.isEmpty()) {
                updateListAdapter(giftsVideo);

            } else {
                loadGivenGiftList(true);
            }
        }
    }

    /**
     * Same as viewVideos for audio: the cached list is reused if it is non-empty, otherwise
     * loading uses the audio flag (false).
     */
    public final void viewAudios() {
        headerUtil.viewGiftAudios();
        if (!"audio".equalsIgnoreCase(selectedTab)) {
            selectedTab = "audio";
            if (giftsAudio != null && !giftsAudio.isEmpty()) {
                updateListAdapter(giftsAudio);

            } else {
                loadGivenGiftList(false);
            }

        }
    }

    /**
     * Courses are reused from coursesData, the last accepted course reply, when it holds at least
     * one course; otherwise they are fetched again.
     */
    public final void viewCourses() {

        headerUtil.viewCourses();
        if (!"course".equalsIgnoreCase(selectedTab)) {
            selectedTab = "course";
            if (coursesData != null && coursesData.getCourses() != null && !coursesData.getCourses().isEmpty()) {
                showCoursesReceivedList(coursesData.getCourses());

            } else {
                loadReceivedCourses();
            }

        }

    }

    /**
     * headerUtil must be created after the three buttons are found and before
     * handleAudioVideoHeader runs, which calls it.
     */
    public void initializeUIResources(View view) {
        list = (ListView) view.findViewById(R.id.gift_given_users_list);

        giftMultiple = (Button) view.findViewById(R.id.sendImageButton);
        TextView headerText = (TextView) view.findViewById(R.id.textView1);
        noGifts = (TextView) view.findViewById(R.id.no_more_text);
        setProspectId(AppPreference.getValue(getActivity(), "prospect_id"));
        headerText.setText(_getActivity().getString(R.string.gifts_received));
        audioView = (Button) view.findViewById(R.id.view_audios);
        videoView = (Button) view.findViewById(R.id.view_videos);
        courseView = (Button) view.findViewById(R.id.view_courses);
        audioVideoHeader = (TableLayout) view.findViewById(R.id.AudioVideoHeader);
        headerUtil = new MediaHeaderUtil(audioView, videoView, courseView, isVideoSharingEnable, isCoursesFeatureEnabled, getString(R.string.course_feature_segmented_control_text));
        progressBar = (ProgressBar) view.findViewById(R.id.ui_activity_gift_received_progressbar);
        // Starts hidden; loadGivenGiftList shows it while a gift request runs.
        progressBar.setVisibility(View.GONE);
        handleAudioVideoHeader();

    }

    /**
     * Both features give three tabs, video sharing alone gives audio and video, and courses alone
     * gives audio and courses. With neither feature, the header is hidden and onResume loads only
     * the unsplit gift list when the tab is "audio".
     */
    public final void handleAudioVideoHeader() {

        if (isCoursesFeatureEnabled && isVideoSharingEnable) {
            headerUtil.setupHeaderForAll();
            audioVideoHeader.setVisibility(View.VISIBLE);
        } else if (isVideoSharingEnable) {
            headerUtil.setupHeaderForAudioAndVideo();
            audioVideoHeader.setVisibility(View.VISIBLE);
        } else if (isCoursesFeatureEnabled) {
            headerUtil.setupHeaderForAudioAndCourses();
            audioVideoHeader.setVisibility(View.VISIBLE);
        } else {
            audioVideoHeader.setVisibility(View.GONE);
        }
    }

    public void addOnClickListner(View.OnClickListener onClickListener) {
        giftMultiple.setOnClickListener(onClickListener);
        audioView.setOnClickListener(onClickListener);
        videoView.setOnClickListener(onClickListener);
        courseView.setOnClickListener(onClickListener);
    }

    public final void setProspectId(String prospectId) {

        this.prospectId = prospectId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Each call builds a new adapter and replaces the old one. It is kept in the adapter field so
     * onDataSetChanged can refresh it. The list is shown and the empty text hidden whatever the
     * list size.
     */
    public final void updateListAdapter(List<GiftHolder> gifts) {
        adapter = new GiftReceivedAdapter(_getActivity(), 0, gifts, false, false, true, AppPreference.getValue(getContext(), "prospect_id"));
        list.setAdapter(adapter);
        list.setVisibility(View.VISIBLE);
        noGifts.setVisibility(View.GONE);

    }

    /**
     * The courses adapter gets this fragment as its CourseClickListener, so taps reach
     * onCourseClicked. It is not stored in the adapter field, so onDataSetChanged does not refresh
     * it.
     */
    public final void showCoursesReceivedList(List<Course> courses) {
        if (courses == null || courses.isEmpty()) {
            list.setVisibility(View.GONE);
            setNoGiftText();
        } else {
            CoursesReceivedAdapter coursesReceivedAdapter = new CoursesReceivedAdapter(_getActivity(), 0, courses, false, false, true, this);
            list.setAdapter(coursesReceivedAdapter);
            list.setVisibility(View.VISIBLE);
            noGifts.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSuccess(String response) {
        // A reply is accepted only when it parses, has a response and data, and its status is
        // true. Thumbnails are built with s3Services and the credentials before the list is shown.
        // The analytics event fires only for a non-empty list. The dialog is closed in every case,
        // including a failed parse.
        CoursesResponseHolder coursesResponseHolder = CoursesUtil.parseCoursesResponse(response);
        if (coursesResponseHolder != null && coursesResponseHolder.getResponse() != null && coursesResponseHolder.getResponse().getData() != null
                && coursesResponseHolder.getResponse().isStatus()) {
            coursesData = coursesResponseHolder.getResponse().getData();
            CoursesUtil.buildCoursesThumbnails(coursesData.getCourses(), s3Services, myCredentials);
            courses = coursesData.getCourses();
            showCoursesReceivedList(courses);
            if (courses != null && !courses.isEmpty())
                AnalyticsTracker.getInstance(getContext()).trackCoursesScreenOpenedEvent();
        }
        stopProgressDialog();

    }

    @Override
    public void onCancel() {
        stopProgressDialog();
    }

    @Override
    public void onCourseClicked(Course course) {
        ((DefaultTabActivity) getContext()).pushFragments("PROSPECT_TAB_Gifts", CourseDetailFragment.getNewInstance("", course.getSkuId(), prospectId,
                course.getSender().getFirstName() + " " + course.getSender().getLastName()), true, true);
    }


    /**
     * Splits the stored response by product type, compared case-insensitively: "GiftProsMP3" goes
     * to audio, "GiftProsVideo" goes to video, and other types are dropped. Each list is cleared
     * just before its first match. For example, a reply with 2 MP3 gifts and no videos replaces
     * the audio list with those 2 and leaves the video list as it was.
     */
    public final void processGifts() {

        if (giftReceiverHolder != null) {
            boolean isFirstTimeAudio = true;
            boolean isFirstTimeVideo = true;
            for (GiftHolder gift : giftReceiverHolder.getData().getGifts()) {
                if (gift.getProductType().equalsIgnoreCase("GiftProsMP3")) {
                    if (isFirstTimeAudio) {
                        giftsAudio.clear();
                        isFirstTimeAudio = false;
                    }

                    giftsAudio.add(gift);
                } else if (gift.getProductType().equalsIgnoreCase("GiftProsVideo")) {
                    if (isFirstTimeVideo) {
                        giftsVideo.clear();
                        isFirstTimeVideo = false;
                    }

                    giftsVideo.add(gift);
                }
            }
        }
    }

    /**
     * Splits database gifts the same way as processGifts, then shows the audio list for the
     * "audio" tab and the video list for any other tab. With video sharing off, all database gifts
     * are shown unsplit. The full, unsplit database list is always returned; loadGivenGiftList
     * uses its emptiness to choose the wait indicator.
     */
    public final List<GiftHolder> loadGiftsFromDb() {
        List<GiftHolder> gifts = giftService.getGiftsFromDB();
        if (isVideoSharingEnable) {
            boolean isFirstTimeAudio = true;
            boolean isFirstTimeVideo = true;

            for (GiftHolder gift : gifts) {

                if (gift.getProductType().equalsIgnoreCase("GiftProsMP3")) {

                    if (isFirstTimeAudio) {
                        giftsAudio.clear();
                        isFirstTimeAudio = false;
                    }

                    giftsAudio.add(gift);
                } else if (gift.getProductType().equalsIgnoreCase("GiftProsVideo")) {

                    if (isFirstTimeVideo) {
                        giftsVideo.clear();
                        isFirstTimeVideo = false;
                    }

                    giftsVideo.add(gift);
                }

            }

            if ("audio".equals(selectedTab)) {
                updateListAdapter(giftsAudio);

            } else {
                updateListAdapter(giftsVideo);
            }
        } else {
            updateListAdapter(gifts);
        }

        return gifts;
    }


    /**
     * A null reply, a false status and an empty or missing gift list each hide the list and show
     * the tab's empty message. A non-empty list is written to the database before display, so the
     * next loadGiftsFromDb shows it from the cache.
     */
    public final void handleReceivedGiftsResponse(GiftReceiverHolder giftResponse) {
        if (giftResponse != null) {

            giftReceiverHolder = giftResponse;
            if (giftReceiverHolder.isStatus()) {
                if (giftReceiverHolder.getData().getGifts() != null && !giftReceiverHolder.getData().getGifts().isEmpty()) {
                    giftService.insertGiftsToDB(giftReceiverHolder.getData().getGifts());
                    if (isVideoSharingEnable) {
                        processGifts();
                        if ("audio".equals(selectedTab)) {
                            updateListAdapter(giftsAudio);

                        } else {
                            updateListAdapter(giftsVideo);
                        }
                    } else {
                        updateListAdapter(giftReceiverHolder.getData().getGifts());
                    }

                } else {
                    list.setVisibility(View.GONE);
                    setNoGiftText();
                }

            } else {
                list.setVisibility(View.GONE);
                setNoGiftText();
            }

        } else {
            list.setVisibility(View.GONE);
            setNoGiftText();
        }

    }


    @Override
    public void onSuccess(Object responseInstance, int requestCode) {

        // The dialog and progress bar are hidden for every request code. Only code 121 is handled
        // as gifts and clears the pending flag.
        stopProgressDialog();
        progressBar.setVisibility(View.GONE);
        if (requestCode == 121) {
            handleReceivedGiftsResponse((GiftReceiverHolder) responseInstance);
            isServerResponsePending = false;
        }
    }

    @Override
    public void onFailure(ServerResponse error, int requestCode) {

        // Clears the pending flag for any request code, so onResume will not close a dialog for a
        // request that has already failed.
        stopProgressDialog();
        progressBar.setVisibility(View.GONE);
        NetworkUtil.showServerNotResponding(getContext());
        isServerResponsePending = false;
    }

    @Override
    public void onDataSetChanged() {
        // Download updates may arrive off the main thread, so the adapter refresh is moved to the
        // UI thread. It is skipped when the fragment has no context, and it touches only the gift
        // adapter.
        if (getContext() != null)
            ((ProspectMainTabActivity) getContext()).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
            });
    }

    @Override
    public void updateDownloadStatus(String url, CommonDownloadDTO downloadDto) {

    }

}
