/*
 * Gson-mapped activity figures sent with a prospect's user info: login and video-watching stats,
 * the tab values and the IBOs who shared content with the prospect. Snake_case keys are mapped
 * through SerializedName. ProspectLoginResponse reads only tabs and introVideoWatched from this
 * class.
 */
package com.rensatia.adv.model.loginusermodel.prospectloginresponse;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.ibo.IBO;

import java.util.ArrayList;
import java.util.List;

public class Stats {
	/**
	 * pid, email and tabs have no SerializedName, so their JSON keys are the field names as
	 * written.
	 */
	public String pid;
	
	@SerializedName("last_logged_on")
    public String lastLoggedOn;
	
	/**
	 * Counts such as total logins and the most-watched count arrive as strings, while
	 * totalVideosWatched and introVideoWatched are numbers.
	 */
	@SerializedName("total_log_in")
    public String totalLogIn;
	
	@SerializedName("total_videos_watched")
    public long totalVideosWatched;
	
	@SerializedName("most_watched_video")
    public String mostWatchedVideo;
	
	@SerializedName("most_watched_video_count")
    public String mostWatchedVideoCount;
	
	@SerializedName("last_watched_video")
    public String lastWatchedVideo;
	
	@SerializedName("last_video_watched_on")
    public String lastVideoWatchedOn;
	
	public String email;
	public Tabs tabs;
	
	/**
	 * ProspectLoginResponse stores this with saveNum under IS_INTRO_VIDEO_WATCHED; when the key is
	 * absent, the field keeps the long default of 0.
	 */
	@SerializedName("intro_video_watched")
    public long introVideoWatched;
	
	@SerializedName("shared_by_ibos")
    public List<IBO> sharedByIbos= new ArrayList<IBO>();
	
	
	
	  public String getPid() {
		return pid;
	}



	public void setPid(String pid) {
		this.pid = pid;
	}



	public String getLastLoggedOn() {
		return lastLoggedOn;
	}



	public void setLastLoggedOn(String lastLoggedOn) {
		this.lastLoggedOn = lastLoggedOn;
	}



	public String getTotalLogIn() {
		return totalLogIn;
	}



	public void setTotalLogIn(String totalLogIn) {
		this.totalLogIn = totalLogIn;
	}



	public long getTotalVideosWatched() {
		return totalVideosWatched;
	}



	public void setTotalVideosWatched(long totalVideosWatched) {
		this.totalVideosWatched = totalVideosWatched;
	}



	public String getMostWatchedVideo() {
		return mostWatchedVideo;
	}



	public void setMostWatchedVideo(String mostWatchedVideo) {
		this.mostWatchedVideo = mostWatchedVideo;
	}



	public String getMostWatchedVideoCount() {
		return mostWatchedVideoCount;
	}



	public void setMostWatchedVideoCount(String mostWatchedVideoCount) {
		this.mostWatchedVideoCount = mostWatchedVideoCount;
	}



	public String getLastWatchedVideo() {
		return lastWatchedVideo;
	}



	public void setLastWatchedVideo(String lastWatchedVideo) {
		this.lastWatchedVideo = lastWatchedVideo;
	}



	public String getLastVideoWatchedOn() {
		return lastVideoWatchedOn;
	}



	public void setLastVideoWatchedOn(String lastVideoWatchedOn) {
		this.lastVideoWatchedOn = lastVideoWatchedOn;
	}



	public String getEmail() {
		return email;
	}



	public void setEmail(String email) {
		this.email = email;
	}



	public Tabs getTabs() {
		return tabs;
	}



	public void setTabs(Tabs tabs) {
		this.tabs = tabs;
	}



	public long getIntroVideoWatched() {
		return introVideoWatched;
	}



	public void setIntroVideoWatched(long introVideoWatched) {
		this.introVideoWatched = introVideoWatched;
	}



	public List<IBO> getSharedByIbos() {
		return sharedByIbos;
	}



	public void setSharedByIbos(List<IBO> sharedByIbos) {
		this.sharedByIbos = sharedByIbos;
	}



	@Override
	public String toString() {
		// String values are wrapped in single quotes; numbers, tabs and the list are printed bare.
		return "Stats{" +
				"pid='" + pid + '\'' +
				", lastLoggedOn='" + lastLoggedOn + '\'' +
				", totalLogIn='" + totalLogIn + '\'' +
				", totalVideosWatched=" + totalVideosWatched +
				", mostWatchedVideo='" + mostWatchedVideo + '\'' +
				", mostWatchedVideoCount='" + mostWatchedVideoCount + '\'' +
				", lastWatchedVideo='" + lastWatchedVideo + '\'' +
				", lastVideoWatchedOn='" + lastVideoWatchedOn + '\'' +
				", email='" + email + '\'' +
				", tabs=" + tabs +
				", introVideoWatched=" + introVideoWatched +
				", sharedByIbos=" + sharedByIbos +
				'}';
	}
}
