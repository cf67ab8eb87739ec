/*
 * Shows one row per invitation template and opens the tapped template on the tab whose id came in
 * through newInstance. onCreate reads that id into tabId, and every push in onClick and
 * openEmailTemplate uses it. onCreateView binds and labels the five rows, hides the info session
 * rows the build configuration turns off, then sets this fragment as the click listener of all
 * five. The four email rows share one path, openEmailTemplate, which marks the template data for
 * reload before pushing the editor. The text row pushes its own fragment directly.
 */
package com.rensatia.adv.fragment.templatestab;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.common.TemplatesViewFields;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

/**
 * Lists the IBO's invitation templates: the four email templates and the info session text
 * template. A row opens the template for editing, without a prospect, on the tab this fragment
 * was pushed to. The info session rows show only when info sessions are enabled, as on the
 * invitation screen.
 */
public class TemplatesFragment extends BaseFragment implements View.OnClickListener {

    public static final long serialVersionUID = 1L;
    public String tabId;
    public transient TextView invitationEmailTemplate;
    public transient TextView discoverEmailTemplate;
    public transient TextView infoSessionEmailTemplate;
    public transient TextView registerEmailTemplate;
    public transient TextView infoSessionTextTemplate;

    public static TemplatesFragment newInstance(String tabId) {
        TemplatesFragment fragment = new TemplatesFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.TemplatesFragmentConstant.TAB_ID.getValue(), tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments tabId stays null and is handed to pushFragments as is.
            tabId = getArguments().getString(BundleConstants.TemplatesFragmentConstant.TAB_ID.getValue());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_templates, container, false);
        initializeUIResources(view);
        addOnClickListner(this);
        return view;
    }

    public void initializeUIResources(View view) {
        invitationEmailTemplate = (TextView) view.findViewById(R.id.invitation_email_template);
        discoverEmailTemplate = (TextView) view.findViewById(R.id.discover_email_template);
        infoSessionEmailTemplate = (TextView) view.findViewById(R.id.info_session_email_template);
        registerEmailTemplate = (TextView) view.findViewById(R.id.register_email_template);
        infoSessionTextTemplate = (TextView) view.findViewById(R.id.info_session_text_template);
        // Email rows are labelled with their template enum values; the text row gets its label
        // from a string resource.
        invitationEmailTemplate.setText(ApplicationConstants.templates.INVITATION_EMAIL.getValue());
        discoverEmailTemplate.setText(ApplicationConstants.templates.DISCOVER_EMAIL.getValue());
        infoSessionEmailTemplate.setText(ApplicationConstants.templates.INFO_SESSION_EMAIL.getValue());
        registerEmailTemplate.setText(ApplicationConstants.templates.REGISTER_EMAIL.getValue());
        infoSessionTextTemplate.setText(R.string.info_session_text_template);
        // Info session off hides both info session rows. With it on, only the text row can still
        // be hidden, when invite via text is off. For example, sessions on and text off leaves the
        // info session email row shown and hides the text row.
        if (!BuildConfigFactory.getCurrentBuildConfig().isInfoSessionEnable()) {
            infoSessionEmailTemplate.setVisibility(View.GONE);
            infoSessionTextTemplate.setVisibility(View.GONE);
        } else if (!BuildConfigFactory.getCurrentBuildConfig().isInviteToInfoSessionViaTextEnabled()) {
            infoSessionTextTemplate.setVisibility(View.GONE);
        }
    }

    /**
     * Hidden rows get the listener as well; a row set to GONE is not drawn and takes no clicks.
     */
    public void addOnClickListner(View.OnClickListener listener) {
        invitationEmailTemplate.setOnClickListener(listener);
        discoverEmailTemplate.setOnClickListener(listener);
        infoSessionEmailTemplate.setOnClickListener(listener);
        registerEmailTemplate.setOnClickListener(listener);
        infoSessionTextTemplate.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Rows are told apart by view id, so each case must match an id bound in
        // initializeUIResources.
        switch (v.getId()) {
            case R.id.invitation_email_template:
                openEmailTemplate(ApplicationConstants.templates.INVITATION_EMAIL);
                break;
            case R.id.discover_email_template:
                openEmailTemplate(ApplicationConstants.templates.DISCOVER_EMAIL);
                break;
            case R.id.info_session_email_template:
                openEmailTemplate(ApplicationConstants.templates.INFO_SESSION_EMAIL);
                break;
            case R.id.register_email_template:
                openEmailTemplate(ApplicationConstants.templates.REGISTER_EMAIL);
                break;
            case R.id.info_session_text_template:
                // The text template opens without the reload flag that the email rows set.
                _getActivity().pushFragments(tabId, new InfoSessionTextTemplateViewFragment(), true, true);
                break;
            default:
                break;
        }
    }

    /**
     * The template screen fetches the saved template only when reload is set, so it is set before
     * each open.
     */
    public final void openEmailTemplate(ApplicationConstants.templates template) {
        TemplatesViewFields.getInstance(false).setReload(true);
        _getActivity().pushFragments(tabId, TemplatesViewFragment.newInstance(template), true, true);
    }
}
