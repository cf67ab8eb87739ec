/*
 * Maps one discover video between three forms: the Gson-parsed reply, a ContentValues for writing
 * a DISCOVER_VIDEOS row, and a Cursor row read back. Gen_getValues and Gen_populate(ContentValues)
 * cover all nine columns symmetrically. Cursor reads first take Gen_columnIndices on the cursor
 * and then pass that array to Gen_populate, which reads it by the GEN_ID slots. The video's own
 * fields are accessed directly, while name, bucket, thumbnail parts and the details id live in
 * DiscoverContent and go through its getters and setters.
 */
package com.rensatia.adv.model.discover.discoverdetails;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One video item of a discover details entry; the shared fields from DiscoverContent are stored in
 * the same DISCOVER_VIDEOS row through its getters and setters.
 */
public class DiscoverVideos extends DiscoverContent
								implements Serializable{

	/**
	 * Serial Version Id.
	 */
	public static final long serialVersionUID = 1L;


	public static final String GEN_TABLE_NAME = "DISCOVER_VIDEOS";

	/**
	 * Column names shared by Gen_columnIndices, Gen_getValues and both Gen_populate methods, so a
	 * rename here applies to every path.
	 */
	public static final String GEN_FIELD_VIDEO_ID = "VIDEO_ID";
	public static final String GEN_FIELD_NAME = "NAME";
	public static final String GEN_FIELD_BUCKET_NAME = "BUCKET_NAME";
	public static final String GEN_FIELD_VIDEO_URL_POSTFIX = "VIDEO_URL_POSTFIX";
	public static final String GEN_FIELD_VIDEO_FILE_NAME = "VIDEO_FILE_NAME";
	public static final String GEN_FIELD_THUMB_URL_POSTFIX = "THUMB_URL_POSTFIX";
	public static final String GEN_FIELD_THUMB_FILE_NAME = "THUMB_FILE_NAME";
	public static final String GEN_FIELD_POSITION = "POSITION";
	public static final String GEN_FIELD_DISCOVER_DETAILS_ID = "DISCOVER_DETAILS_ID";

	/**
	 * Slots in the array from Gen_columnIndices, in table column order; GEN_COUNT must match the
	 * number of slots.
	 */
	public static final int GEN_ID_VIDEO_ID = 0;
	public static final int GEN_ID_NAME = 1;
	public static final int GEN_ID_BUCKET_NAME = 2;
	public static final int GEN_ID_VIDEO_URL_POSTFIX = 3;
	public static final int GEN_ID_VIDEO_FILE_NAME = 4;
	public static final int GEN_ID_THUMB_URL_POSTFIX = 5;
	public static final int GEN_ID_THUMB_FILE_NAME = 6;
	public static final int GEN_ID_POSITION = 7;
	public static final int GEN_ID_DISCOVER_DETAILS_ID = 8;

	/**
	 * Nine, one slot per column above; adding a column needs a new name, a new slot equal to the
	 * old count, and this value raised by one.
	 */
	public static final int GEN_COUNT = 9;


	/**
	 * Stored in the VIDEO_ID column.
	 */
	@SerializedName("video_id")
	public String videoId;                             /**id of the video**/
	@SerializedName("video_url_postfix")
	public String videoUrlPostfix;                   	/**url postfix of the video**/
	@SerializedName("video_file_name")
	public String videoFileName;                   		/**video file name**/
	/**
	 * Kept as a String, so it is written and read back as text with no conversion to a number.
	 */
	@SerializedName("position")
	public String position;                   			/**position of the video in its tab**/



	public String getVideoId() {
		return videoId;
	}
	public String getVideoUrlPostfix() {
		return videoUrlPostfix;
	}
	public String getVideoFileName() {
		return videoFileName;
	}


	/**
	 * Order must match the GEN_ID constants, since Gen_populate reads the array by those slots; a
	 * missing column gives -1, which Gen_populate skips.
	 */
	@Override
	public int[] Gen_columnIndices(Cursor c1) {
		// Slots are positions within this cursor, so the array is only valid for Gen_populate
		// calls on the same cursor.
		return new int[] { c1.getColumnIndex(GEN_FIELD_VIDEO_ID),
				c1.getColumnIndex(GEN_FIELD_NAME),
				c1.getColumnIndex(GEN_FIELD_BUCKET_NAME),
				c1.getColumnIndex(GEN_FIELD_VIDEO_URL_POSTFIX),
				c1.getColumnIndex(GEN_FIELD_VIDEO_FILE_NAME),
				c1.getColumnIndex(GEN_FIELD_THUMB_URL_POSTFIX),
				c1.getColumnIndex(GEN_FIELD_THUMB_FILE_NAME),
				c1.getColumnIndex(GEN_FIELD_POSITION),
				c1.getColumnIndex(GEN_FIELD_DISCOVER_DETAILS_ID)};
	}

	@Override
	public ContentValues Gen_getValues() {
		ContentValues values = new ContentValues();

		// All nine columns are put, null values included; the video fields go in directly and the
		// shared ones through DiscoverContent's getters.
		values.put(GEN_FIELD_VIDEO_ID, videoId);
		values.put(GEN_FIELD_NAME, this.getName());
		values.put(GEN_FIELD_BUCKET_NAME, this.getBucketName());
		values.put(GEN_FIELD_VIDEO_URL_POSTFIX, videoUrlPostfix);
		values.put(GEN_FIELD_VIDEO_FILE_NAME, videoFileName);
		values.put(GEN_FIELD_THUMB_URL_POSTFIX, this.getThumbUrlPostfix());
		values.put(GEN_FIELD_THUMB_FILE_NAME, this.getThumbFileName());
		values.put(GEN_FIELD_POSITION, position);
		values.put(GEN_FIELD_DISCOVER_DETAILS_ID, this.getDiscoverDetailsId());

		return values;
	}

	@Override
	public void Gen_populate(ContentValues c1) {

		// Unlike the cursor version, every field is overwritten: a key missing from c1 gives null
		// from getAsString.
		videoId = c1.getAsString(GEN_FIELD_VIDEO_ID);
		this.setName(c1.getAsString(GEN_FIELD_NAME));
		this.setBucketName(c1.getAsString(GEN_FIELD_BUCKET_NAME));
		videoUrlPostfix = c1.getAsString(GEN_FIELD_VIDEO_URL_POSTFIX);
		videoFileName = c1.getAsString(GEN_FIELD_VIDEO_FILE_NAME);
		this.setThumbUrlPostfix(c1.getAsString(GEN_FIELD_THUMB_URL_POSTFIX));
		this.setThumbFileName(c1.getAsString(GEN_FIELD_THUMB_FILE_NAME));
		position = c1.getAsString(GEN_FIELD_POSITION);
		this.setDiscoverDetailsId(c1.getAsString(GEN_FIELD_DISCOVER_DETAILS_ID));

	}

	/**
	 * Null or missing columns leave the current value in place.
	 */
	@Override
	public void Gen_populate(Cursor c1, int[] i1) {
		// For a cursor selecting only VIDEO_ID then POSITION, i1 is {0, -1, -1, -1, -1, -1, -1, 1,
		// -1}, so only videoId and position change.
		if (isPresent(c1, i1[GEN_ID_VIDEO_ID]))
			videoId = c1.getString(i1[GEN_ID_VIDEO_ID]);
		if (isPresent(c1, i1[GEN_ID_NAME]))
			this.setName(c1.getString(i1[GEN_ID_NAME]));
		if (isPresent(c1, i1[GEN_ID_BUCKET_NAME]))
			this.setBucketName(c1.getString(i1[GEN_ID_BUCKET_NAME]));
		if (isPresent(c1, i1[GEN_ID_VIDEO_URL_POSTFIX]))
			videoUrlPostfix = c1.getString(i1[GEN_ID_VIDEO_URL_POSTFIX]);
		if (isPresent(c1, i1[GEN_ID_VIDEO_FILE_NAME]))
			videoFileName = c1.getString(i1[GEN_ID_VIDEO_FILE_NAME]);
		if (isPresent(c1, i1[GEN_ID_THUMB_URL_POSTFIX]))
			this.setThumbUrlPostfix(c1.getString(i1[GEN_ID_THUMB_URL_POSTFIX]));
		if (isPresent(c1, i1[GEN_ID_THUMB_FILE_NAME]))
			this.setThumbFileName(c1.getString(i1[GEN_ID_THUMB_FILE_NAME]));
		if (isPresent(c1, i1[GEN_ID_POSITION]))
			position = c1.getString(i1[GEN_ID_POSITION]);
		if (isPresent(c1, i1[GEN_ID_DISCOVER_DETAILS_ID]))
			this.setDiscoverDetailsId(c1.getString(i1[GEN_ID_DISCOVER_DETAILS_ID]));
	}

	private static boolean isPresent(Cursor c1, int cursorIndex) {
		// A negative index means the cursor lacks the column; that check comes first, so isNull is
		// never called with -1.
		return cursorIndex >= 0 && !c1.isNull(cursorIndex);
	}

	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}
	@Override
	public String toString() {
		// Labels use the JSON key names, not the column names.
		return "DiscoverVideos [video_id=" + videoId + ", name=" + this.getName()
				+ ", bucket_name=" + this.getBucketName() + ", video_url_postfix="
				+ videoUrlPostfix + ", video_file_name=" + videoFileName
				+ ", thumb_url_postfix=" + this.getThumbUrlPostfix()
				+ ", thumb_file_name=" + this.getThumbFileName()
				+ ", position=" + position
				+ ", discoverDetailsId=" + this.getDiscoverDetailsId() + "]";
	}

}
