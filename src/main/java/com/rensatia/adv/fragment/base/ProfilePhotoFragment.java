/*
 * Lets the user replace a profile photo, either by taking one with the camera or by picking a JPEG
 * or PNG from storage, and uploads it to S3 with progress shown on screen. A tap opens a dialog
 * whose choice sets camera mode before the storage-read permission is checked; the inherited
 * permission routing then leads to the camera capture or the gallery picker. Both results come
 * back through onActivityResult: a camera shot is read from the file whose name was stored before
 * capture, while a gallery image is decoded on a background task and rewritten as a private
 * temporary JPEG. uploadImageOnS3 then previews the file and takes the prospect or IBO upload
 * path, registering the uploader with S3PhotoHelper under the user ID so a rebuilt view can
 * reattach to a running upload.
 */
package com.rensatia.adv.fragment.base;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.androidquery.callback.BitmapAjaxCallback;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.asynctask.S3PhotoUploader;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.FileUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaUtil;
import com.rensatia.adv.util.PermissionsUtil;
import com.rensatia.adv.util.common.S3PhotoHelper;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.rensatia.adv.util.methods.FileDownloadUploadMethods;
import com.visionglobalinfo.professional.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

import utils.CommonValidationsUtils;

public class ProfilePhotoFragment extends MediaSelectFragment implements OnClickListener {

    public static final long serialVersionUID = 1L;

    /**
     * Request code for the gallery picker; onActivityResult uses it to send a picked image through
     * the MIME type check.
     */
    private static final int REQUEST_SELECT_PHOTO = 1;

    /**
     * Request code for the camera capture, whose image is written to the file named by fileName.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 2;

    /**
     * Passed to PermissionsUtil only; MediaSelectFragment routes permission results by permission
     * name, not by these codes.
     */
    private static final int REQUEST_READ_STORAGE_PERMISSION = 11;

    private static final int REQUEST_CAMERA_PERMISSION = 12;

    /**
     * Bundle key under which fileName is kept, so a camera result that arrives after the fragment
     * is recreated still finds its file.
     */
    private static final String STATE_FILE_NAME = "fileName";

    public transient Button takeProfilePhotoBtn;

    public transient ImageView profilePic;

    public transient ProgressBar progressBar;

    /**
     * Assigned in initializeUIResources, so it is null until onCreateView has run; the dialogs in
     * this class use it.
     */
    public transient Context context;

    /**
     * Owner of the photo: the prospect ID from the arguments, otherwise the signed-in user
     * resolved in setUserID. It is also the key under which uploads are tracked in S3PhotoHelper.
     */
    public String userID;

    public transient FileDownloadUploadMethods downloadUploadMethods;

    public S3Services s3Services;

    public transient ProgressBar uploadProgressBar;

    public transient TextView tvUploadStatus;

    /**
     * Name of the camera output file. It is set just before the capture intent starts and read
     * back when the capture returns.
     */
    public String fileName;

    /**
     * True whenever the fragment has an arguments bundle (see getBundleValues). It switches both
     * URL lookup and upload between the prospect and IBO variants.
     */
    public boolean isProspectUser;

    //*****************************************************
    //                  Life Cycle Methods
    //*****************************************************

    public static ProfilePhotoFragment newInstance(String prospectId) {
        // Stores the prospect ID as an argument so it is restored with the fragment; having
        // arguments also marks the user as a prospect in onCreate.
        ProfilePhotoFragment profilePhotoFragment = new ProfilePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString(BundleConstants.ProspectProfilePhotoConstant.P_ID.getValue(), prospectId);
        profilePhotoFragment.setArguments(bundle);
        return profilePhotoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file name saved in onSaveInstanceState, because the capture result
        // may reach a recreated fragment.
        if (savedInstanceState != null) {
            fileName = savedInstanceState.getString(STATE_FILE_NAME);
        }
        // Any arguments bundle makes this a prospect fragment, even one without the ID key.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            getBundleValues(bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_FILE_NAME, fileName);
    }

