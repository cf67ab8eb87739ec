/*
 * Shows one course's details and lets the user act on it, depending on who is signed in. A
 * prospect can download the whole course, download or open single steps, and decrypt a step that
 * is already saved before viewing it. Any other user can send the course to a prospect, either
 * directly after a confirmation or by picking a prospect from a list. The fetched courseDetail,
 * the clickedStep and the shared CourseDownloadManager instance hold the state across these flows.
 * invalidateCourseDownloadingState keeps the download button and step list in line with the queue
 * after a response, on resume and when listeners report list changes.
 */
package com.rensatia.adv.fragment.iboprospects.gifts;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.BasicAWSCredentials;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.activity.DownloadingQueueActivity;
import com.rensatia.adv.adapter.CourseStepsAdapter;
import com.rensatia.adv.contentmanager.CourseDownloadManager;
import com.rensatia.adv.contentmanager.CoursesContentManager;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.encrypters.AsyncDecryptFile;
import com.rensatia.adv.downloadmodule.encrypters.DecryptionProgressUpdater;
import com.rensatia.adv.downloadmodule.interfaces.DownloadStatusUpdateObserver;
import com.rensatia.adv.downloadmodule.listeners.CommonListenerManager;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.model.DownloadEvents;
import com.rensatia.adv.downloadmodule.model.DownloadRequest;
import com.rensatia.adv.downloadmodule.utilities.AppFolderUtil;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.downloadmodule.utilities.DownloadingStatus;
import com.rensatia.adv.downloadmodule.utilities.ErrorsMessages;
import com.rensatia.adv.downloadmodule.utilities.ExternalStorageHandler;
import com.rensatia.adv.downloadmodule.utilities.ObjectType;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.listener.CourseStepClickListener;
import com.rensatia.adv.model.course.CourseDetail;
import com.rensatia.adv.model.course.CourseDetailResponseHolder;
import com.rensatia.adv.model.course.CourseStep;
import com.rensatia.adv.model.course.Media;
import com.rensatia.adv.model.course.SendCourseResponseHolder;
import com.rensatia.adv.model.course.StepMedia;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.network.requestlistner.GenericIEventListener;
import com.rensatia.adv.network.requestlistner.IEventListnerWrapper;
import com.rensatia.adv.network.requestlistner.NetworkRequestListener;
import com.rensatia.adv.network.requestlistner.RequestResponseListener;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.GiftService;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.GiftServiceImpl;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.tracker.DashboardNotificationsTracker;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.CommonValidationsUtils;

/**
 * Acts as its own listener for network results, dialog callbacks, step clicks, download-list
 * changes and decryption progress, so request codes (100, 104, 105, 106) in the shared callbacks
 * tell the flows apart.
 */
public class CourseDetailFragment extends BaseFragment implements View.OnClickListener, GenericIEventListener, RequestResponseListener, CourseStepClickListener, DownloadStatusUpdateObserver, DecryptionProgressUpdater, ServerConnectListener, Parcelable {

    /**
     * Course key read from the arguments; it is used for the detail request, the send request and
     * as the course key on new download entries.
     */
    public String courseSkuId;

    /**
     * Fields marked transient are views, services and fetched data that are rebuilt in
     * onCreateView; they are not part of the parcel written by writeToParcel.
     */
    public transient CourseDetail courseDetail;
    public transient AWSCredentials myCredentials;
    public transient S3Services s3Services;
    public transient GiftService giftService;

    public transient AQuery aq;
    public transient LinearLayout rootContainer;
    public transient TextView screenTitleTv;
    public transient ProgressBar progressBar;
    public transient CourseStepsAdapter adapter;
    public transient CourseStep clickedStep;

    /**
     * True only when the current user type equals "prospect" ignoring case; it decides between the
     * download/view flow and the send flow throughout.
     */
    public boolean isProspectLoggedIn;
    /**
     * Prospect id from the arguments; when it is null or empty the send button opens the prospect
     * list instead of sending directly.
     */
    public String pid;
    /**
     * Filled from the local PROSPECT_INFO row for pid; when no row matches it stays an empty
     * object, so name fields may be unset.
     */
    public LtdPAProspectInfo mProspectInfo;
    public String senderName;
    public transient DBAdapter mDbAdapter;
    /**
     * Static flag shared by all instances; set by stageGoBackToCourseDetailsScreen and consumed
     * and reset by the request 104 callback before a step download starts.
     */
    public static boolean ShouldGoBackToCourseDetailsScreen;

    /**
     * Shared singleton that holds the current course and its downloading flag;
     * handleCourseDetailRespose stores the course in it, and later download checks read the course
     * back from it.
     */
    public transient CourseDownloadManager mStepManager = CourseDownloadManager.getInstance();
    public transient ExpandableTextView courseDesc;
    public transient TextView courseSku;
    public transient TextView courseTitle;
    public transient Button courseActionButton;
    public transient ImageButton downloadingProgressButton;
    public transient View view;
    public transient RecyclerView stepsRv;
    public transient ImageView thumbnail;
    /**
     * Last clamped decryption percentage (0 to 100); it is also written to and read from the
     * parcel.
     */
    public int progress;
    public transient Dialog decryptionDialog;
    public transient TextView txtDecDetail;
    public transient ProgressBar decryptionProgress;

