/*
 * Drives a header of three buttons (audio, video, course) inside a table row by swapping their
 * background drawables. The constructor stores the buttons and two feature flags. A setupHeader
 * method then sizes the buttons and hides the disabled one, and the view methods highlight one
 * button and reset the other two. The video button's drawables depend on both flags, while the
 * audio and course buttons always use fixed drawables.
 */
package com.rensatia.adv.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;

import com.visionglobalinfo.professional.R;

public class MediaHeaderUtil {

      public Button audioView;
      public Button courseView;
    public Button videoView;

    /**
     * Together these two flags pick the video button's drawable set in selectVideoView and
     * deselectVideoView. When video sharing is off, neither method touches the video button.
     */
    public boolean isVideoSharingEnable;
    public boolean isCoursesFeatureEnabled;
    /**
     * Shown as the course button's label by setupHeaderForAll and setupHeaderForAudioAndVideo.
     */
    public String coursesFeatureTitle;

    public MediaHeaderUtil(Button audioView, Button videoView,  Button courseView,boolean isVideoSharingEnable,boolean isCoursesFeatureEnabled, String coursesFeatureTitle) {
        this.audioView = audioView;
        this.courseView = courseView;
        this.videoView = videoView;
        this.isVideoSharingEnable = isVideoSharingEnable;
        this.isCoursesFeatureEnabled = isCoursesFeatureEnabled;
        this.coursesFeatureTitle = coursesFeatureTitle;
    }

    /**
     * Highlights audio and resets video and course, so exactly one segment looks selected whenever
     * video sharing is on.
     */
    public void viewGiftAudios() {
        audioView.setBackgroundResource(R.drawable.ic_ibo_view_bg_selected);
        deselectVideoView();
        deselectCourseView();
    }

    public void viewGiftVideos() {
        selectVideoView();
        deselectAudioView();
        deselectCourseView();
    }

    public  void viewCourses() {
        courseView.setBackgroundResource(R.drawable.ic_ibo_prospect_view_bg_selected);
        deselectAudioView();
        deselectVideoView();
    }


    /**
     * When both features are on, video is the middle segment and gets the segmented drawable. For
     * example, sharing true and courses false gives the prospect selected drawable, and sharing
     * false leaves the background unchanged.
     */
    public void selectVideoView() {
        if(isVideoSharingEnable && isCoursesFeatureEnabled){
            videoView.setBackgroundResource(R.drawable.ic_segmented_button_video_selected_bg);
        }
      else if(isVideoSharingEnable && !isCoursesFeatureEnabled){
            videoView.setBackgroundResource(R.drawable.ic_ibo_prospect_view_bg_selected);
        }

    }

    /**
     * Mirrors selectVideoView's flag cases with the matching unselected drawables, so a later
     * select and deselect stay consistent.
     */
    public  void deselectVideoView() {
        if(isVideoSharingEnable && isCoursesFeatureEnabled){
            videoView.setBackgroundResource(R.drawable.ic_ibo_midseg_unselected);
        }
        else if(isVideoSharingEnable && !isCoursesFeatureEnabled){
            videoView.setBackgroundResource(R.drawable.ic_ibo_prospect_view_bg);
        }

    }

    public void deselectAudioView() {
        audioView.setBackgroundResource(R.drawable.ic_ibo_view_bg);
    }

    public void deselectCourseView() {
        courseView.setBackgroundResource(R.drawable.ic_ibo_prospect_view_bg);
    }

    /**
     * Three buttons with weight 2 each split the row's spare width evenly, a third each.
     */
    public void setupHeaderForAll(){
        setWeight(videoView, 2f);
        setWeight(audioView, 2f);
        setWeight(courseView, 2f);
        courseView.setText(coursesFeatureTitle);
    }

    /**
     * The course button is hidden, but its text is still set. Only video is reset, so its
     * background matches the flags before any selection is made.
     */
    public void setupHeaderForAudioAndVideo(){
        setWeight(videoView, 3f);
        setWeight(audioView, 3f);
        courseView.setVisibility(View.GONE);
        courseView.setText(coursesFeatureTitle);
        deselectVideoView();
    }

    /**
     * Video is hidden and not reset, so its background is whatever it last had.
     */
    public void setupHeaderForAudioAndCourses(){
        setWeight(audioView, 3f);
        setWeight(courseView, 3f);
        videoView.setVisibility(View.GONE);

    }

    /**
     * Replaces the button's layout params outright, with wrap-content size and this weight. Any
     * other params set earlier are lost.
     */
    public final void setWeight(Button button, Float weight) {
        button.setLayoutParams(new TableRow.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,weight));
    }

}