    public final void getBundleValues(Bundle bundle) {
        // The ID is null if the key is absent. isProspectUser is set regardless, so setUserID will
        // not replace the ID with the current user.
        userID = bundle.getString(BundleConstants.ProspectProfilePhotoConstant.P_ID.getValue());
        isProspectUser = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_activity_ibo_profile_photo, container, false);
        // Order matters: userID and the views must be ready before listeners are attached and
        // upload state is checked, since checkForAlreadyUpoading reads both.
        setUserID();
        initializeUIResources(view);
        addOnClickListner(this);
        checkForAlreadyUpoading();
        return view;
    }

    public final void setUserID() {
        if (!isProspectUser) {
            userID = LPUtility.getCurrentUserId(getActivity());
        }
    }


    /**
     * Reattaches the screen to an upload for userID that is still registered in S3PhotoHelper, so
     * progress keeps showing after the view is rebuilt. If the registry reports an upload but
     * holds no task, the stale entry is dropped and the stored picture is loaded; with no upload,
     * the stored picture is loaded directly.
     */
    public final void checkForAlreadyUpoading() {
        uploadProgressBar.setProgress(0);
        //Check For Already Uploading!
        if (S3PhotoHelper.getInstance().isUploading(userID)) {
            final S3PhotoUploader previousTask = (S3PhotoUploader) S3PhotoHelper.getInstance().get(userID);
            if (previousTask != null) {
                previousTask.updateUI(uploadProgressBar, tvUploadStatus, userID, s3Services.getIboProfileImageName(userID));
            } else {
                S3PhotoHelper.getInstance().removeTask(userID);
                uploadProgressBar.setProgress(0);
                uploadProgressBar.setVisibility(View.GONE);
                loadPicture();
            }
        } else {
            uploadProgressBar.setProgress(0);
            uploadProgressBar.setVisibility(View.GONE);
            loadPicture();
        }
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app-private file named by the
     * temporal_file_path string. MODE_PRIVATE replaces any earlier content. Returns false only on
     * an IOException; a null bitmap throws instead.
     */
    public boolean saveTempFile(Context context, Bitmap bitmap, String strFileName) {
        try {
            FileOutputStream outputWriter = context.openFileOutput(getString(R.string.temporal_file_path), Context.MODE_PRIVATE);
            try {
                bitmap.compress(CompressFormat.JPEG, 100, outputWriter);
                Writer writer = new OutputStreamWriter(outputWriter);
                writer.close();
            } finally {
                outputWriter.close();
            }
            return true;
        } catch (IOException e) {
            DebugHelper.printException(e);
            return false;
        }
    }

    /**
     * Compresses the image at the path, then starts an uploader to the prospect key and registers
     * it under userID. Nothing is uploaded when the profile image name is null or empty, and
     * without a connection only a toast is shown.
     */
    public final void uploadProspectImgfileToS3(String fileDecodePath) {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            downloadUploadMethods.compressImage(fileDecodePath);
            String imageName = s3Services.getProfilePicImageName(userID);
            if (imageName != null && !imageName.isEmpty()) {
                //The uploader shows its progress and result on these UI elements
                S3PhotoUploader s3Uploader = new S3PhotoUploader(_getActivity(), uploadProgressBar, tvUploadStatus, userID, imageName);
                s3Uploader.setS3Services(s3Services);
                s3Uploader.setFilePath(fileDecodePath);
                String key = s3Services.getProspectProfilekey(userID);
                s3Uploader.setKey(key);
                // The task starts before it is registered. If registration throws, only a toast is
                // shown, and checkForAlreadyUpoading will not find this upload later.
                s3Uploader.execute();
                try {

                    S3PhotoHelper.getInstance().put(userID, s3Uploader);
                } catch (Exception e) {
                    LPUtility.showToast(_getActivity(), getResources().getString(R.string.general_error));
                }
            }
        } else {
            LPUtility.showToast(_getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    /**
     * Same flow as the prospect upload, except that the IBO key is what gates the upload and the
     * file is named by the IBO image name.
     */
    public final void uploadIboImgfileToS3(String fileDecodePath) {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {

            downloadUploadMethods.compressImage(fileDecodePath);
            String key = s3Services.getIboProfilePickey(userID);

            if (key != null && !key.isEmpty()) {

                S3PhotoUploader s3Uploader = new S3PhotoUploader(_getActivity(), uploadProgressBar, tvUploadStatus, userID, s3Services.getIboProfileImageName(userID));
                s3Uploader.setS3Services(s3Services);
                s3Uploader.setFilePath(fileDecodePath);
                s3Uploader.setKey(key);
                s3Uploader.execute();
                S3PhotoHelper.getInstance().put(userID, s3Uploader);
            }

        } else {
            // Offline IBO uploads report through a dialog on the stored context, while the
            // prospect path uses a toast.
            DialogUtils.showDialogMessage(context, getResources().getString(R.string.network_is_not_availabe));
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops cached bitmaps to free memory, then reloads so the ImageView is filled again from
        // the URL.
        BitmapAjaxCallback.clearCache();
        loadPicture();
    }

    /**
     * This Progress Bar is for downloading image not for uploading...
     */
    public final void loadPicture() {

        // The spinner is handed to MediaUtil.loadPicture; this method hides it itself only when no
        // URL is found.
        progressBar.setVisibility(View.VISIBLE);
        // This local shadows the camera-file field fileName. It holds the picture URL and leaves
        // the field untouched.
        String fileName = null;
        try {
            if (isProspectUser) {
                fileName = s3Services.getProspectProfileUrlFromS3(userID);
            } else {
                fileName = s3Services.getIboProfileUrlFromS3(userID);
            }
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
        if (fileName != null) {
            MediaUtil.loadPicture(getContext(), fileName, progressBar, profilePic, R.drawable.icon_user);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        // Re-enables the button that initializeUIResources disabled. When checkForAlreadyUpoading
        // reattaches a running task, it does not call this method.
        takeProfilePhotoBtn.setEnabled(true);
    }

    //*****************************************************
    //                  UI Resource Methods
    //*****************************************************

    public void initializeUIResources(View view) {
        // context and s3Services are created here, so upload, download and dialog code all depend
        // on onCreateView having run.
        context = getActivity();
        s3Services = new S3ServicesImpl(context);
        takeProfilePhotoBtn = (Button) view.findViewById(R.id.ui_actvity_ibo_profile_pic_takeImageBtn);
        profilePic = (ImageView) view.findViewById(R.id.ui_actvity_ibo_profile_pic);
        progressBar = (ProgressBar) view.findViewById(R.id.ui_actvity_ibo_profile_pic_progressBar1);
        uploadProgressBar = (ProgressBar) view.findViewById(R.id.ui_actvity_ibo_profile_pic_uploadbar);
        tvUploadStatus = (TextView) view.findViewById(R.id.ui_actvity_ibo_profile_pic_uploadStatus);

        downloadUploadMethods = new FileDownloadUploadMethods(_getActivity(), s3Services);
        takeProfilePhotoBtn.setEnabled(false);
    }

    public void addOnClickListner(OnClickListener onClickListener) {
        takeProfilePhotoBtn.setOnClickListener(onClickListener);
    }

    //*****************************************************
    //                      Upload Photo
    //*****************************************************

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera results need only resultCode, because the image is already in the file named by
        // fileName. Gallery results read the Uri from data.
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            uploadPhotoFromCamera(resultCode);
        } else if (requestCode == REQUEST_SELECT_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                String MimeType = getMimeType(data.getData());
                // A null MIME type ends handling without any message.
                if (MimeType != null) {
                    // The type is lowercased before comparison, so IMAGE/PNG matches the png
                    // string as well.
                    if (MimeType.toLowerCase().equals(getString(R.string.type_jpeg)) || MimeType.toLowerCase().equals(getString(R.string.type_jpg)) || MimeType.toLowerCase().equals(getString(R.string.type_png))) {
                        // Decoding and saving run off the main thread in imageLoader; the upload
                        // starts from its onPostExecute.
                        new imageLoader().execute(data.getData());
                    } else {
                        DialogUtils.showDialogMessage(context, getString(R.string.wrong_file_type));
                    }
                }
            }
        }

    }

    /**
     * Content Uris ask the ContentResolver for the type. Any other scheme derives it from the
     * extension in the Uri string: for example, a file Uri ending in .PNG gives PNG, which is
     * lowercased to png before the lookup.
     */
    public String getMimeType(Uri uri) {
        String mimeType = null;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = getActivity().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    public final void uploadPhotoFromCamera(int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            // Rebuilds the path the camera wrote to from fileName, which onPicImageFromCamera set
            // and onSaveInstanceState preserves.
            String fileDecodePath = FileUtils.getPrivateFileBasePath() + "/" + fileName;
            uploadImageOnS3(fileDecodePath);
        }
    }

    public final void uploadImageOnS3(String fileDecodePath) {
        Bitmap bitmap = null;
        // The preview is best effort: a file that fails to decode still goes on to upload, and
        // only an empty path stops the upload.
        if (!CommonValidationsUtils.isEmpty(fileDecodePath)) {
            bitmap = com.rensatia.adv.util.validation.CommonValidationsUtils.decodeFile(fileDecodePath);
        }
        if (bitmap != null) {
            profilePic.setImageBitmap(bitmap);
        }
        if (!CommonValidationsUtils.isEmpty(fileDecodePath)) {
            if (isProspectUser) {
                uploadProspectImgfileToS3(fileDecodePath);
            } else {
                uploadIboImgfileToS3(fileDecodePath);
            }
        } else {
            DialogUtils.showDialogMessage(context, getString(R.string.can_not_upload_to_server));
        }
    }

    //*****************************************************
    //               ON Click Events Methods
    //*****************************************************


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ui_actvity_ibo_profile_pic_takeImageBtn:
                showAttachmentDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a dialog with three buttons that cannot be dismissed by back or outside touch. Both
     * photo buttons record the chosen source in camera mode before asking for storage permission,
     * because MediaSelectFragment reads that mode when the permission result arrives later.
     */
    public final void showAttachmentDialog() {
        LayoutInflater factory = _getActivity().getLayoutInflater();
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(_getActivity(), R.style.customDialogCenteredTitle);
        final View closeWindowLayoutView = factory.inflate(R.layout.ui_reset_image_dialog, null);
        imageDialog.setCancelable(false);
        imageDialog.setView(closeWindowLayoutView);
        final AlertDialog alertDialog = imageDialog.create();
        // Called between create and show, because a window feature must be requested before the
        // dialog installs its content.
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
        final Button iboProfilePhoto = (Button) closeWindowLayoutView.findViewById(R.id.ui_reset_image_dialog_ibo_profile_photo);
        iboProfilePhoto.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCameraMode(true);
                checkReadStoragePermissions();
                alertDialog.cancel();
            }
        });
        final Button useExitPhoto = (Button) closeWindowLayoutView.findViewById(R.id.ui_reset_image_dialog_use_existing_photo);
        useExitPhoto.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCameraMode(false);
                checkReadStoragePermissions();
                alertDialog.cancel();
            }
        });

        final Button cancelPhotoUpdate = (Button) closeWindowLayoutView.findViewById(R.id.ui_reset_image_dialog_cancel_photo_update);
        cancelPhotoUpdate.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null) {
                    alertDialog.cancel();
                }
            }
        });
    }

    public final void onPicImageFromCamera() {
        if (getActivity() != null && isAdded()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A millisecond-timestamp name: a clock reading of 1234567 ms gives 1234567.jpg. It is
            // stored in the field so the result handler can rebuild the path.
            fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(FileUtils.getPrivateFileBasePath(), fileName);
            Uri fileUri;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(getActivity(),
                        ApplicationController.getAppContext().getPackageName() + ".provider",
                        file);
            } else {
                fileUri = Uri.fromFile(file);
            }

            // Installs an empty VM policy for the whole process, which turns off StrictMode VM
            // checks, including file Uri exposure.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());

            // With EXTRA_OUTPUT, the camera app writes the full image to fileUri instead of
            // returning it in the result data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * Copies the picked image into the private temporary file off the main thread. It uses the
     * enclosing fragment's activity from the worker thread, and its constructor is private, so
     * only this fragment creates it.
     */
    public class imageLoader extends AsyncTask<Uri, Void, Void> {

        private boolean saved;

        private imageLoader() {
        }

        @Override
        public void onPreExecute() {
            // The spinner started here is stopped first thing in onPostExecute, before any early
            // return.
            startProgressDialog(ApplicationConstants.DialogMessages.LOADING_IMAGE.getValue());
        }

        @Override
        public Void doInBackground(Uri... uris) {
            InputStream input = null;
            try {
                // If the fragment has detached, getActivity() is null and the exception is caught,
                // which leaves saved false.
                input = getActivity().getContentResolver().openInputStream(uris[0]);
                // An undecodable stream gives a null bitmap, which makes saveTempFile throw; the
                // catch leaves saved false. A picked PNG is re-encoded as JPEG here.
                Bitmap bitmap = BitmapFactory.decodeStream(input);
                saved = saveTempFile(getActivity(), bitmap, getString(R.string.temporal_file_path));

            } catch (Exception e) {
                DebugHelper.printException(e);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        DebugHelper.printException(e);
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            stopProgressDialog();
            // Stops the spinner before this check, so it is dismissed even when the fragment has
            // gone; no views are touched after a detach.
            if (getActivity() == null || !isAdded()) {
                return;
            }
            if (!saved) {
                DialogUtils.showDialogMessage(context, getString(R.string.can_not_upload_to_server));
                return;
            }
            // Matches where openFileOutput wrote: the app's files directory followed by the
            // temporal_file_path name.
            uploadImageOnS3(getActivity().getFilesDir() + String.valueOf('/') + getString(R.string.temporal_file_path));
        }
    }

    @Override
    public void onCameraPermissionGranted(int[] grantResults) {
        // Launches the camera only if the first result is granted; a denial or an empty result
        // does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onPicImageFromCamera();
        }
    }

    public final void checkReadStoragePermissions() {
        // When this returns true, the flow continues at once. When it returns false, it can resume
        // only through onRequestPermissionsResult and onReadPermissionGranted, which check camera
        // mode the same way.
        if (PermissionsUtil.requestStorageReadPermission(this, REQUEST_READ_STORAGE_PERMISSION)) {
            if (isCameraMode()) {
                checkCameraPermissions();
            } else {
                openGalleryToSelectMedia();
            }
        }
    }

    @Override
    public void checkCameraPermissions() {
        // A true result opens the camera directly; otherwise the grant arrives later through
        // onCameraPermissionGranted.
        if (PermissionsUtil.requestCameraPermission(this, REQUEST_CAMERA_PERMISSION)) {
            onPicImageFromCamera();
        }
    }

    @Override
    public void openGalleryToSelectMedia() {
        if (getActivity() != null && isAdded()) {
            Intent pictureActionIntent = new Intent();
            pictureActionIntent.setType("image/*");
            pictureActionIntent.setAction(Intent.ACTION_GET_CONTENT);
            pictureActionIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(pictureActionIntent, REQUEST_SELECT_PHOTO);
        }
    }

}
