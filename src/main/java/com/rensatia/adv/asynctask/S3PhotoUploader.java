/*
 * Uploads a local photo to S3 on a background thread, shows percentage and bytes sent in a
 * progress bar and text view, and then sends the new object key to the server as the picture of
 * either the signed-in user's profile or a prospect. The caller must call setKey, setFilePath and
 * setS3Services before execute, because the constructor sets none of them and doInBackground reads
 * all three. Progress is applied only while S3PhotoHelper still holds a task for userId, and
 * onPostExecute removes that entry after showing the result dialog.
 */
package com.rensatia.adv.asynctask;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.database.DBAdapter;
import com.rensatia.adv.model.iboprofileinfo.IboBusinessProfile;
import com.rensatia.adv.model.prospectdetails.ProspectProfileResponseHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.IboProfileInfoUpdateService;
import com.rensatia.adv.serviceprovider.impl.IboProfileInfoUpdateServiceImpl;
import com.rensatia.adv.tracker.AnalyticsTracker;
import com.rensatia.adv.util.DataBytesUtil;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.common.S3PhotoHelper;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.apache.commons.io.FileUtils;

import retrofit2.Call;

import utils.CommonValidationsUtils;

public class S3PhotoUploader extends S3Uploader implements ServerConnectListener{

	/**
	 * Key of this upload in S3PhotoHelper; for prospect photos it is also the PID used to look up
	 * the prospect row.
	 */
	public String userId;
	/**
	 * Whether this name contains the stored username decides which profile gets the picture; it is
	 * also the name of the copy kept under the prospect path.
	 */
	public String fileName;
	public String tag="PHOTO_VIDEO_UPLAOD";
	/**
	 * S3 object key of the upload, also sent as the new picture value in both profile updates.
	 */
	public String key;


	public RestCallback<ProspectProfileResponseHolder> addUpdateSingleProspectCallBack;
	public Call addUpdateSingleProspectCall;

	public IboProfileInfoUpdateService updateIboInfo;
	
	/**
	 * Creates the service used for the user's profile update after the upload, then binds and
	 * shows the progress views.
	 */
	public S3PhotoUploader(DefaultTabActivity context, ProgressBar progressbar, TextView fileSize, String userIdentifier, String fileName) {
		super();
		setContext(context);
		updateIboInfo = new IboProfileInfoUpdateServiceImpl();
		updateUI(progressbar,fileSize,userIdentifier,fileName);
		
	}

	/**
	 * Makes both views visible straight away; can be called again to point this task at other
	 * views and identifiers.
	 */
	public void updateUI(ProgressBar progressbar, TextView fileSize,String userIdentifier, String fileName) {
		setFileSize(fileSize);
		setProgressBar(progressbar);
		userId=userIdentifier;
		this.fileName=fileName;
		getProgressBar().setVisibility(View.VISIBLE);
		getFileSize().setVisibility(View.VISIBLE);
	}

	@Override
	public void onPreExecute() {
		Log.d(tag, "Before setting laoder upload file");
			getProgressBar().setVisibility(View.VISIBLE);
			getProgressBar().setProgress(0);
			getFileSize().setText(getContext().getResources().getString(R.string.file_uplaoding_start));
			Log.d(tag, "@@@ After setting laoder upload file");
	}

	@Override
	public String doInBackground(Void... params) {
		Log.d(tag, "@@@ Start uplaod to s3 ");

		// Starts the transfer in the bucket named by the S3 services; a null result skips both
		// polling and waiting, and the method just returns.
		Upload uploader = getS3Services().uploadPhotoToS3( getS3Services().getS3BucketName(),key, getFilePath());
		if (uploader != null) {

			// Poll the transfer and report progress until the upload is done
			while (!uploader.isDone()) {
				long totalKb = uploader.getProgress().getTotalBytesToTransfer();
				long byteKbTransffered = uploader.getProgress().getBytesTransfered();
				long percentage = 0;
				if(totalKb != 0){
					// Multiplying before dividing keeps integer division from truncating to 0:
					// 500,000 of 2,000,000 bytes gives 50,000,000 / 2,000,000 = 25. A total of 0
					// leaves the value at 0.
					percentage = (100 * byteKbTransffered) / totalKb;
				}
				// Both numbers go as strings because the task's progress type is String;
				// onProgressUpdate parses them back.
				publishProgress(String.valueOf(percentage),String.valueOf(byteKbTransffered));
			}
			// Reached once isDone is true; waits on the transfer and then shuts down the S3
			// services' transfer manager.
			completeUploadAndCleanMemory(uploader);
		}
		return null;
	}

