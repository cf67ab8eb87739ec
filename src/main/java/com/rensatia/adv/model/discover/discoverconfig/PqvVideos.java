/*
 * Describes one video entry from the "pqv_videos" JSON list: ids, a name, URL postfixes and file
 * names for the video and its thumbnail, and a sort position kept as text. The class is also its
 * own Comparator, so any instance can be passed to a sort call to order videos by numeric
 * position. The constants name a WELCOME_VIDEOS table, its seven columns and their index
 * positions.
 */
package com.rensatia.adv.model.discover.discoverconfig;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.util.StringUtils;

import java.util.Comparator;

public class PqvVideos implements Comparator<PqvVideos>{
	
	public static final String GEN_TABLE_NAME = "WELCOME_VIDEOS";
	
	public static final String GEN_FIELD_NAME = "NAME";
	public static final String GEN_FIELD_VIDEO_FILE_NAME = "VIDEO_FILE_NAME";
	public static final String GEN_FIELD_VIDEO_URL_POSTFIX = "VIDEO_URL_POSTFIX";
	public static final String GEN_FIELD_POSITION = "POSITION";
	public static final String GEN_FIELD_THUMB_URL_POSTFIX = "THUMB_URL_POSTFIX";
	public static final String GEN_FIELD_VIDEO_ID = "VIDEO_ID";
	public static final String GEN_FIELD_THUMB_FILE_NAME = "THUMB_FILE_NAME";
	
	/**
	 * Slot of each column within a seven-slot array, from VIDEO_ID at 0 to POSITION at 6;
	 * GEN_COUNT equals the number of slots.
	 */
	public static final int GEN_ID_NAME = 1;
	public static final int GEN_ID_VIDEO_FILE_NAME = 3;
	public static final int GEN_ID_VIDEO_URL_POSTFIX = 2;
	public static final int GEN_ID_POSITION = 6;
	public static final int GEN_ID_THUMB_URL_POSTFIX = 4;
	public static final int GEN_ID_VIDEO_ID = 0;
	public static final int GEN_ID_THUMB_FILE_NAME = 5;
	public static final int GEN_COUNT = 7;
	
	
	@SerializedName("video_id")
	public String videoId;                            /**id of the video**/
	public String name;                               	/**name of the video**/
	@SerializedName("video_url_postfix")
	public String videoUrlPostfix;                   	/**url postfix of the video**/
	@SerializedName("video_file_name")
	public String videoFileName;                   		/**video name**/
	@SerializedName("thumb_url_postfix")
	public String thumbUrlPostfix;                   	/** thub url postfix**/
	@SerializedName("thumb_file_name")
	public String thumbFileName;                   		/**thumb file name**/
	public String position;                    			/**sort position of the video**/
	
	
	
	public String getVideoId() {
		return videoId;
	}
	public void setVideoId(String videoId) {
		this.videoId = videoId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getVideoUrlPostfix() {
		return videoUrlPostfix;
	}
	public void setVideoUrlPostfix(String videoUrlPostfix) {
		this.videoUrlPostfix = videoUrlPostfix;
	}
	public String getVideoFileName() {
		return videoFileName;
	}
	public void setVideoFileName(String videoFileName) {
		this.videoFileName = videoFileName;
	}
	public String getThumbUrlPostfix() {
		return thumbUrlPostfix;
	}
	public void setThumbUrlPostfix(String thumbUrlPostfix) {
		this.thumbUrlPostfix = thumbUrlPostfix;
	}
	public String getThumbFileName() {
		return thumbFileName;
	}
	public void setThumbFileName(String thumbFileName) {
		this.thumbFileName = thumbFileName;
	}
	
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	
	@Override
	public String toString() {
		return "PqvVideos [videoId=" + videoId + ", name=" + name
				+ ", videoUrlPostfix=" + videoUrlPostfix + ", videoFileName="
				+ videoFileName + ", thumbUrlPostfix=" + thumbUrlPostfix
				+ ", thumbFileName=" + thumbFileName + ", position=" + position
				+ "]";
	}

	/**
	 * Orders by position as an integer, not as text. For positions "9" and "10",
	 * Integer.compare(9, 10) gives -1, so 9 sorts first, while a string comparison would put "10"
	 * first. The comparator instance's own fields are never read.
	 */
	@Override
	public int compare(PqvVideos item1, PqvVideos item2) {

		// Missing positions are replaced by the default value before comparing, and written back
		// into the caller's items.
		item1.setPosition(StringUtils
				.setDefaultValueIfNullOrEmpty(item1.position));
		item2.setPosition(StringUtils
				.setDefaultValueIfNullOrEmpty(item2.position));
		// After the default is applied, each position must be a decimal integer; any other text
		// makes Integer.parseInt throw NumberFormatException, which aborts the sort.
		return Integer.compare(Integer.parseInt(item1.getPosition()),
			   Integer.parseInt(item2.getPosition()));
	}

}
