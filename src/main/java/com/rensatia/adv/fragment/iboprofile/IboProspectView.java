package com.rensatia.adv.fragment.iboprofile;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaUtil;
import com.rensatia.adv.util.StringUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.visionglobalinfo.professional.R;

import java.io.IOException;

import utils.CommonValidationsUtils;

/**
 * "View as prospect" preview of the IBO's own profile: the name, location, business name, short
 * bio, about-us text and picture laid out as a prospect sees them on the about-my-IBO screen. The
 * values come from the preferences IboProfileInfoFragment saved before opening this screen, so
 * unsent edits show too. "View as IBO" goes back to the profile screen; when the profile was in
 * edit mode, that screen is asked to save the profile on the server.
 */
public class IboProspectView extends BaseFragment implements View.OnClickListener {

    public static final long serialVersionUID = 1L;
    public transient TextView iboName, iboLocation, iboTitle, iboAboutUs, iboShortBio;
    public transient ImageView iboPic;
    public transient ProgressBar progressBar;
    public transient Button viewAsIboBtn;
    public transient S3Services s3Services;
    public boolean isEditableMode;

    public static IboProspectView newInstance(boolean isEditableMode) {
        IboProspectView fragment = new IboProspectView();
        Bundle bundle = new Bundle();
        bundle.putBoolean(BundleConstants.IboProspectViewConstant.IS_EDITABLE_MODE.getValue(), isEditableMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isEditableMode = getArguments().getBoolean(BundleConstants.IboProspectViewConstant.IS_EDITABLE_MODE.getValue());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_ibo_prospect_view, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        updateIBOInfo();
        loadPicture();
        return view;
    }

    public void initializeUIResources(View view) {
        s3Services = new S3ServicesImpl(getActivity());
        iboName = (TextView) view.findViewById(R.id.ui_ibo_prospect_view_name);
        iboLocation = (TextView) view.findViewById(R.id.ui_ibo_prospect_view_location);
        iboTitle = (TextView) view.findViewById(R.id.ui_ibo_prospect_view_business_name);
        iboShortBio = (TextView) view.findViewById(R.id.ui_ibo_prospect_view_short_bio);
        iboAboutUs = (TextView) view.findViewById(R.id.ui_ibo_prospect_view_about_us);
        iboPic = (ImageView) view.findViewById(R.id.ui_ibo_prospect_view_profile_picture);
        progressBar = (ProgressBar) view.findViewById(R.id.ui_ibo_prospect_view_progressbar);
        viewAsIboBtn = (Button) view.findViewById(R.id.view_as_ibo_btn);
    }

    public void addOnClickListner(View.OnClickListener listener) {
        viewAsIboBtn.setOnClickListener(listener);
    }

    /**
     * Same text and styling as the prospect's about-my-IBO screen.
     */
    public final void updateIBOInfo() {
        iboName.setText(LPUtility.getIBOName(getContext()));

        String city = AppPreference.getValue(getContext(), "location");
        String iboState = AppPreference.getValue(getContext(), "businessState");
        String location = "";
        if (!CommonValidationsUtils.isEmpty(city) && !CommonValidationsUtils.isEmpty(iboState)) {
            location = city + ", " + iboState;
        } else if (!CommonValidationsUtils.isEmpty(city)) {
            location = city;
        } else if (!CommonValidationsUtils.isEmpty(iboState)) {
            location = iboState;
        }
        iboLocation.setText(location);
        iboTitle.setText(AppPreference.getValue(getContext(), "business_name"));

        iboShortBio.setText(getTitledText(getString(R.string.title_short_bio), AppPreference.getValue(getContext(), "bio"), 10));
        if (BuildConfigFactory.getCurrentBuildConfig().isAboutUsInfoEnabled()) {
            iboAboutUs.setText(getTitledText(getString(R.string.title_about_us), AppPreference.getValue(getContext(), "about_us"), 9));
        } else {
            iboAboutUs.setVisibility(View.GONE);
        }
    }

    /**
     * The first titleLength characters (the title) are bold and 1.2x size, as on the prospect's
     * screen. A missing value shows the title alone.
     */
    public final SpannableStringBuilder getTitledText(String title, String value, int titleLength) {
        SpannableStringBuilder ss = new SpannableStringBuilder(title + "  " + StringUtils.decodeString(value == null ? "" : value));
        ss.setSpan(new StyleSpan(Typeface.BOLD), 0, titleLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.2f), 0, titleLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * The IBO's own picture, stored under the current user id as ProfilePhotoFragment uploads it.
     */
    public final void loadPicture() {
        try {
            String strProfilePicUrl = s3Services.getIboProfileUrlFromS3(LPUtility.getCurrentUserId(getContext()));
            if (!CommonValidationsUtils.isEmpty(strProfilePicUrl)) {
                MediaUtil.loadPicture(getContext(), strProfilePicUrl, progressBar, iboPic, R.drawable.ic_profile_pic_placeholder);
            }
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_as_ibo_btn:
                openViewAsIboScreen();
                break;
        }
    }

    /**
     * Replaces this view the way it was opened (no animation, not added to the stack).
     */
    public final void openViewAsIboScreen() {
        IboProfileInfoFragment fragment = new IboProfileInfoFragment();
        if (isEditableMode) {
            Bundle bundle = new Bundle();
            bundle.putString("EXTRAS KEY", "SAVE PROFILE ON SERVER");
            fragment.setArguments(bundle);
        }
        getIboTabActivity().pushFragments("tab_ibo_profile_identifier", fragment, false, false);
    }
}