	@Override
	public void onPostExecute(String result) {
		// Set to 100 in every case, because doInBackground returns null whether or not a transfer
		// was started.
		getProgressBar().setProgress(100);
		// A file name containing the stored username is treated as the user's own photo; any other
		// name as a prospect's.
		if (fileName.contains(AppPreference.getValue(getContext(), "username"))) {
			updateIboProfileInfo(key);
		} else {
			updateProspectProfileInfo(key);
		}

		// Copies the file into the prospect path under fileName unless the source path already
		// names that file (compared ignoring case); a failed copy is only logged.
		if (!getFilePath().equalsIgnoreCase(getS3Services().getLTdProspectPath()+ "/" + fileName)) {
				try {
					FileUtils.copyFile(new File(getFilePath()), new File(getS3Services().getLTdProspectPath(),fileName));
				} catch (IOException e) {
					DebugHelper.printException(e);
				}
		}
		// The dialog's OK button hides the progress views later, while removal from the helper
		// happens right away.
		showDialogMessage(getContext(),ApplicationConstants.DialogMessages.UPLOAD_PHOTO_VIDEO.getValue(),getProgressBar(),getFileSize());
		removeUploadingFromHelper();	
		
	}
	
	public final void removeUploadingFromHelper() {
		// After removal, onProgressUpdate sets the bar to 0 instead of applying values for this
		// userId.
		getProgressBar().setProgress(0);
		S3PhotoHelper.getInstance().removeTask(userId);
	}

	/**
	 * Builds the full business profile from stored preferences, so the request carries the current
	 * value of every field along with the new picture key. Only business state, location and
	 * business name turn null into an empty string; the rest pass through as stored. Returns true
	 * at once, since the reply comes to this listener under request code 137.
	 */
	public final boolean updateIboProfileInfo(String relatedMediaKey) {
		String fullName = AppPreference.getValue(getContext(), "full_name");
		String primaryEmail = AppPreference.getValue(getContext(), "IBOprimaryEmail");
		String businessPhone = AppPreference.getValue(getContext(), "business_phone");
		String bio = AppPreference.getValue(getContext(), "bio");
		String firstName = AppPreference.getValue(getContext(), "firstName");
		String Lname = AppPreference.getValue(getContext(), "lastName");
		String secFname = AppPreference.getValue(getContext(), "secFirstName");
		String secLname = AppPreference.getValue(getContext(), "secLastName");
		String iboId = AppPreference.getValue(getContext(), "ibo_id");
		String businessStateValue = AppPreference.getValue(getContext(), "businessState");
		String businessState = businessStateValue == null ? "" : businessStateValue;
		String locationValue = AppPreference.getValue(getContext(), "location");
		String location = locationValue == null ? "" : locationValue;
		String businessNameValue = AppPreference.getValue(getContext(), "business_name");
		String businessName = businessNameValue != null ? businessNameValue : "";
		String aboutus = AppPreference.getValue(getContext(), "about_us");
		String website = AppPreference.getValue(getContext(), "website");

		IboBusinessProfile businessProfile = new IboBusinessProfile();
		businessProfile.setFullName(fullName);
		businessProfile.setLocation(location);
		businessProfile.setPhone(businessPhone);
		businessProfile.setBusinessName(businessName);
		businessProfile.setShortBio(bio);
		businessProfile.setAbout(aboutus);
		businessProfile.setFirstName(firstName);
		businessProfile.setLastName(Lname);
		businessProfile.setSecondaryFirstName(secFname);
		businessProfile.setSecondaryLastName(secLname);
		businessProfile.setPrimaryEmail(primaryEmail);
		businessProfile.setBusinessState(businessState);
		businessProfile.setRetailWebsite(website);
		businessProfile.setPicture(relatedMediaKey);

		updateIboInfo.updateIboProfileInfo(getContext(), this, iboId, businessProfile, true, 137);
		return true;
	}

