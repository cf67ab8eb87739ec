/*
 * Streams and plays the IBO's intro video. onCreateView binds the views and creates the S3
 * service, then starts loading the video; the progress bar shows until onPrepared hides it and
 * starts playback. onPause pauses a playing video, and onDestroyView releases the player before
 * the view goes away.
 */
package com.rensatia.adv.fragment.iboprofile;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.rensatia.adv.fragment.BaseFragment;
import com.rensatia.adv.serviceprovider.S3Services;
import com.rensatia.adv.serviceprovider.impl.S3ServicesImpl;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.LPUtility;
import com.visionglobalinfo.professional.R;

import java.io.IOException;

import utils.CommonValidationsUtils;

/**
 * Plays the IBO's uploaded intro video. The video is streamed from a presigned S3 URL built from
 * the "intro_video destination_folder_ibo" and "video" preferences, which IboCaptureVideo stores
 * after an upload; it opens this screen only when "video" is set.
 */
public class IntroVideoPreviewFragment extends BaseFragment implements OnPreparedListener {

    public static final long serialVersionUID = 1L;
    /**
     * The views are transient and are bound again in initializeUIResources each time a view is
     * created.
     */
    public transient VideoView videoView;
    public transient ProgressBar progressBar;
    public transient S3Services s3Services;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_intro_video_preview, container, false);
        // This must run before playIntroVideo, which uses the S3 service, player and progress bar
        // set here.
        initializeUIResources(view);
        playIntroVideo();
        return view;
    }

    public void initializeUIResources(View view) {
        s3Services = new S3ServicesImpl(getActivity());
        videoView = (VideoView) view.findViewById(R.id.ui_intro_video_preview_video_view);
        progressBar = (ProgressBar) view.findViewById(R.id.ui_intro_video_preview_progress_bar);
    }

    /**
     * The progress bar stays up until the player is prepared. Offline, nothing is loaded.
     */
    public final void playIntroVideo() {
        if (CommonValidationsUtils.checkInternetConnection(getActivity())) {
            try {
                // If building the URL throws, no view has changed yet: the exception is only
                // logged and the player gets no source.
                String videoUrl = s3Services.getIboIntroVideoUrlFromS3Destination();
                // The listener is registered before the URI is set, so the prepare callback for
                // this source reaches onPrepared.
                videoView.setOnPreparedListener(this);
                progressBar.setVisibility(View.VISIBLE);
                videoView.setVideoURI(Uri.parse(videoUrl));
            } catch (IOException e) {
                DebugHelper.printException(e);
            }
        } else {
            progressBar.setVisibility(View.GONE);
            LPUtility.showDialogMessage(getActivity(), getResources().getString(R.string.network_is_not_availabe));
        }
    }

    @Override
    public void onPrepared() {
        // Playback starts only here, once the source is ready, and the spinner is hidden at the
        // same moment.
        progressBar.setVisibility(View.GONE);
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check covers a pause that comes before any view was created.
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }

    @Override
    public void onDestroyView() {
        if (videoView != null) {
            // The player is released before the superclass tears the view down.
            videoView.release();
        }
        super.onDestroyView();
    }
}
