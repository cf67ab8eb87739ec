/*
 * The play button shows only when a video name is saved; tapping it asks S3ServicesImpl for the
 * video URL and hands it to MediaPlayerUtils. Continue shows a progress dialog and enqueues the
 * watched call through the shared REST client. RestCallback returns to onSuccess or onFailure with
 * INTRO_VIDEO_WATCHED_REQUEST, and both close the dialog first. Only a reply with a true status
 * saves the watched flag and moves on to the prospect home.
 */
package com.rensatia.adv.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.rensatia.adv.application.ApplicationController;
import com.rensatia.adv.model.watchvideo.WatchVideoResponseHolder;
import com.rensatia.adv.network.NetworkUtil;
import com.rensatia.adv.retrofit.RestCallback;
import com.rensatia.adv.retrofit.ServerConnectListener;
import com.rensatia.adv.retrofit.ServerResponse;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.MediaPlayerUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.dialogs.ProgressDialogUtil;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

import utils.CommonValidationsUtils;

/**
 * Intro screen of a new prospect: plays the IBO's intro video (when the IBO has one) and, on
 * continue, records on the server that the intro was watched, then opens the prospect home.
 */
public class IntroVideoProspect extends BaseActivity implements View.OnClickListener, ServerConnectListener {

    /**
     * Request code given to RestCallback and handed back to onSuccess and onFailure; this screen
     * makes only this one request, so neither method checks it.
     */
    public static final int INTRO_VIDEO_WATCHED_REQUEST = 103;

    public Context context;
    public Button btnPlay;
    public Button btnContinue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ui_activity_intro_video_prospect);

        context = this;
        // initializeUIResources reads preferences through context, so context must be set before
        // it runs.
        initializeUIResources();
    }

    public void initializeUIResources() {
        btnPlay = (Button) findViewById(R.id.ui_activity_intro_video_prospect_play);
        btnContinue = (Button) findViewById(R.id.ui_activity_intro_video_prospect_continue);
        btnPlay.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
        // The IBO's intro video name is saved with the IBO business profile at login.
        btnPlay.setVisibility(CommonValidationsUtils.isEmpty(AppPreference.getValue(context, "video")) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ui_activity_intro_video_prospect_play:
                playIntroVideo();
                break;
            case R.id.ui_activity_intro_video_prospect_continue:
                updateIntroVideoWatched();
                break;
        }
    }

    public final void playIntroVideo() {
        String url = new S3ServicesImpl(context).getIboIntroVideoUrlFromS3Destination();
        // A null URL makes the tap do nothing, with no message shown.
        if (url != null) {
            MediaPlayerUtils.launchPlayer(this, url, getString(R.string.intro_video_title), 1);
        }
    }

    public final void updateIntroVideoWatched() {
        ProgressDialogUtil.showDialog(ApplicationConstants.DialogMessages.UPDATING.getValue(), false, context,
                R.style.customDialogCenteredTitle);
        RestCallback<WatchVideoResponseHolder> callback = new RestCallback<WatchVideoResponseHolder>(context, this,
                INTRO_VIDEO_WATCHED_REQUEST);
        // The prospect id saved at login tells the server who watched; the call is enqueued, so
        // this method returns at once and the reply arrives later in onSuccess or onFailure.
        ApplicationController.getRestClient().getApiService()
                .updateIntroVideoWatched(AppPreference.getValue(context, "prospect_id")).enqueue(callback);
    }

    @Override
    public void onSuccess(Object data, int requestCode) {
        ProgressDialogUtil.closeDialog();
        WatchVideoResponseHolder holder = (WatchVideoResponseHolder) data;
        // A null holder, a null response or a false status are all treated like a failed request.
        if (holder != null && holder.getResponse() != null && holder.getResponse().isStatus()) {
            // Read by LPUtility.showHome: from now on the prospect goes straight to home.
            AppPreference.saveNum(context, 1, "IS_INTRO_VIDEO_WATCHED");
            LPUtility.openProspectMainActivity(context);
            // Finishing keeps the intro screens off the back stack once home is open.
            finish();
        } else {
            NetworkUtil.showServerNotResponding(context);
        }
    }

    @Override
    public void onFailure(ServerResponse response, int requestCode) {
        ProgressDialogUtil.closeDialog();
        // No retry is made; the user can tap continue again.
        NetworkUtil.showServerNotResponding(context);
    }
}