	public final boolean updateProspectProfileInfo(String fileUrl) {
		// Loads the prospect whose PID equals userId; single quotes are doubled so the id stays
		// inside the SQL string literal. When no row matches, the request carries only the picture
		// URL.
		LtdPAProspectInfo prospectProfileInfo = (LtdPAProspectInfo) DBAdapter.getInstance(getContext()).getObject(LtdPAProspectInfo.class.getName(),"select * from PROSPECT_INFO where PID='" + String.valueOf(userId).replace("'", "''") + "'");
		HashMap<String, String> addupdateSingleProspectAPIParams = new HashMap<String, String>();
		if (prospectProfileInfo != null) {
			addupdateSingleProspectAPIParams.put("pid", prospectProfileInfo.getPid());
			addupdateSingleProspectAPIParams.put("first_name", prospectProfileInfo.getFirstName());
			addupdateSingleProspectAPIParams.put("last_name", prospectProfileInfo.getLastName());
			addupdateSingleProspectAPIParams.put("ibo_id", prospectProfileInfo.getIboId());
			addupdateSingleProspectAPIParams.put("secondary_first_name", prospectProfileInfo.getSecondaryFirstName());
			addupdateSingleProspectAPIParams.put("secondary_last_name", prospectProfileInfo.getSecondaryLastName());
			addupdateSingleProspectAPIParams.put("email", prospectProfileInfo.getEmail());
			addupdateSingleProspectAPIParams.put("phone", prospectProfileInfo.getPhone());
			addupdateSingleProspectAPIParams.put("cell", prospectProfileInfo.getCellNo());
			addupdateSingleProspectAPIParams.put("address", prospectProfileInfo.getAddress());
			addupdateSingleProspectAPIParams.put("city", prospectProfileInfo.getCity());
			addupdateSingleProspectAPIParams.put("state", prospectProfileInfo.getState());
			addupdateSingleProspectAPIParams.put("zipcode", prospectProfileInfo.getZipcode());
			addupdateSingleProspectAPIParams.put("country", prospectProfileInfo.getCountry());
			addupdateSingleProspectAPIParams.put("notes", prospectProfileInfo.getNotes());
			addupdateSingleProspectAPIParams.put("status", prospectProfileInfo.getStatus());
		}
		addupdateSingleProspectAPIParams.put("profile_picture_s3_url", fileUrl);


		// Request code 127 tags this call's replies to the listener; the call is queued, so the
		// method returns true before any response.
		addUpdateSingleProspectCallBack = new RestCallback<ProspectProfileResponseHolder>(getContext(),this,127);
		addUpdateSingleProspectCall = ApplicationController.getRestClient().getApiService().addUpdateSingleProspect(addupdateSingleProspectAPIParams);
		addUpdateSingleProspectCall.enqueue(addUpdateSingleProspectCallBack);
		
		// The analytics event is sent only when the prospect row was found, because it needs that
		// row's getIboId and getPid values.
		if(prospectProfileInfo!=null){
			AnalyticsTracker.getInstance(getContext()).trackCreateOrUpdateProspectEvent(prospectProfileInfo.getIboId(), prospectProfileInfo.getPid(), false);
		}
		return true;
	}
	
	@Override
	public void onProgressUpdate(String... values) {
		super.onProgressUpdate(values);
		if(!CommonValidationsUtils.isEmpty(userId) && S3PhotoHelper.getInstance().isUploading(userId)) {
			S3PhotoUploader uploader=(S3PhotoUploader) S3PhotoHelper.getInstance().get(userId);
			if(uploader!=null){
				getProgressBar().setProgress(Integer.valueOf(values[0]));
				getFileSize().setText(getContext().getString( R.string.data_transferred) + DataBytesUtil.humanReadableByteCount(Long.valueOf(values[1]),true));
			}
		}else{
			getProgressBar().setProgress(0);
		}
		
		
	}

	/**
	 * Static, so it takes the views to reset as parameters; with a null context no dialog appears
	 * and the views keep their state.
	 */
	public static void showDialogMessage(final DefaultTabActivity context, final String message, final ProgressBar progressBar, final TextView fileSize) {
		if (context != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.customDialogCenteredTitle);
			builder.setMessage(message);
			builder.setPositiveButton(context.getString(R.string.btn_ok_text), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					progressBar.setProgress(0);
					progressBar.setVisibility(View.GONE);
					fileSize.setVisibility(View.GONE);
				}
			});
			
			Dialog dialogue = builder.create();
			// Touching outside does not close the dialog, so the views are normally hidden through
			// the OK button.
			dialogue.setCanceledOnTouchOutside(false);
			dialogue.show();
		}

	}

	public void setKey(String key) {
		this.key=key;
	}


	@Override
	public void onSuccess(Object successResponse, int requestCode) {
	}

	@Override
	public void onFailure(ServerResponse serverResponse, int requestcode) {
	}
}
