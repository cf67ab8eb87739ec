/*
 * Lets the user replace their intro video by recording one, picking one from the device or
 * resetting it to the default, then uploads the file or saves the setting. A confirmation dialog
 * opens a chooser dialog, and it may be preceded by a legal disclaimer. Recorded videos are
 * written straight into the private directory, while picked ones are first copied there by a
 * background task. Either path ends in an S3FileUploader that is registered in UploadHelper under
 * the current user id, so a newly created view can reattach to an upload still running. The
 * default option calls the REST API with an empty video name. The upload listener and the REST
 * response both end in handleUpdateVideoNameResponse, which stores the returned video values in
 * AppPreference and clears the user's upload task.
 */
package com.rensatia.adv.fragment.iboprofile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.S3FileUploader;
import com.rensatia.adv.fragment.base.MediaSelectFragment;
import com.rensatia.adv.listener.IEventListner;
import com.rensatia.adv.model.setvideo.SetVideoResponseHolder;
import com.rensatia.adv.network.requestlistner.RequestResponseListener;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.FileUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.PermissionsUtil;
import com.rensatia.adv.util.ViewUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.UploadHelper;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.dialogs.LegalNoticeDialog;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.rensatia.adv.util.dialogs.YesNoAlertDialog;
import com.visionglobalinfo.professional.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import utils.CommonValidationsUtils;

/**
 * Acts as its own click listener, dialog listener (onSuccess(String) and onCancel) and server
 * listener (onSuccess(Object, int) and onFailure). The two onSuccess overloads are unrelated
 * callbacks that only share a name.
 */
public class IboCaptureVideo extends MediaSelectFragment implements View.OnClickListener, IEventListner, ServerConnectListener {

    public transient View view;
    public transient Context context;
    public transient Button uploadVideo, previewVideo;
    public transient ProgressBar progressBar;
    public S3Services s3Services;
    public static final long serialVersionUID = 1L;
    /**
     * Name of the camera output file, set in captureVideoFromCamera and read in onActivityResult
     * for request code 1. It is saved with the instance state because the fragment can be
     * recreated while the camera app is in front, and the path would otherwise be lost.
     */
    public String fileName;
    public transient TextView fileSize;

