/*
 * Builds Amazon S3 clients from an access key and secret key read from app preferences, and uses
 * them to create one-hour GET pre-signed URLs, start photo and video uploads through a
 * TransferManager, and derive object keys for profile pictures and intro videos. The bucket name,
 * key material and folder names are looked up through AppPreference on each call, using the stored
 * context. Each upload replaces the shared manager field, which getTransferManager later hands
 * back. Bitmaps are written to and read from the internal directory path given by LPUtility.
 */
package com.rensatia.adv.serviceprovider.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.amazonaws.AmazonClientException;
import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.HttpMethod;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transfermanager.TransferManager;
import com.amazonaws.mobileconnectors.s3.transfermanager.Upload;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GeneratePresignedUrlRequest;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.Constants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class S3ServicesImpl extends BaseService implements S3Services {

	/**
	 * Holds the TransferManager from the most recent upload call; it is null until uploadFileToS3
	 * or uploadPhotoToS3 runs, and each of those calls replaces it with a new one.
	 */
	public TransferManager manager;
	public Context context;

	public S3ServicesImpl(Context context) {
		this.context = context;
	}

	@Override
	public String getS3BucketName() {
		return AppPreference.getValue(context, "s3bucket");
	}

	@Override
	public String getS3AccessKey() {
		return AppPreference.getValue(context, "s3_access_key");

	}

	@Override
	public String getS3SecretKey() {
		return AppPreference.getValue(context, "s3_secret_key");

	}

	// intro_video_source_folder
	public String getIntroVideoSourceForlder() {
		return AppPreference.getValue(context, "intro_video_source_folder");
	}

	/**
	 * Builds a new client on every call from the current preference values, so changed keys are
	 * picked up by the next call; the client uses default settings.
	 */
	public final AmazonS3 getS3Client() {
		BasicAWSCredentials credentials = new BasicAWSCredentials(
				getS3AccessKey(), getS3SecretKey());
		return new AmazonS3Client(credentials);
	}

	/**
	 * Same as the no-argument form, but with caller-supplied timeouts and retry limits, as passed
	 * in by getCustomAmazonS3Client.
	 */
	public final AmazonS3 getS3Client(ClientConfiguration clientConfiguration) {
		BasicAWSCredentials credentials = new BasicAWSCredentials(
				getS3AccessKey(), getS3SecretKey());
		return new AmazonS3Client(credentials, clientConfiguration);
	}

	/**
	 * Makes its own client and catches the IOException from the three-argument form, so callers
	 * get null instead of that exception.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public String getS3PreSignedUrl(String bucketName, String keyMappingString) {
		String returnValue = null;
		AmazonS3 s3Client = getS3Client();

		try {
			 returnValue = getS3PreSignedUrl(bucketName, keyMappingString, s3Client);
		} catch (IOException e) {
			DebugHelper.printException(e);
		}
		return returnValue;
	}

	@SuppressWarnings("deprecation")
	@Override
	public String getS3PreSignedUrl(String bucketName, String keyMappingString,
			AmazonS3 s3Client) throws IOException {
		// Keys may arrive with %20 for spaces; turning them back gives the raw object key, e.g.
		// intro%20clip.mp4 becomes intro clip.mp4.
		final String STATION_KEY = keyMappingString.replaceAll("%20", " ");
		final String returnUrl;
		java.util.Date expiration;

		expiration = new java.util.Date();
		long msec = expiration.getTime();
		// Adds 3,600,000 ms, so the link stays valid for one hour from now.
		msec += 1000 * 60 * 60; 
		expiration.setTime(msec);
		GeneratePresignedUrlRequest generatePresignedUrlRequest = new GeneratePresignedUrlRequest(
				bucketName, STATION_KEY);
		generatePresignedUrlRequest.setMethod(HttpMethod.GET);
		generatePresignedUrlRequest.setExpiration(expiration);
		// The region is fixed to us-east-1 on the passed client before signing, which also changes
		// that client for any later use by the caller.
		s3Client.setRegion(Region.getRegion("us-east-1"));
		java.net.URL s = s3Client.generatePresignedUrl(generatePresignedUrlRequest);
		returnUrl = s.toString();
		return returnUrl;
	}

	@Override
	public String getIboProfileUrlFromS3(String iboId) throws IOException {
		String returnValue = null;
		String key = getIboProfilePickey(iboId);
		// When the bucket preference is missing, an empty string is returned instead of a URL; the
		// call below yields null if signing throws IOException.
		if (key != null && !key.isEmpty() && getS3BucketName() != null) {
			returnValue = getS3PreSignedUrl(getS3BucketName(), key);
		} else {
			returnValue = "";
		}
		return returnValue;

	}

	@Override
	public String getProspectProfileUrlFromS3(String prospectId)
			throws IOException {
		String returnValue = null;
		String key = getProspectProfilekey(prospectId);
		// Unlike the IBO variant, no bucket check is made, so a missing bucket preference goes
		// straight into the signing request.
		returnValue = getS3PreSignedUrl(getS3BucketName(), key);
		return returnValue;
	}

	@Override
	public String getIboProfilePickey(String iboId) {

		// Example: with iboId 42 the key is the profile-picture prefix constant followed by
		// 42.jpg.
		String s3ProfilePicKey = Constants.S3_BUCKET_PROFILE_PIC.getValue()
				+ iboId + ".jpg";
		return s3ProfilePicKey;
	}

	
	@Override
	public String getIboProfileIntoVediokey(String fileName) {

		// Joins the folder from preferences and the file name with a slash, e.g. folder intro and
		// clip.mp4 give intro/clip.mp4.
		return getIntroVideoSourceForlder()+"/"+fileName;
	}
	
	@Override
	public String getProspectProfilekey(String prospectId) {
		String s3ProfilePicKey = Constants.S3_BUCKET_PROFILE_PIC.getValue()
				+ Constants.S3_PROFILE_PIC_FOR_PROSPECT.getValue() + prospectId
				+ ".jpg";
		return s3ProfilePicKey;
	}

	@Override
	public Bitmap getImageFromStorage(String photoName) {
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded, so
		// callers must handle a null bitmap.
		String path = getLTdProspectPath(); 
		Bitmap bitmap = BitmapFactory.decodeFile(path + File.separator
				+ photoName);
		return bitmap;
	}

	@Override
	public void saveBitmapToStorage(Bitmap bitmap, String photoName) {
		// A failed image download hands on a null bitmap; nothing is saved then.
		if (bitmap == null) {
			return;
		}
		String path = getLTdProspectPath();
		File myFile = new File(path + File.separator + photoName);
		// A failed createNewFile is only logged; the FileOutputStream below then either creates
		// the file itself or fails with FileNotFoundException.
		if (!myFile.exists()){
			try {
				myFile.createNewFile();
			} catch (IOException e) {
				DebugHelper.printException(e);
			}}
		FileOutputStream outStream = null;
		try {
			outStream = new FileOutputStream(myFile);
			// PNG is lossless, so the quality value of 90 has no effect on the output; the file
			// keeps whatever name was passed, even one ending in .jpg.
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
		} catch (FileNotFoundException e) {
			DebugHelper.printException(e);
		}
		// The stream is null only when opening it failed, in which case there is nothing to flush
		// or close.
		if (outStream != null) {
			try {
				outStream.flush();
				outStream.close();
			} catch (IOException e) {
				DebugHelper.printException(e);
			}

		}
	}

	@Override
	public Upload uploadFileToS3(String bucketName, String key,
			String videoFilePath) { 
		AmazonS3 s3 = getCustomAmazonS3Client();
		manager = new TransferManager(s3);
		// The extension is the text after the last dot of the source path, e.g. /sdcard/clip.mp4
		// with key videos/a gives the object key videos/a.mp4.
		String[] uploadFileArr = videoFilePath.split("\\.");
		String newFilePath = key;
		if (uploadFileArr.length > 0) {
			newFilePath = key + "." + uploadFileArr[uploadFileArr.length - 1];
		}
		File file = new File(videoFilePath);
		PutObjectRequest por = new PutObjectRequest(bucketName, newFilePath,
				file);
		ObjectMetadata metaData = new ObjectMetadata();
		// The content type is always video/mp4, whatever extension was found above, and the length
		// is taken from the local file.
		metaData.setContentType("video/mp4");
		metaData.setContentLength(file.length());
		por.setMetadata(metaData);
		Upload returnUpload = null;
		try {
			// upload returns an Upload handle for the transfer; client or service errors raised
			// while starting it are logged, and the method then returns null.
			returnUpload = manager.upload(por);
		} catch (AmazonServiceException e) {
			DebugHelper.printException(e);
		} catch (AmazonClientException e) {
			DebugHelper.printException(e);
		}

		return returnUpload;
	}

	public final AmazonS3 getCustomAmazonS3Client() {
		ClientConfiguration clientConfiguration = new ClientConfiguration();
		// Both timeouts are 50,000 ms (50 seconds); the pool allows up to 100 connections and each
		// failed request is retried up to 10 times.
		clientConfiguration.setConnectionTimeout(50000);
		clientConfiguration.setSocketTimeout(50000);
		clientConfiguration.setMaxConnections(100);
		clientConfiguration.setMaxErrorRetry(10);
		AmazonS3 s3 = getS3Client(clientConfiguration);
		return s3;
	}

	@Override
	public Upload uploadPhotoToS3(String bucketName, String picKey,
			String buddyPhotoPath) {
		// Uses the default client settings instead of the custom configuration used for video
		// uploads, and sets no metadata.
		AmazonS3 s3 = getS3Client();
		manager = new TransferManager(s3);
		return manager.upload(bucketName, picKey, new File(buddyPhotoPath));

	}

	/**
	 * @return the manager
	 */
	public TransferManager getManager() {
		return manager;
	}

	@Override
	public TransferManager getTransferManager() {
		// Returns the manager from the latest upload, or null before any upload has started.
		return this.getManager();
	}

	@Override
	public String getLTdProspectPath() {
		String s = LPUtility.createAndGetInternalDirectoryPath();
		return s;
	}

	/**
	 * @return the context
	 */
	@Override
	public Context getContext() {
		return context;
	}

	/**
	 * @param context
	 *            the context to set
	 */
	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public String getIboProfileImageName(String iboId) {
		// The local file name for an IBO picture drops the folder prefix used in its S3 key, e.g.
		// 42 gives 42.jpg.
		return iboId + ".jpg";
	}

	@Override
	public String getProfilePicImageName(String prospectId) {
		// Keeps the prospect segment of the S3 key but not the profile-picture prefix, so local
		// prospect names differ from IBO ones.
		return Constants.S3_PROFILE_PIC_FOR_PROSPECT.getValue() + prospectId
				+ ".jpg";
	}

	@Override
	public String getIboIntroVideoUrlFromS3Destination() {
		String returnValue = null;
		// Goes through the two-argument form, so it returns null when signing throws IOException.
		returnValue = getS3PreSignedUrl(getS3BucketName(), getIboProfileIntoVediokeyDestination());
		return returnValue;
	}

	public final String getIboProfileIntoVediokeyDestination() {
		// The preference name contains a space and must match the stored name exactly; the result
		// is the destination folder, a slash, then the stored video name.
		String destinationFolder=AppPreference.getValue(context, "intro_video destination_folder_ibo");
		destinationFolder=destinationFolder+"/"+AppPreference.getValue(context, "video");
		Log.d("destination folder", "@@@ dest = " +destinationFolder);
		return destinationFolder;
	}
}
