/*
 * Collects free-text feedback and, when the send button is tapped, checks first for a network
 * connection and then for non-blank text before starting an AsyncSendFeedback task in the
 * background. If either check fails, a dialog message explains why nothing was sent. onCreateView
 * inflates the layout, binds the button and text field, and then registers the fragment as the
 * click listener.
 */
package com.rensatia.adv.fragment.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.rensatia.adv.asynctask.AsyncSendFeedback;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.util.BundleConstants;
import com.rensatia.adv.util.LPUtility;
import com.visionglobalinfo.professional.R;

public class FeedbackFragment extends BaseFragment implements View.OnClickListener {

    public Button sendButton;
    public EditText feedbackText;

    /**
     * Puts the tab id into the argument bundle under the settings-fragment key, so the value
     * survives when the system re-creates the fragment.
     */
    public static FeedbackFragment newInstance(String tabId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(BundleConstants.SettingsFragmentConstant.TAB_ID.getValue(), tabId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_feedback, container, false);
        // This must run before addOnClickListner, because that call dereferences sendButton, which
        // is only assigned here.
        initializeUIResources(view);
        addOnClickListner(this);
        return view;
    }

    public void initializeUIResources(View view) {
        sendButton = (Button) view.findViewById(R.id.ui_feedback_send_btn);
        feedbackText = (EditText) view.findViewById(R.id.ui_feedback_text);
    }

    public void addOnClickListner(View.OnClickListener listner) {
        sendButton.setOnClickListener(listner);
    }

    @Override
    public void onActivityResult(int i, int i1, Intent intent) {

    }

    /**
     * Uses the feedback field's window token to close the soft keyboard, so it needs both an
     * attached activity and a bound feedbackText.
     */
    public final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(feedbackText.getWindowToken(), 0);
    }


    /**
     * Connectivity is checked before content, so an offline user sees the network message even
     * with an empty field. Text of only spaces, e.g. "   ", trims to empty and brings up the
     * required-feedback dialog. Non-blank text is sent as typed, without trimming.
     */
    public final void sendFeedback() {
        String text = feedbackText.getText().toString();
        if (NetworkUtil.getConnectivityStatus(getActivity()) != NetworkUtil.TYPE_NOT_CONNECTED) {
            if (!text.trim().isEmpty()) {
                hideKeyboard();
                AsyncSendFeedback asyncSendFeedback = new AsyncSendFeedback(getContext(), text);
                // From HONEYCOMB on, the task goes to the shared thread pool so it runs in
                // parallel; older releases use plain execute().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    asyncSendFeedback.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    asyncSendFeedback.execute();
                }

            } else
                LPUtility.showDialogMessage(getActivity(), getActivity().getString(R.string.error_msg_feedback_required));
        } else
            LPUtility.showDialogMessage(getActivity(), getActivity().getString(R.string.network_is_not_availabe));
    }

    @Override
    public void onClick(View v) {
        // The send button is the only view wired to this listener, so it is the only case handled.
        switch (v.getId()) {

            case R.id.ui_feedback_send_btn:
                hideKeyboard();
                sendFeedback();
                break;
        }
    }
}