    public CourseDetailFragment() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: course key, prospect flag byte
     * (non-zero means true), pid, sender name, progress.
     */
    public CourseDetailFragment(Parcel in) {
        this.courseSkuId = in.readString();
        this.isProspectLoggedIn = in.readByte() != 0;
        this.pid = in.readString();
        this.senderName = in.readString();
        this.progress=in.readInt();

    }

    /**
     * Builds fresh credentials from the keys s3Services returns; s3Services must be created first,
     * as initResources does.
     */
    public final BasicAWSCredentials getAWSCredentials() {
        return new BasicAWSCredentials(s3Services.getS3AccessKey(), s3Services.getS3SecretKey());
    }


    /**
     * Packs the fragment id, course key, prospect id and sender name into the arguments bundle;
     * initData later reads back only the last three.
     */
    public static CourseDetailFragment getNewInstance(String fragmentId, String courseSkuId, String pId, String name) {
        CourseDetailFragment frag = new CourseDetailFragment();
        Bundle args = new Bundle();
        args.putString("fragment_id", fragmentId);
        args.putString("course_key", courseSkuId);
        args.putString("prospect_id",pId);
        args.putString("SENDER_NAME", name);
        frag.setArguments(args);
        return frag;
    }

    /**
     * Builds the view once and caches it in the view field, so returning to this fragment reuses
     * the inflated layout and does not fetch the course again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initResources sets giftService, pid and mDbAdapter, which the fetch and
        // the prospect lookup need. Views are bound before any response handler writes into them.
        if(view == null) {
            view = inflater.inflate(R.layout.ui_course_detail_fragment, container, false);

            initResources();
            fetchCourseDetailFromNetwork();
            populateProspectDetails();
            initializeUIResources(view);
            addOnClickListner(this);
            doBindBus();
        }
        return view;
    }



    /**
     * Needs non-null arguments, because initData reads from the bundle directly. Credentials can
     * only be built after s3Services exists.
     */
    public final void initResources() {
        initData(this.getArguments());
        s3Services = new S3ServicesImpl(getContext());
        myCredentials = getAWSCredentials();
        giftService = new GiftServiceImpl(getContext());
        // Compares the stored user type with "prospect" ignoring case, so "Prospect" also counts
        // as a prospect login.
        isProspectLoggedIn = (LPUtility.getCurrentUserType(getContext()).equalsIgnoreCase("prospect"))? true : false;
        mDbAdapter = DBAdapter.getInstance(getContext());
    }

    /**
     * Missing keys give null values; a null pid later sends the user to the prospect-list path.
     */
    public final void initData(Bundle bundle) {
        this.courseSkuId = bundle.getString("course_key");
        this.pid = bundle.getString("prospect_id");
        this.senderName = bundle.getString("SENDER_NAME");
    }

    /**
     * Clears the description up front so that no placeholder text shows before the detail arrives.
     * For prospects it swaps the send button for the download button.
     */
    public void initializeUIResources(View rootView) {
        this.aq = new AQuery(rootView);

        this.courseTitle = (TextView) rootView.findViewById(R.id.ui_course_detail_fragment_title);
        this.courseSku = (TextView) rootView.findViewById(R.id.ui_course_detail_fragment_sku);
        this.courseDesc = (ExpandableTextView) rootView.findViewById(R.id.ui_course_detail_fragment_desc);
        this.courseActionButton = (Button) rootView.findViewById(R.id.ui_course_detail_fragment_send_bt);
        this.downloadingProgressButton = (ImageButton) rootView.findViewById(R.id.ui_course_detail_fragment_downloading_bt);

        this.stepsRv = (RecyclerView) rootView.findViewById(R.id.ui_course_detail_fragment_courses_rv);
        this.rootContainer = (LinearLayout) rootView.findViewById(R.id.ui_course_details_fragment_root_container);
        this.screenTitleTv = (TextView) rootView.findViewById(R.id.ui_audios_detail_header);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.ui_course_detail_header_progress);
        this.courseDesc.setText("");
        thumbnail = (ImageView) rootView.findViewById(R.id.ui_course_detail_header_icon);

