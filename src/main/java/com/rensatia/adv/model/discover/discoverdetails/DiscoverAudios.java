/*
 * Represents one audio item of a discover details entry; Gson reads it from JSON, and it is stored
 * as a DISCOVER_AUDIOS row. Its own fields hold the audio id, URL postfix and file name. The name,
 * bucket name, thumbnail data and owning details id live in DiscoverContent and are reached
 * through the inherited getters and setters. Gen_columnIndices, both Gen_populate overloads and
 * Gen_getValues handle the same eight columns, in the order fixed by the GEN_ID constants.
 */
package com.rensatia.adv.model.discover.discoverdetails;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoverAudios extends DiscoverContent  
								implements Serializable{
	
	/**
	 * Serial Version Id.
	 */
	public static final long serialVersionUID = 1L;

	
	public static final String GEN_TABLE_NAME = "DISCOVER_AUDIOS";
	
	public static final String GEN_FIELD_AUDIOS_ID = "AUDIOS_ID";
	public static final String GEN_FIELD_NAME = "NAME";
	public static final String GEN_FIELD_BUCKET_NAME = "BUCKET_NAME";
	public static final String GEN_FIELD_AUDIO_URL_POSTFIX = "AUDIO_URL_POSTFIX";
	public static final String GEN_FIELD_AUDIO_FILE_NAME = "AUDIO_FILE_NAME";
	public static final String GEN_FIELD_DISCOVER_DETAILS_ID = "DISCOVER_DETAILS_ID";
	public static final String GEN_FIELD_THUMB_URL_POSTFIX = "THUMB_URL_POSTFIX"; 
    public static final String GEN_FIELD_THUMB_FILE_NAME = "THUMB_FILE_NAME";
    
    /**
     * Slots of the index array. Gen_columnIndices must list the columns in this order, and
     * Gen_populate(Cursor, int[]) reads each slot by these constants, so changing a value here
     * without changing that array pairs fields with the wrong columns.
     */
    public static final int GEN_ID_AUDIOS_ID = 0;
    public static final int GEN_ID_NAME = 1;
    public static final int GEN_ID_BUCKET_NAMEE = 2;
    public static final int GEN_ID_AUDIO_URL_POSTFIX = 3;
    public static final int GEN_ID_AUDIO_FILE_NAME = 4;
    public static final int GEN_ID_THUMB_URL_POSTFIX = 5;
    public static final int GEN_ID_THUMB_FILE_NAME = 6;
    public static final int GEN_ID_DISCOVER_DETAILS_ID = 7;
    
    /**
     * Equals the number of columns and the length of the array from Gen_columnIndices.
     */
    public static final int GEN_COUNT = 8; 

    public static final String TEXT = " TEXT,";

    /**
     * AUDIOS_ID is the primary key, so two rows cannot share an audio id; every column is plain
     * TEXT.
     */
    public static final String GEN_CREATE = "CREATE TABLE " + GEN_TABLE_NAME + "("
            + GEN_FIELD_AUDIOS_ID + " TEXT primary key,"
            + GEN_FIELD_NAME + TEXT
            + GEN_FIELD_BUCKET_NAME + TEXT
            + GEN_FIELD_AUDIO_URL_POSTFIX + TEXT
            + GEN_FIELD_AUDIO_FILE_NAME + TEXT
            + GEN_FIELD_THUMB_URL_POSTFIX + TEXT
            + GEN_FIELD_THUMB_FILE_NAME + TEXT
            + GEN_FIELD_DISCOVER_DETAILS_ID + " TEXT)";
    

	/**
	 * The item's other JSON keys, such as "bucket_name" and "thumb_url_postfix", are read into the
	 * inherited DiscoverContent fields.
	 */
	@SerializedName("audio_id")
	public String audioId;                             /**id of the audio**/
	@SerializedName("audio_url_postfix")
	public String audioUrlPostfix;                   	/**url postfix of the audio**/
	@SerializedName("audio_file_name")
	public String audioFileName;                   		/**audio name**/
	
	
	
	public String getAudioId() {
		return audioId;
	}
	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}
	public String getAudioUrlPostfix() {
		return audioUrlPostfix;
	}
	public void setAudioUrlPostfix(String audioUrlPostfix) {
		this.audioUrlPostfix = audioUrlPostfix;
	}
	public String getAudioFileName() {
		return audioFileName;
	}
	public void setAudioFileName(String audioFileName) {
		this.audioFileName = audioFileName;
	}

	
	@Override
	public int[] Gen_columnIndices(Cursor c1) {
		return new int[] { c1.getColumnIndex(GEN_FIELD_AUDIOS_ID),
				c1.getColumnIndex(GEN_FIELD_NAME),
				c1.getColumnIndex(GEN_FIELD_BUCKET_NAME),
				c1.getColumnIndex(GEN_FIELD_AUDIO_URL_POSTFIX),
				c1.getColumnIndex(GEN_FIELD_AUDIO_FILE_NAME),
				c1.getColumnIndex(GEN_FIELD_THUMB_URL_POSTFIX),
				c1.getColumnIndex(GEN_FIELD_THUMB_FILE_NAME),
				c1.getColumnIndex(GEN_FIELD_DISCOVER_DETAILS_ID)};
	}

	@Override
	public ContentValues Gen_getValues() {
		ContentValues values = new ContentValues();

		values.put(GEN_FIELD_AUDIOS_ID, audioId);
		values.put(GEN_FIELD_NAME, this.getName());
		values.put(GEN_FIELD_BUCKET_NAME, this.getBucketName());
		values.put(GEN_FIELD_AUDIO_URL_POSTFIX, audioUrlPostfix);
		values.put(GEN_FIELD_AUDIO_FILE_NAME, audioFileName);
		values.put(GEN_FIELD_THUMB_URL_POSTFIX, this.getThumbUrlPostfix());
		values.put(GEN_FIELD_THUMB_FILE_NAME, this.getThumbFileName());
		values.put(GEN_FIELD_DISCOVER_DETAILS_ID, this.getDiscoverDetailsId());

		return values;
	}

	@Override
	public void Gen_populate(ContentValues c1) {

		audioId = c1.getAsString(GEN_FIELD_AUDIOS_ID);
		this.setName(c1.getAsString(GEN_FIELD_NAME));
		this.setBucketName(c1.getAsString(GEN_FIELD_BUCKET_NAME));
		audioUrlPostfix = c1.getAsString(GEN_FIELD_AUDIO_URL_POSTFIX);
		audioFileName = c1.getAsString(GEN_FIELD_AUDIO_FILE_NAME);
		this.setThumbUrlPostfix(c1.getAsString(GEN_FIELD_THUMB_URL_POSTFIX));
		this.setThumbFileName(c1.getAsString(GEN_FIELD_THUMB_FILE_NAME));
		this.setDiscoverDetailsId(c1.getAsString(GEN_FIELD_DISCOVER_DETAILS_ID));

	}

	@Override
	public void Gen_populate(Cursor c1, int[] i1) {
		populateAudioId(c1, i1[GEN_ID_AUDIOS_ID]);
		populateName(c1, i1[GEN_ID_NAME]);
		populateBucketName(c1, i1[GEN_ID_BUCKET_NAMEE]);
		populateAudioUrlPostfix(c1, i1[GEN_ID_AUDIO_URL_POSTFIX]);
		populateAudioFileName(c1, i1[GEN_ID_AUDIO_FILE_NAME]);
		populateThumbnailUrlPostfix(c1, i1[GEN_ID_THUMB_URL_POSTFIX]);
		populateThumbFileName(c1, i1[GEN_ID_THUMB_FILE_NAME]);
		populateDiscoverDetailsId(c1, i1[GEN_ID_DISCOVER_DETAILS_ID]);
	}
	
	/**
	 * A missing column or an SQL NULL keeps the current value; each helper below applies the same
	 * check, and the helpers for inherited fields write through the setters.
	 */
	private void populateDiscoverDetailsId(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			this.setDiscoverDetailsId(c1.getString(cursorIndex));
		}
		
	}
	private void populateThumbFileName(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			this.setThumbFileName(c1.getString(cursorIndex));
		}
	}
	private void populateThumbnailUrlPostfix(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			this.setThumbUrlPostfix(c1.getString(cursorIndex));
		}
		
	}
	private void populateAudioFileName(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			audioFileName = c1.getString(cursorIndex);
		}
		
	}
	private void populateAudioUrlPostfix(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			audioUrlPostfix = c1.getString(cursorIndex);
		}
		
	}
	private void populateBucketName(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			this.setBucketName(c1.getString(cursorIndex));
		}	
	}
	private void populateName(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			this.setName(c1.getString(cursorIndex));
		}
			
	}
	private void populateAudioId(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			audioId = c1.getString(cursorIndex);
		}
		
		
	}

	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}
	@Override
	public String toString() {
		return "DiscoverAudios [audio_id=" + audioId + ", name=" + this.getName()
				+ ", bucket_name=" + this.getBucketName() + ", audio_url_postfix="
				+ audioUrlPostfix + ", audio_file_name=" + audioFileName
				+ ", thumb_url_postfix=" + this.getThumbUrlPostfix()
				+ ", thumb_file_name=" + this.getThumbFileName()
				+ ", discoverDetailsId=" + this.getDiscoverDetailsId() + "]";
	}

	

}