    private static final String STATE_FILE_NAME = "fileName";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh creation has no bundle, so fileName stays null until a recording starts.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString(STATE_FILE_NAME);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_FILE_NAME, fileName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached in the field and reused when the fragment returns from the
        // back stack, so setup runs only on the first call. initializeUIResources must come first
        // because the later calls read the views and the context it assigns.
        if (view == null) {
            view = inflater.inflate(R.layout.ui_intro_video, container, false);
            initializeUIResources(view);
            addOnClickListner(this);
            checkFileExist();
            checkForAlreadyUploading();
        }
        return view;
    }

    public final void checkFileExist() {
        // The preview button is shown only when a "video" value is stored. The upload button label
        // is set only in the empty case.
        if (!CommonValidationsUtils.isEmpty(AppPreference.getValue(getActivity(), "video"))) {
            previewVideo.setVisibility(View.VISIBLE);
            previewVideo.setText(getResources().getString(R.string.preview_button));
        } else {
            previewVideo.setText(getResources().getString(R.string.preview_button));
            previewVideo.setVisibility(View.GONE);
            uploadVideo.setText(getResources().getString(R.string.upload_intro_video_button));
        }
    }

    /**
     * Reconnects the progress bar, size label and preview button to an upload started by an
     * earlier view instance of this fragment, so its progress keeps showing after navigation.
     */
    public final void checkForAlreadyUploading() {
        String currentUserId = LPUtility.getCurrentUserId(context);
        progressBar.setProgress(0);
        if (UploadHelper.getInstance().isUploading(currentUserId)) {
            progressBar.setVisibility(View.VISIBLE);
            // The task stored for the user is expected to be an S3FileUploader. A null entry means
            // the registration is stale, so it is removed and the bar is left at zero.
            S3FileUploader instance = (S3FileUploader) UploadHelper.getInstance().get(currentUserId);
            if (instance != null) {
                instance.updateUI(progressBar, fileSize, previewVideo, new RequestListner());
            } else {
                UploadHelper.getInstance().removeTask(currentUserId);
                progressBar.setProgress(0);
            }
        } else {
            progressBar.setProgress(0);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    public void initializeUIResources(View view) {
        s3Services = new S3ServicesImpl(getActivity());
        previewVideo = view.findViewById(R.id.ui_intro_video_preview);
        uploadVideo = view.findViewById(R.id.ui_intro_video_upload);
        progressBar = view.findViewById(R.id.ui_intro_video_progress_bar);
        fileSize = view.findViewById(R.id.ui_intro_video_file_size);
        // The context field is assigned here, and later calls such as checkForAlreadyUploading and
        // the dialogs depend on it.
        this.context = getActivity();
    }

    public void addOnClickListner(View.OnClickListener onClickListener) {
        previewVideo.setOnClickListener(onClickListener);
        uploadVideo.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_intro_video_upload:
                handleChangeIntroVideoOptions();
                break;
            case R.id.ui_intro_video_preview:
                previewVideo();
                break;
            default:
                break;
        }
    }

    public final void handleChangeIntroVideoOptions() {
        // When the build config asks for a disclaimer, the legal notice reports back to this
        // fragment's onSuccess. Otherwise the flow goes straight to the change confirmation.
        if (BuildConfigFactory.getCurrentBuildConfig().shouldShowDisclaimerPopupOnIntroVideoChange()) {
            new LegalNoticeDialog(context, IboCaptureVideo.this, context.getString(R.string.intro_video_disclaimer_title)
                    , context.getString(R.string.intro_video_disclaimer)).showDisclaimerDialog();
        } else {
            showAttachementsDialogAfterConfirmation();
        }
    }

    public final void previewVideo() {
        getIboTabActivity().pushFragments("tab_ibo_profile_identifier", new IntroVideoPreviewFragment(), true, true);
    }

    /**
     * Starts the upload only when a connection exists, then registers the running task under the
     * current user id. The RequestListner passed in routes completion to
     * handleUpdateVideoNameResponse.
     */
    public void uploadIboImageToS3(String filePath) {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            S3FileUploader object = new S3FileUploader(_getActivity(), progressBar, fileSize, previewVideo, new RequestListner());
            object.setS3Services(s3Services);
            object.setFilePath(filePath);
            object.setCommonMessagesUtils(getCommonMessagesUtils());
            object.execute();
            String currentUserId = LPUtility.getCurrentUserId(context);
            UploadHelper.getInstance().put(currentUserId, object);
        } else {
            LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 comes from captureVideoFromCamera and needs no intent data, because the
        // camera wrote into the file named by fileName. Request code 2 comes from
        // openGalleryToSelectMedia and carries a content URI that must be copied before uploading.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                progressBar.setVisibility(View.VISIBLE);
                fileSize.setVisibility(View.VISIBLE);
                uploadIboImageToS3(FileUtils.getPrivateFileBasePath() + "/" + fileName);
            } else if (requestCode == 2 && intent != null) {
                if (checkIfVideoFileExtension(intent.getData())) {
                    // The copy runs off the main thread, and its onPostExecute starts the upload
                    // with the copied file's path.
                    new MoveFileToPrivateDirectory().execute(intent.getData());
                    progressBar.setVisibility(View.VISIBLE);
                    fileSize.setVisibility(View.VISIBLE);
                } else {
                    DialogUtils.showDialogMessage(getContext(), getString(R.string.valid_file_extension));
                }
            }
        }
    }

    public final boolean checkIfVideoFileExtension(Uri data) {
        // The extension is derived from the URI's MIME type rather than its name; for example
        // "video/mp4" maps to "mp4", which must appear in SUPPORTED_FILES.
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContext().getContentResolver().getType(data));
        return Arrays.asList(ApplicationConstants.SUPPORTED_FILES).contains(extension);
    }

    public final void showAttachementsDialogAfterConfirmation() {
        // The tag "intro_video_change_dialog" comes back through onSuccess(String), where it opens
        // the chooser dialog.
        YesNoAlertDialog dialog = new YesNoAlertDialog(context, this, context.getString(R.string.confirm_intro_video_change_header), context.getString(R.string.confirm_intro_video_change), "intro_video_change_dialog");
        AlertDialog alertDialog = dialog.getAlertDialog();
        alertDialog.show();
    }

    public final void showAttachmentDialog() {
        LayoutInflater inflater = _getActivity().getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(_getActivity(), R.style.customDialogCenteredTitle);
        // The dialog cannot be dismissed by tapping outside, so every button cancels it
        // explicitly.
        final View dialogView = inflater.inflate(R.layout.ui_activity_ibo_capture_video, null);
        builder.setCancelable(false);
        builder.setView(dialogView);
        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
        Button takePicture = dialogView.findViewById(R.id.ui_activity_ibo_record_video);
        takePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen mode is stored before the permission check because
                // checkReadStoragePermissions reads isCameraMode to decide between camera and
                // gallery.
                setCameraMode(true);
                checkReadStoragePermissions();
                alertDialog.cancel();
            }
        });
        Button selectPicture = dialogView.findViewById(R.id.ui_activity_ibo_use_existing_vidoe);
        selectPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCameraMode(false);
                checkReadStoragePermissions();
                alertDialog.cancel();
            }
        });

        Button defaultVideo = dialogView.findViewById(R.id.ui_activity_ibo_use_default_vidoe);
        defaultVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting to the default needs the network for the REST call, so the offline
                // case only shows a message and still closes the dialog.
                if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
                    setDefaultIntroVideo();
                } else {
                    LPUtility.showDialogMessage(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
                }
                alertDialog.cancel();
            }
        });

        Button cancleRecording = dialogView.findViewById(R.id.ui_activity_ibo_cancle_video_record);
        cancleRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }
            }
        });
    }

    public final void setDefaultIntroVideo() {
        startProgressDialog(getResources().getString(R.string.saving_settings));
        // Request code 126 identifies this call in onSuccess(Object, int), which hands the
        // response to handleUpdateVideoNameResponse.
        RestCallback<SetVideoResponseHolder> restCallback = new RestCallback<>(context, IboCaptureVideo.this, 126);
        // The stored "username" is sent with an empty string as the video value.
        ApplicationController.getRestClient().getApiService().setVideoResponse(AppPreference.getValue(context, "username"), "").enqueue(restCallback);
    }


    @Override
    public void onSuccess(String dialogTag) {
        // Any tag other than the change-confirmation tag, such as an accepted disclaimer, leads to
        // the confirmation dialog, so the chooser opens only after confirmation.
        if (dialogTag.equalsIgnoreCase("intro_video_change_dialog")) {
            showAttachmentDialog();
        } else {
            showAttachementsDialogAfterConfirmation();
        }
    }

    @Override
    public void checkCameraPermissions() {
        // Capture starts here only when requestCameraPermission returns true with request code 12.
        // onCameraPermissionGranted also starts it once the first grant result is granted.
        if (PermissionsUtil.requestCameraPermission(this, 12)) {
            captureVideoFromCamera();
        }
    }

    @Override
    public void openGalleryToSelectMedia() {
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Restricts the picker to data already on the device. The result comes back with request
        // code 2.
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        startActivityForResult(intent, 2);
    }

    public final void checkReadStoragePermissions() {
        // Storage read permission, request code 11, is checked before either path, so both camera
        // and gallery go through it first.
        if (PermissionsUtil.requestStorageReadPermission(this, 11)) {
            if (isCameraMode()) {
                checkCameraPermissions();
            } else {
                openGalleryToSelectMedia();
            }
        }
    }

    public final void captureVideoFromCamera() {
        Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A millisecond timestamp plus ".mp4" gives each recording a new name in the private
        // directory.
        fileName = System.currentTimeMillis() + ".mp4";
        File file = new File(FileUtils.getPrivateFileBasePath(), fileName);
        Uri outputFileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            outputFileUri = FileProvider.getUriForFile(getActivity(),
                    ApplicationController.getAppContext().getPackageName() + ".provider", file);
        } else {
            outputFileUri = Uri.fromFile(file);
        }
        // Reset the VM policy so the output URI can be handed to the camera app
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        takeVideoIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        // A quality value of 1 requests high quality from the capture intent.
        takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(takeVideoIntent, 1);
    }

    @Override
    public void onCameraPermissionGranted(int[] grantResults) {
        // Only the first result is checked, matching the single camera permission requested.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            captureVideoFromCamera();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view itself stays in the field so onCreateView can reuse it.
        ViewUtils.removeExtraneousChildern(view);
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        // The progress dialog is closed for every response before the request code is checked.
        stopProgressDialog();
        if (requestCode == 126) {
            handleUpdateVideoNameResponse((SetVideoResponseHolder) object);
        }
    }

    @Override
    public void onFailure(ServerResponse object, int requestCode) {
        stopProgressDialog();
    }

    public final void handleUpdateVideoNameResponse(SetVideoResponseHolder object) {
        // Nothing is saved when any level of the response is missing, and the upload task then
        // stays registered.
        if (object != null && object.getResponse() != null && object.getResponse().getData() != null) {
            // The key is the last argument. "video" is the same key checkFileExist reads to decide
            // whether preview is shown.
            AppPreference.saveValue(_getActivity(), object.getResponse().getData().getVideo(), "video");
            AppPreference.saveValue(_getActivity(), object.getResponse().getData().getIntroVideoDestinationUrl(), "intro_video destination_folder_ibo");
            final String currentUserId = LPUtility.getCurrentUserId(context);
            progressBar.setProgress(0);
            // Removing the task makes the next checkForAlreadyUploading treat the user as idle and
            // hide the bar.
            UploadHelper.getInstance().removeTask(currentUserId);
        }
    }

    @Override
    public void onCancel() {

    }

    /**
     * Declared as an inner class so it can reach getContext and uploadIboImageToS3 on the
     * fragment.
     */
    @SuppressLint("StaticFieldLeak")
    public class MoveFileToPrivateDirectory extends AsyncTask<Uri, Void, File> {
        private MoveFileToPrivateDirectory() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            ProgressDialogUtil.showDialog(getContext().getString(R.string.please_wait), false, getContext(), R.style.customDialog);
        }

        @Override
        public File doInBackground(Uri... params) {
            // Only the first URI is copied.
            return writeFileContent(params[0]);
        }

        @Override
        public void onPostExecute(File s) {
            ProgressDialogUtil.closeDialog();
            // A null result means the copy failed. The dialog is closed and no upload starts.
            if (s != null) {
                uploadIboImageToS3(s.getAbsolutePath());
            }
        }

        public final File writeFileContent(Uri uri) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                inputStream = getContext().getContentResolver().openInputStream(uri);
                if (inputStream != null) {
                    // Copies go into a "CacheDirectory" folder under the private path. If the
                    // folder is missing and cannot be created, the method returns null.
                    File cacheDirectory = new File(FileUtils.getPrivateFileBasePath(), "CacheDirectory");
                    boolean dirExists = cacheDirectory.exists();
                    if (dirExists || cacheDirectory.mkdir()) {
                        String extesnionType = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContext().getContentResolver().getType(uri));
                        // The file is named with a timestamp and the MIME-derived extension, for
                        // example "video/mp4" gives a name ending in ".mp4".
                        String destinationFile = cacheDirectory.getAbsolutePath() + "/" + System.currentTimeMillis() + "." + extesnionType;
                        int read = 0;
                        // Copies in 1 KB chunks until read returns -1, writing only the bytes read
                        // on each pass.
                        byte[] bytes = new byte[1024];
                        outputStream = new FileOutputStream(destinationFile);
                        while ((read = inputStream.read(bytes)) != -1) {
                            outputStream.write(bytes, 0, read);
                        }
                        outputStream.flush();
                        outputStream.close();
                        return new File(destinationFile);
                    }
                }
            } catch (IOException e) {
                // Failures are reported to DebugHelper and the method falls through to return
                // null.
                DebugHelper.trackException(e);
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    DebugHelper.trackException(e);
                }
            }
            return null;
        }
    }

    /**
     * Passed to each S3FileUploader. A successful upload result is cast to SetVideoResponseHolder
     * and handled like the default-video response, while a failure only closes the progress
     * dialog.
     */
    public class RequestListner implements RequestResponseListener {
        @Override
        public void onSuccess(Object object, int requestCode) {
            handleUpdateVideoNameResponse((SetVideoResponseHolder) object);
        }

        @Override
        public void onFailure(Exception ex, int requestCode) {
            stopProgressDialog();
        }
    }
}