        // Both buttons route to the same onClick branch, so only the visible one matters for which
        // action runs.
        if(isProspectLoggedIn) {
            courseActionButton.setVisibility(View.GONE);
            downloadingProgressButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registers this fragment on both buttons; the passed listener argument is not used.
     */
    public void addOnClickListner(android.view.View.OnClickListener listener) {
        this.courseActionButton.setOnClickListener(this);
        this.downloadingProgressButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The downloading and send buttons share one case. The outcome depends on the login type
        // and pid, not on which button was tapped.
        switch (v.getId()) {
            case R.id.ui_course_detail_fragment_downloading_bt:
            case R.id.ui_course_detail_fragment_send_bt:
                if(isProspectLoggedIn) {
                    startCourseDownload();
                }else{
                    // A known prospect gets a confirmation dialog before sending. Without a pid,
                    // the user picks a recipient from the prospect list.
                    if(pid!=null && !pid.isEmpty()){

                        sendCourseToProspectAfterConfirmation();
                    }else {
                        sendCourseFromProspectList();
                    }

                }
                break;
        }
    }



    /**
     * Shows a progress dialog and asks for the detail under request code 105. The reply comes back
     * through onSuccess(String, int) or onCancel. With no connection it shows only a message, and
     * the screen stays hidden.
     */
    public final void fetchCourseDetailFromNetwork() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.RETRIEVING_COURSES.getValue());
            giftService.getCourseDetailFromNetwork(_getActivity(), new IEventListnerWrapper(this, 105), this.courseSkuId, isProspectLoggedIn);
        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Fills the header, description and SKU, then builds a new steps adapter each time. Nested
     * scrolling is turned off so the list scrolls with its parent. The root container becomes
     * visible only here.
     */
    public final void displayCourseDetails(CourseDetail courseDetail) {
        if (courseDetail == null) {
            return;
        }
        loadPicture(courseDetail.getImageUrl());
        this.courseTitle.setText(courseDetail.getTitle());
        this.screenTitleTv.setText(courseDetail.getTitle());
        this.courseDesc.setText(courseDetail.getDescription());
        this.courseSku.setText(courseDetail.getSkuId());
        // The step list is handed to the adapter as is; this fragment is passed as the click
        // listener for step rows and icons.
        List<CourseStep> courses = courseDetail.getCourseSteps();
        this.adapter = new CourseStepsAdapter(courses, getContext(), this);
        stepsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        stepsRv.setAdapter(this.adapter);
        stepsRv.setNestedScrollingEnabled(false);
        rootContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the placeholder first so a failed or slow load still shows something. The callback
     * replaces it only when a bitmap arrives, and a null bitmap leaves the placeholder in place.
     */
    public final void loadPicture(String imageUrl) {
        this.thumbnail.setImageResource(R.drawable.placeholder);
        // The two true flags ask AQuery to use its memory and file caches; the 0, 0 pair sets no
        // target width and no fallback resource.
        this.aq.id(this.thumbnail.getId()).image(imageUrl, true, true, 0, 0, new BitmapAjaxCallback() {
            @Override
            public void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                if (bm != null) {
                    iv.setImageBitmap(bm);
                }
            }
        });
    }

    /**
     * Runs after a successful request 105. It assumes the response holder carries course data,
     * since onSuccess checks only the holder and its response for null.
     */
    public final void handleCourseDetailRespose(CourseDetailResponseHolder holder) {
        this.courseDetail = holder.getResponse().getCourseDetailData();
        // Copies the course SKU onto every step before any download key is built; those keys
        // combine the step's course SKU and nid.
        this.courseDetail.setCourseSkuOnSteps();
        // Publishes the course to the shared manager. downloadCompleteCourse and
        // invalidateCourseDownloadingState read it back from there.
        this.mStepManager.setCourse(this.courseDetail);
        this.mStepManager.setContext(getContext());
        // Thumbnails for the course and its steps are built with the S3 service and credentials
        // before the views are filled, so the adapter sees the results.
        CoursesUtil.buildCourseThumbnail(this.courseDetail, this.s3Services, this.myCredentials);
        CoursesUtil.buildCourseStepsThumbnails(this.courseDetail.getCourseSteps(), this.s3Services, this.myCredentials);
        displayCourseDetails(this.courseDetail);
        // Logs the course-opened event. The download state is then refreshed so the button icon
        // matches the queue, and the progress dialog from the fetch is closed last.
        logEventOnFirebase();
        invalidateCourseDownloadingState();
        stopProgressDialog();
    }

    /**
     * Reports the prospect id from preferences along with the course SKU, title and number of
     * steps.
     */
    public final void logEventOnFirebase() {
        if(isProspectLoggedIn){ //only log firebase for prospects
            String prospectId = AppPreference.getValue(getActivity(), "prospect_id");
            AnalyticsTracker.getInstance(getContext()).trackCourseOpenedEvent(prospectId, courseDetail.getSkuId(), courseDetail.getTitle(), courseDetail.getCourseSteps().size());
            DashboardNotificationsTracker.getInstance(getContext()).trackCourseOpenedEvent(courseDetail.getSkuId());
        }
    }

    /**
     * Handles request 100 (send course). A missing response shows the server-not-responding
     * message. A false status shows the server's own message. A true status records the send,
     * flags the gift home screen and shows the success dialog. The progress dialog closes for
     * every request type.
     */
    public void onSuccess(Object obj, int requestType) {
        if(requestType == 100){
            SendCourseResponseHolder responseHolder = (SendCourseResponseHolder)obj;
            if(responseHolder.getResponse() != null) {
                if(responseHolder.getResponse().isStatus()) {
                    AnalyticsTracker.getInstance(getContext()).trackSendCourseEvent(pid, courseSkuId, courseDetail.getTitle());
                    // Tells GiftSendHomeFragment that an item was just sent, so it can react when
                    // the user returns.
                    GiftSendHomeFragment.setHasReturnedAfterSendingItem(true);
                    DialogUtils.showDialogMessageWithBack(_getActivity(), _getActivity().getString(R.string.gift_send));
                }else{
                    DialogUtils.showDialogMessageWithBack((DefaultTabActivity)(getContext()), responseHolder.getResponse().getMessage());
                }
            }else{
                NetworkUtil.showServerNotResponding(getContext());
            }
        }

        stopProgressDialog();
    }

