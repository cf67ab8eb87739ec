/*
 * Shows a prospect the IBO's profile: name, location, business name, short bio, an optional
 * about-us section, and a photo. It first renders from values cached in AppPreference. It then
 * requests the business profile for the stored ibo_id under request id 112. On a successful status
 * the response saves its data into preferences and updateIBOInfo renders the text again. The
 * context field is set before anything else in onCreateView because the preference reads and the
 * S3 service all depend on it.
 */
package com.rensatia.adv.fragment.prospectfragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.model.iboprofileinfo.IboProfileResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaUtil;
import com.rensatia.adv.util.StringUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.io.IOException;

import utils.CommonValidationsUtils;

public class PAboutIbo extends BaseFragment implements ServerConnectListener {

	public static final long serialVersionUID = 1L;
	public transient TextView mIboLocation;
	public transient TextView mIboAboutUs;
	public transient TextView mIboShortBio;
	public transient ImageView mIboPic;
	public transient TextView mIbotitle;
	public transient Context context;
	public transient ProgressBar progressBar;
	public transient S3Services s3Services;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.ui_activity_pabout_ibo, container, false);
		// Must come first, since initializeUIResources builds s3Services from this context and
		// every preference read uses it.
		context = getActivity();
		initializeUIResources(view);
		updateIBOInfo();
		// Must follow initializeUIResources, which creates s3Services.
		loadPicture();
		loadIboProfileForProspect();
		return view;
	}

	public final void updateIBOInfo() {

		// City Austin and state TX give "Austin, TX". Only one of them gives just that value, and
		// neither leaves the location empty.
		String city = AppPreference.getValue(context, "location");
		String iboState = AppPreference.getValue(context, "businessState");
		String location = "";
		if (!CommonValidationsUtils.isEmpty(city) && !CommonValidationsUtils.isEmpty(iboState)) {
			location = city + ", " + iboState;
		} else if (!CommonValidationsUtils.isEmpty(city) && CommonValidationsUtils.isEmpty(iboState)) {
			location = city;
		} else if (!CommonValidationsUtils.isEmpty(iboState) && CommonValidationsUtils.isEmpty(city)) {
			location = iboState;
		}
		mIboLocation.setText(location);

		StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
		RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(1.2f);
		setShortBioContent(boldSpan, relativeSizeSpan);
		handleAboutUsVisibility(boldSpan, relativeSizeSpan);
		String strIboTitle = AppPreference.getValue(context, "business_name");
		mIbotitle.setText(strIboTitle);
	}
	
	/**
	 * When the config disables it, the about-us view is hidden and its text is never set.
	 */
	public final void handleAboutUsVisibility(StyleSpan boldSpan,
			RelativeSizeSpan relativeSizeSpan) {
		boolean isAboutUsInfoRequired = BuildConfigFactory
				.getCurrentBuildConfig().isAboutUsInfoEnabled();
		if(isAboutUsInfoRequired){
			setAboutUsContent(boldSpan, relativeSizeSpan);
		} else {
			mIboAboutUs.setVisibility(View.GONE);
		}
	}

	public final void setAboutUsContent(StyleSpan boldSpan,
			RelativeSizeSpan relativeSizeSpan) {
		String strIboAbount = AppPreference.getValue(context, "about_us");
		// A missing value becomes "", so only the title and two spaces are shown.
		if (strIboAbount == null) {
			strIboAbount = "";
		}
		String dispText = getString(R.string.title_about_us) + "  "
				+ StringUtils.decodeString(strIboAbount);

		SpannableStringBuilder ss = new SpannableStringBuilder(dispText);
		// The bold and 1.2x size spans cover a fixed 9 characters, not the measured title length.
		// The combined text must be at least 9 characters long, or setSpan throws.
		ss.setSpan(boldSpan, 0, 9, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(relativeSizeSpan, 0, 9,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		mIboAboutUs.setText(ss);
	}
	
	public final void setShortBioContent(StyleSpan boldSpan,
			RelativeSizeSpan relativeSizeSpan) {
		
		String strIboShortBio = AppPreference.getValue(context, "bio");
		if (strIboShortBio == null) {
			strIboShortBio = "";
		}
		// The heading is the title string followed by two spaces, then the decoded bio.
		String dispText = getString(R.string.title_short_bio) + "  "
				+ StringUtils.decodeString(strIboShortBio);

		SpannableStringBuilder ss = new SpannableStringBuilder(dispText);
		// Here the spans cover a fixed 10 characters, so the text must be at least 10 characters
		// long.
		ss.setSpan(boldSpan, 0, 10, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(relativeSizeSpan, 0, 10,
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);

		mIboShortBio.setText(ss);
		
	}

	/**
	 * Fetches the photo URL for the stored ibo_id. An empty URL loads nothing, and an IOException
	 * is only logged, so the image keeps whatever the layout shows.
	 */
	public final void loadPicture() {
		try {
			final String strProfilePicUrl = s3Services
					.getIboProfileUrlFromS3(AppPreference.getValue(context,
							"ibo_id"));
			if (!CommonValidationsUtils.isEmpty(strProfilePicUrl)) {
				MediaUtil.loadPicture(context, strProfilePicUrl, progressBar,
						mIboPic, R.drawable.ic_profile_pic_placeholder);
			}
		} catch (IOException e) {
			DebugHelper.printException(e);
		}
	}

	/**
	 * Initialize method for the all UI resources
	 * 
	 * @param view
	 */
	public void initializeUIResources(View view) {

		s3Services = new S3ServicesImpl(context);
		final TextView mIboName = (TextView) view
				.findViewById(R.id.ui_activity_pabout_ibo_prospect_view_name);
		// The name is set only here; updateIBOInfo does not refresh it after the profile reply.
		mIboName.setText(LPUtility.getIBOName(getContext()));
		mIboLocation = (TextView) view
				.findViewById(R.id.ui_activity_pabout_ibo_prospect_view_location);
		mIbotitle = (TextView) view
				.findViewById(R.id.ui_activity_pabout_ibo_prospect_view);
		mIboAboutUs = (TextView) view
				.findViewById(R.id.ui_activity_pabout_ibo_prospect_view_about_us);
		mIboShortBio = (TextView) view
				.findViewById(R.id.ui_activity_pabout_ibo_prospect_view_short_bio);
		mIboPic = (ImageView) view
				.findViewById(R.id.ui_activity_pabout_ibo_profile_picture);
		progressBar = (ProgressBar) view
				.findViewById(R.id.ui_activity_pabout_progressbar);

	}

	/**
	 * Load IBO profile information
	 */
	public void loadIboProfileForProspect() {

		// The reply's saveIboDataInPrefrences fills the same preferences the first render read.
		String strCurrentIboId = AppPreference.getValue(context, "ibo_id");
		RestCallback<IboProfileResponseHolder> serverConnectListener = new RestCallback<>(
				getContext(),this, 112);
		ApplicationController.getRestClient().getApiService()
				.getIboBusinessProfile(strCurrentIboId, "1")
				.enqueue(serverConnectListener);


	}

	@Override
	public void onSuccess(Object data, int requestId) {
		IboProfileResponseHolder iboProfileResponse = (IboProfileResponseHolder) data;
		handleIboProfileResponse(iboProfileResponse);
	}

	@Override
	public void onFailure(ServerResponse errorMessage, int requestId) {
		// A failed request leaves the text rendered from cached preferences in place.
		Log.e("failed", errorMessage.getMessage());
		NetworkUtil.showServerNotResponding(context);
	}

	/**
	 * process the ibo profile reponse
	 * 
	 * @param iboProfileResponse
	 */
	public final void handleIboProfileResponse(IboProfileResponseHolder iboProfileResponse) {
		if (iboProfileResponse != null) {
			// A false status shows the no-data dialog and leaves the cached values and the display
			// unchanged.
			if (iboProfileResponse.getResponse().isStatus()) {
				iboProfileResponse.saveIboDataInPrefrences(context);
				Log.i("ibo profile info", iboProfileResponse.getResponse().getMessage());
				// Re-renders only the text views; the photo is not loaded again.
				updateIBOInfo();
			} else {
				DialogUtils.showDialogMessage(context, context.getString(R.string.no_data_for_ibo));
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

}