    /**
     * Any server failure, whatever the type, closes the progress dialog and shows the same
     * not-responding message.
     */
    public void onFailure(ServerResponse response, int errorType) {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    /**
     * Exceptions are treated like server failures; the request code is ignored.
     */
    public void onFailure(Exception exception, int notUsed) {
        stopProgressDialog();
        NetworkUtil.showServerNotResponding(getContext());
    }

    @Override
    public void onCourseStepClick(CourseStep step) {
        if(isProspectLoggedIn) { //Only prospects should be able to view the course step
            this.clickedStep = step;
            String prospectId = AppPreference.getValue(getActivity(), "prospect_id");
            clickedStep.setCourseSkuId(courseDetail.getSkuId());
            clickedStep.setSenderName(senderName);
            // Records the step opening, then pushes the step detail screen on the prospect gifts
            // tab, passing this fragment along with the step.
            logEventOnFirebase(prospectId, clickedStep.getCourseSkuId(), clickedStep.getSkuId(), clickedStep.getTitle(), clickedStep.getContentItemTypeName());
            ((DefaultTabActivity) getContext()).pushFragments("PROSPECT_TAB_Gifts", CourseStepDetailsFragment.getNewInstance(clickedStep, prospectId, this), true, true);
        }
    }
    /**
     * Reports the course SKU from courseDetail to the analytics tracker, while the dashboard
     * tracker gets the courseSku argument. The two match only because callers set the step's
     * course SKU from courseDetail first.
     */
    public final void logEventOnFirebase(String prospectId, String courseSku, String stepSku, String stepTitle, String stepType){
        AnalyticsTracker.getInstance(getContext()).trackCourseStepOpenedEvent(prospectId, courseDetail.getSkuId(), stepSku, stepTitle, stepType);
        DashboardNotificationsTracker.getInstance(getContext()).trackCourseStepOpenedEvent(courseSku, stepSku);
    }
    /**
     * For a prospect, a saved and still-present encrypted file is decrypted into the temp folder
     * and opened when updateStatus reports code 0. Otherwise the step content is loaded through
     * CoursesContentManager.
     */
    @Override
    public void onCourseIconClick(CourseStep step) {
        if(isProspectLoggedIn) { //Only prospects should be able to view the course step
            this.clickedStep = step;
            clickedStep.setCourseSkuId(courseDetail.getSkuId());
            // The download key must be built the same way as in prepareDownloadDTO, or the
            // persisted entry is not found.
            String key = CoursesUtil.getDownloadKey(this.clickedStep.getCourseSkuId(), this.clickedStep.getNid());
            CommonDownloadDTO dto = DownloadPersistenceUtil.getDTOFromPersistance(getContext(), key);

            // All four checks must pass to decrypt: a persisted entry, marked saved, whose local
            // file exists, and a temp folder that exists or can be made. The last check is given a
            // permission error message for the user.
            if (dto != null && dto.isSaved() && AppFolderUtil.isSaved(dto.getLocalFilePath()) && AppFolderUtil.checkForAppFolder(getContext(), CoursesUtil.generateCourseTempFolderPath(), getContext().getString(R.string.error_msg_no_media_permission_download))) {
                // Decrypts from the stored local path into the course temp folder under the
                // entry's local file name, and reports progress and results back to this fragment.
                AsyncTask<Void, Integer, Void> decryptFIle = new AsyncDecryptFile(getActivity().getApplicationContext(), dto.getLocalFilePath(), CoursesUtil.generateCourseTempFolderPath() + dto.getFileNameLocal(), this);
                // The dialog is shown before the task starts, so the first updateProgress call has
                // views to update.
                showDecryptiondialog();
                // On API 11 and later the task runs on the shared thread pool, so it does not
                // queue behind other AsyncTasks on the serial executor.
                if (Build.VERSION.SDK_INT >= 11) {
                    decryptFIle.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    decryptFIle.execute();
                }
            } else {
                CoursesContentManager.getInstance().loadStepContent(getActivity(), this.clickedStep, progressBar, this);
            }
        }
    }
    /**
     * Builds a modal, untitled dialog that cannot be dismissed until updateProgress reaches 99 or
     * more. It also resets the fragment's header progress bar to 0.
     */
    public final void showDecryptiondialog() {
        decryptionDialog = new Dialog(getContext());
        decryptionDialog.getWindow();
        decryptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        decryptionDialog.setContentView(R.layout.decryption_prg_dialog);
        decryptionDialog.setCanceledOnTouchOutside(false);
        decryptionDialog.setCancelable(false);
        txtDecDetail = (TextView) decryptionDialog.findViewById(R.id.ui_dec_txt_detail);
        decryptionProgress = (ProgressBar) decryptionDialog.findViewById(R.id.ui_dec_progress_bar);
        if (txtDecDetail != null) {
            txtDecDetail.setText("0%");
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
        decryptionDialog.setCancelable(false);
        decryptionDialog.show();



    }

    /**
     * The string is quoted even when pid is null, because String.valueOf turns null into the text
     * "null". A cursor that is null or empty leaves mProspectInfo with no data.
     */
    public void populateProspectDetails() {
        // Single quotes are doubled so the id stays inside the SQL string literal
        String prospectQuery = "select * from PROSPECT_INFO where PID= '" + String.valueOf(pid).replace("'", "''") + "' ";
        Cursor cursor = mDbAdapter.executeReadQuery(prospectQuery);
        try {
            setProspectInfo(cursor);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Always replaces mProspectInfo with a new object. Only the first row is read, so duplicate
     * ids use whichever row the query returns first.
     */
    public final void setProspectInfo(Cursor cursor)
    {
        mProspectInfo = new LtdPAProspectInfo();
        if (cursor != null && cursor.moveToFirst()) {
            mProspectInfo.setProspectInfoDataFromCursor(cursor);
        }

    }

    /**
     * Fills in the prospect's full name, for example "Jane" and "Doe" become "Jane Doe", in place
     * of PROSPECT-NAME-PLACEHOLDER in the confirmation text.
     */
    public final void sendCourseToProspectAfterConfirmation() {
        String prospectName = mProspectInfo.getFirstName()+" "+mProspectInfo.getLastName();
        String msg = _getActivity().getResources().getString(R.string.dlg_msg_confirm_send_course_to_user);
        msg = msg.replace("PROSPECT-NAME-PLACEHOLDER", prospectName);
        showConfirmationDialog(msg);
    }

    /**
     * A non-cancelable dialog: OK starts the send, and Cancel only closes the dialog.
     */
    public final void showConfirmationDialog(String msg) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(_getActivity(), R.style.customDialogCenteredTitle);
        alertDialog.setTitle(getResources().getString(R.string.confirm));
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(getResources().getString(R.string.btn_ok_text), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendCourseToProspect();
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
     * Sends under request code 100, handled in onSuccess(Object, int). The last argument is true
     * when the prospect's stored IBO id differs from the signed-in IBO id.
     */
    public final void sendCourseToProspect() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            startProgressDialog(ApplicationConstants.DialogMessages.SENDING_COURSE.getValue());
            String iboId = AppPreference.getValue(getActivity(), "ibo_id");
            String prospectId = pid;
            // Reads the prospect's record from the local database again instead of using
            // mProspectInfo, and compares its IBO id with the signed-in one below.
            String prospectIboId = ProspectsForIboServiceImpl.getProspectInfoFromDB(prospectId, getContext()).getIboId();
            giftService.sendCourse(_getActivity().getSpiceManager(), new NetworkRequestListener(this, 100), iboId, prospectId, courseSkuId, !prospectIboId.equals(iboId));

        } else {
            DialogUtils.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Refreshes the downloading flag first. If nothing is downloading, every step's media is
     * queued. If something already is, the user goes to the downloads screen.
     */
    public final void downloadCompleteCourse() {
        invalidateCourseDownloadingState();
        if (!this.mStepManager.getCourse().isDownloading()) {
            List<CommonDownloadDTO> itemsToDownload = getDownloadDTOsForCourse(mStepManager.getCourse());
            for (CommonDownloadDTO dto : itemsToDownload) {
                downloadItem(dto);
            }
        } else if(this.mStepManager.getCourse().isDownloading()){
            goToDownloadsActivity();
        }
    }

    /**
     * Same pattern as downloadCompleteCourse, limited to one step's media entries.
     */
    public final void downloadSingleStep(CourseStep step) {
        invalidateCourseDownloadingState();
        if (!this.mStepManager.getCourse().isDownloading()) {
            List<CommonDownloadDTO> itemsToDownload = getDownloadDTOsForStep(step);
            for (CommonDownloadDTO dto : itemsToDownload) {
                downloadItem(dto);
            }
        } else if(this.mStepManager.getCourse().isDownloading()){
            goToDownloadsActivity();
        }
    }

    /**
     * Skips entries already saved, so repeated taps do not queue completed files again. Local file
     * names use the prospect id from preferences.
     */
    public final void downloadItem(CommonDownloadDTO toDownload) {
        if (!DownloadPersistenceUtil.isSaved(getContext(), toDownload.getKey())) {
            toDownload.createFileNames(getContext(), AppPreference.getValue(getContext(), "prospect_id"));
            // A trailing slash is appended to the stream folder at every queueing, so the folder
            // path ends with a separator.
            toDownload.setStreamFolder(toDownload.getStreamFolder() + "/");
            setStepDownloadingstatus(toDownload);
            startDTOdownload(toDownload);
            // The course is marked downloading even when startDTOdownload refused the item because
            // the queue was full.
            mStepManager.getCourse().setDownloading(true);
            AnalyticsTracker.getInstance(getContext()).trackCourseStepDownloading(toDownload.getTitle(), courseSkuId, toDownload.getSku(), "DownloadStarted");
        }
    }

    /**
     * Flattens all steps into one list in step order; a course with no steps gives an empty list.
     */
    public final List<CommonDownloadDTO> getDownloadDTOsForCourse(CourseDetail courseDetail) {
        List<CourseStep> courseSteps = courseDetail.getCourseSteps();
        List<CommonDownloadDTO> downloadDTOs = new ArrayList<>();
        for (CourseStep step : courseSteps) {
            List<CommonDownloadDTO> stepDTOs = getDownloadDTOsForStep(step);
            downloadDTOs.addAll(stepDTOs);
        }
        return downloadDTOs;
    }

    /**
     * One entry per media item. prepareDownloadDTO looks up entries by the step's key alone, so
     * several media items on one step share the same persisted entry.
     */
    public final List<CommonDownloadDTO> getDownloadDTOsForStep(CourseStep step) {
        List<CommonDownloadDTO> downloadDTOs = new ArrayList<>();
        for (StepMedia media : step.getStepMediaList()) {
            CommonDownloadDTO dto = prepareDownloadDTO(step, media);
            downloadDTOs.add(dto);
        }
        return downloadDTOs;
    }

    /**
     * Reuses a persisted entry when one exists for the step key. Otherwise it builds a new
     * encrypted STEP entry with a presigned stream URL and saves it before returning.
     */
    public final CommonDownloadDTO prepareDownloadDTO(CourseStep step, StepMedia media) {
        CommonDownloadDTO dto = DownloadPersistenceUtil.getDTOFromPersistance(getContext(), CoursesUtil.getDownloadKey(step.getCourseSkuId(), step.getNid()));
        if(dto == null) {
            Media stepMedia = media.getMedia();
            // The object path joins the media URL postfix and file name with "/"; for example
            // postfix "courses/a" and file "v.mp4" give "courses/a/v.mp4".
            String streamUrl = this.s3Services.getS3PreSignedUrl(stepMedia.getMediaBucketName(), stepMedia.getMediaUrlPostfix() + "/" + stepMedia.getMediaFileName());
            CommonDownloadDTO.CommonDownloadDTOBuilder builder = new CommonDownloadDTO.CommonDownloadDTOBuilder(CoursesUtil.getDownloadKey(step.getCourseSkuId(),step.getNid()), step.getSkuId(), streamUrl);
            builder.setStreamName(stepMedia.getMediaFileName());
            builder.setStreamBucket(stepMedia.getMediaBucketName());
            builder.setStreamFolder(stepMedia.getMediaUrlPostfix());
            builder.setType(ObjectType.STEP);
            builder.setCourseSku(courseSkuId);
            builder.setTitle(step.getTitle());
            builder.allowEncryption(true);

            dto = builder.build();
            // New entries point at the course download folder, the same folder that
            // startCourseDownload checks.
            dto.setLocalFolderPath(CoursesUtil.generateCourseDownloadFolderPath());
            DownloadPersistenceUtil.persistDTO(getContext(), dto);
        }
        return  dto;
    }

    /**
     * Queues only while the queue manager accepts more items; otherwise it shows the queue-limit
     * message and the item is not queued.
     */
    public final void startDTOdownload(CommonDownloadDTO toDownload) {
        if (canAddItemsToDownloadManager()) {
            addDTOToDQ(toDownload);
        }else{
            DialogUtils.showDialogMessage(getContext(), getContext().getString(R.string.dlg_title_queue_limitation_msg));
        }
    }

    /**
     * Wraps the entry in a WAITING request keyed by the entry's key, with type and status stored
     * as enum ordinals, queues it, and then tells the STEP listeners so lists refresh.
     */
    public final void addDTOToDQ(CommonDownloadDTO toDownload) {
        DownloadRequest req = new DownloadRequest(toDownload.getKey(), toDownload.getType().ordinal(), DownloadingStatus.WAITING.ordinal(), 0, 0, 0, "");
        req.setRequestedObject(toDownload);
        req.setTitle(toDownload.getTitle());
        // The queue manager singleton is fetched with the S3 keys so it can sign transfers if it
        // is created here.
        DownloadingQueueManager.getInstance(getActivity().getApplication(), s3Services.getS3AccessKey(), s3Services.getS3SecretKey()).addToQueue(req, getContext());
        toDownload.setDownloading(true);
        CommonListenerManager.getInstance().notifyListDataChanged(toDownload.getType());
    }

    /**
     * Asks whether to download; the dialog's result comes back as request 104 to onSuccess, which
     * downloads clickedStep.
     */
    public final void showDownloadPrompt() {
        DialogUtils.showDialogWithCallBack(getContext(), getString(R.string.msg_title_download_course), getString(R.string.msg_download_course), new IEventListnerWrapper(this, 104), getString(R.string.download), getString(R.string.cancel));
    }

    /**
     * Hands the S3 keys to the downloads screen as intent extras.
     */
    public final void goToDownloadsActivity(){
        Intent intent = new Intent(getContext(), DownloadingQueueActivity.class);
        intent.putExtra("s3AccessKey", s3Services.getS3AccessKey());
        intent.putExtra("s3SecretKey", s3Services.getS3SecretKey());
        startActivity(intent);
    }


    /**
     * Only a partly downloaded entry is marked downloading here; new entries keep their current
     * flag until addDTOToDQ sets it.
     */
    public final void setStepDownloadingstatus(CommonDownloadDTO dto) {
        if (dto.isPartialDownloaded()) {
            dto.setDownloading(true);
        }
    }

    /**
     * When no queue manager is running yet, items are always allowed; the limit applies only once
     * a manager exists.
     */
    public final boolean canAddItemsToDownloadManager() {
        return (DownloadingQueueManager.isMangerAlive()) ? DownloadingQueueManager.getInstance(getActivity().getApplication(), s3Services.getS3AccessKey(), s3Services.getS3SecretKey()).canAddItems() : true;
    }

    @Override
    public void updateDownloadStatus(String message, CommonDownloadDTO item) {
    }

    /**
     * Download-list changes can arrive off the main thread, so the refresh is posted to the UI
     * thread. This assumes the fragment is still attached to an activity.
     */
    @Override
    public void onDataSetChanged() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                invalidateCourseDownloadingState();
            }
        });
    }

    /**
     * Listening for STEP list changes runs only while the fragment is started. onStop removes all
     * STEP listeners, not just this one.
     */
    @Override
    public void onStart() {
        CommonListenerManager.getInstance().addListeners(this, ObjectType.STEP);
        super.onStart();
    }

    @Override
    public void onStop() {
        CommonListenerManager.getInstance().removeAllListeners(ObjectType.STEP);
        super.onStop();
    }

    /**
     * Refreshes the download button on every resume, for example after returning from the
     * downloads screen or a step screen.
     */
    @Override
    public void onResume() {
        invalidateCourseDownloadingState();
        super.onResume();
    }

    /**
     * Request 105 parses the course detail, and a missing holder or response is handled like a
     * cancel. Request 104 is the download prompt's confirm. It first pops the fragment stack once
     * if a return to this screen was staged, then downloads the clicked step.
     */
    @Override
    public void onSuccess(String response, int requestType) {
        if(requestType == 105) {
            CourseDetailResponseHolder courseDetailHolder = CoursesUtil.parseCourseDetailResponse(response);
            if (courseDetailHolder == null || courseDetailHolder.getResponse() == null) {
                onCancel(requestType);
            } else {
                handleCourseDetailRespose(courseDetailHolder);
            }
        }
        else if(requestType == 104){
            if(ShouldGoBackToCourseDetailsScreen){
                _getActivity().popFragments();
                ShouldGoBackToCourseDetailsScreen = false;
            }
            startStepDownload(clickedStep);
        }
    }

    /**
     * Cancel on 105 ends the fetch with the not-responding message. Cancel on 106 shows the
     * download prompt.
     */
    @Override
    public void onCancel(int requestType) {
        if(requestType == 105) {
            stopProgressDialog();
            NetworkUtil.showServerNotResponding(getContext());
        }
        else if(requestType == 106){
            showDownloadPrompt();
        }
    }

    /**
     * Needs external storage and a course download folder that exists or can be made. It does
     * nothing when no detail has loaded yet or the course is already saved.
     */
    public void startCourseDownload() {
        if (ExternalStorageHandler.isExternalStorageAvailable() && AppFolderUtil.checkForAppFolder(getContext(), CoursesUtil.generateCourseDownloadFolderPath(), getContext().getString(R.string.error_msg_no_media_permission_download))) {
            if (this.courseDetail != null && !this.courseDetail.isSaved()) {
                downloadCompleteCourse();
            }
        } else {
            DialogUtils.showDialogMessage(getContext(), getContext().getString(R.string.error_msg_external_storage_not_available));
        }
    }


    /**
     * A null step takes the same branch as missing storage, so the user sees the
     * storage-unavailable message.
     */
    public void startStepDownload(CourseStep step) {
        if (ExternalStorageHandler.isExternalStorageAvailable() && AppFolderUtil.checkForAppFolder(getContext(), CoursesUtil.generateCourseDownloadFolderPath(), getContext().getString(R.string.error_msg_no_media_permission_download)) && step != null) {
            downloadSingleStep(step);
        } else {
            DialogUtils.showDialogMessage(getContext(), getContext().getString(R.string.error_msg_external_storage_not_available));
        }
    }
    /**
     * Clamps progress to 0 to 100, for example 120 becomes 100 and -5 becomes 0. From 99 upward
     * the dialog can be dismissed. The views are updated on the UI thread.
     */
    @Override
    public void updateProgress(int iProgress) {
        this.progress = iProgress;
        if (iProgress < 0) {
            this.progress = 0;
        } else if (iProgress > 100) {
            this.progress = 100;
        }

        // Only the dialog flags change here, off the UI thread; this needs showDecryptiondialog to
        // have run, or decryptionDialog is null.
        if (this.progress >= 99) {
            this.decryptionDialog.setCanceledOnTouchOutside(true);
            this.decryptionDialog.setCancelable(true);
        }

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                decryptionProgress.setProgress(progress);
                txtDecDetail.setText(progress + "%");

            }
        });
    }

    /**
     * Closes the decryption dialog, then acts on the result code. 0 opens the decrypted step
     * content, 1 shows the insufficient-space message, 2 shows the old-file error. Other codes
     * only close the dialog.
     */
    @Override
    public void updateStatus(int code) {

        if(decryptionDialog != null) {
            decryptionDialog.dismiss();
        }
        switch (code) {
            case 0:
                CoursesContentManager.getInstance().loadStepContent(getActivity(), clickedStep, progressBar, this);
                break;
            case 1:
                DialogUtils.showToast(getContext(), getString(R.string.error_msg_external_storage_insufficient_space_vault));
                break;
            case 2:
                DialogUtils.showToast(getContext(), getString(ErrorsMessages.VERY_OLD_FILE_NOT_DECRYPTED.value()));
                break;
        }

    }
    /**
     * Closes an open decryption dialog so it does not outlive the view. The cached view's extra
     * children are removed so it can be reused by onCreateView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (decryptionDialog != null && decryptionDialog.isShowing()) {
            decryptionDialog.cancel();
        }
        ViewUtils.removeExtraneousChildern(view);
    }

    /**
     * Unregisters from EventBus only if doBindBus registered this instance, since the bus rejects
     * unregistering an unknown subscriber quietly only after this check.
     */
    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Called from elsewhere to make the next download confirmation pop one fragment before
     * downloading.
     */
    public static void stageGoBackToCourseDetailsScreen(){
        ShouldGoBackToCourseDetailsScreen = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Runs only for prospects once a detail has loaded. Queued steps give the progress icon and
     * downloading=true. A fully downloaded course gives the done icon. Anything else gives the
     * download icon. The adapter is then told to redraw its rows.
     */
    public void invalidateCourseDownloadingState(){
        if(isProspectLoggedIn && courseDetail != null) {
            // The queue check comes first, so a course that is partly saved but still queued shows
            // progress, not done.
            if (mStepManager.isAnyStepInQueue()) {
                this.mStepManager.getCourse().setDownloading(true);
                downloadingProgressButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_dl_progress));
            } else if (CoursesUtil.isCourseDownloaded(getContext(), this.courseDetail)) {
                this.mStepManager.getCourse().setDownloading(false);
                downloadingProgressButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_dl_done));
            } else {
                this.mStepManager.getCourse().setDownloading(false);
                downloadingProgressButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_download));
            }
            if(adapter != null)
                adapter.notifyDataSetChanged();
        }
    }
    public final void doBindBus() {
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    /**
     * Runs only when the build enables the download queue. A completed event with an entry is
     * logged as finished, and any other event carrying an entry is logged as failed.
     */
    @Subscribe
    public void onEvent(DownloadEvents event) {
        if(BuildConfigFactory.getCurrentBuildConfig().isDownloadingQueueEnabled())
        {
            CommonDownloadDTO dto = event.getCommonDownloadDTO();
            if(event.getEvent().equals(DownloadEvents.downloadCompleted) && dto != null){
                AnalyticsTracker.getInstance(getContext()).trackCourseStepDownloading(dto.getTitle(), dto.getCourseSku(), dto.getSku(), "DownloadFinished");
            }else if(dto != null){
                AnalyticsTracker.getInstance(getContext()).trackCourseStepDownloading(dto.getTitle(), dto.getCourseSku(), dto.getSku(), "DownloadFailed");
            }
        }

    }

    /**
     * Opens the prospect list on the send-gifts tab, passing this fragment and the loaded course
     * so a prospect can be chosen there.
     */
    public final void sendCourseFromProspectList() {
        _getActivity().pushFragments("tab_ibo_send_gifts", ProspectListFragment.newInstance(false, "tab_ibo_send_gifts", null, null, null, this, this.courseDetail), true, true);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the plain fields, in the order the Parcel constructor reads them; the prospect
     * flag is stored as one byte, 1 or 0.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.courseSkuId);
        parcel.writeByte((byte) (this.isProspectLoggedIn ? 1 : 0));
        parcel.writeString(this.pid);
        parcel.writeString(this.senderName);
        parcel.writeInt(this.progress);


    }

    /**
     * Rebuilds instances through the Parcel constructor; transient fields come back null until
     * onCreateView runs.
     */
    public static final Creator<CourseDetailFragment> CREATOR = new Creator<CourseDetailFragment>() {
        @Override
        public CourseDetailFragment createFromParcel(Parcel in) {
            return new CourseDetailFragment(in);
        }

        @Override
        public CourseDetailFragment[] newArray(int size) {
            return new CourseDetailFragment[size];
        }
    };
}
