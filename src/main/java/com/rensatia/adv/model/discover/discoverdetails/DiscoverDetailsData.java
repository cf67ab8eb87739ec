/*
 * Maps one discover-details record between three forms: JSON, through the Gson @SerializedName
 * keys on its fields; a row of the SQLite table DISCOVER_DETAIL, through the Gen_ overrides of
 * ImplementationBase; and Java serialization. Gen_columnIndices turns each column name into a
 * cursor index and stores them in an int array ordered by the GEN_ID_ constants.
 * Gen_populate(Cursor, int[]) reads that array back through the same constants, so both must keep
 * one column order. Gen_getValues and Gen_populate(ContentValues) convert the same fourteen
 * columns to and from ContentValues. The four nested lists travel only through JSON and Java
 * serialization, because no Gen_ method reads or writes them.
 */
package com.rensatia.adv.model.discover.discoverdetails;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Extends ImplementationBase to supply its Gen_ row-mapping hooks. Being Serializable means
 * serializing an instance also writes its four lists, so their element types must be Serializable
 * too.
 */
public class DiscoverDetailsData extends ImplementationBase implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize
	 * with InvalidClassException.
	 */
	public static final long serialVersionUID = 1L;


	@SerializedName("tab_id")
	public String tabId;
	public String name;
	@SerializedName("bucket_name")
	public String bucketName;
	@SerializedName("video_url_postfix")
	public String videoUrlPostfix;
	@SerializedName("video_file_name")
	public String videoFileName;
	@SerializedName("thumb_url_postfix")
	public String thumbUrlPostfix;
	@SerializedName("thumb_file_name")
	public String thumbFileName;
	@SerializedName("free_text")
	public String freeText;
	@SerializedName("free_text_author")
	public String freeTextAuthor;
	/**
	 * Kept as int rather than boolean, so the value is copied unchanged into the INTEGER column
	 * HAS_VIDEOS and back; the other three HAS_ fields follow the same rule.
	 */
	@SerializedName("has_videos")
	public int hasVideos;
	@SerializedName("has_documents")
	public int hasDocuments;
	@SerializedName("has_attributes")
	public int hasAttributes;
	@SerializedName("has_audios")
	public int hasAudios;
	@SerializedName("audio_url_postfix")
	public String audioUrlPostfix;

	/**
	 * These lists have no column in GEN_CREATE. They are filled only by JSON deserialization or
	 * the setters, so an instance loaded from the database leaves them as they were, which is null
	 * on a new instance.
	 */
	@SerializedName("discover_videos")
	public List<DiscoverVideos> discoverVideos;

	@SerializedName("discover_audios")
	public List<DiscoverAudios> discoverAudios;
	
	@SerializedName("discover_documents")
	public List<DiscoverDocuments> discoverDocuments;
	
	@SerializedName("discover_attributes")
	public List<DiscoverAttributes> discoverAttributes;

	
	//----------------------------------------------------------
	//-------------- database schema definition ----------------
	//----------------------------------------------------------
	
	public static final String TEXT = " TEXT, ";
	
	public static final String GEN_FIELD_TAB_ID = "TAB_ID";
	public static final String GEN_FIELD_NAME = "NAME";
	public static final String GEN_FIELD_BUCKET_NAME = "BUCKET_NAME";
	public static final String GEN_FIELD_VIDEO_URL_POSTFIX = "VIDEO_URL_POSTFIX";
	public static final String GEN_FIELD_VIDEO_FILE_NAME = "VIDEO_FILE_NAME";
	public static final String GEN_FIELD_THUMB_URL_POSTFIX = "THUMB_URL_POSTFIX";
	public static final String GEN_FIELD_THUMB_FILE_NAME = "THUMB_FILE_NAME";
	public static final String GEN_FIELD_FREE_TEXT = "FREE_TEXT";
	public static final String GEN_FIELD_FREE_TEXT_AUTHOR = "FREE_TEXT_AUTHOR";
	public static final String GEN_FIELD_HAS_VIDEOS = "HAS_VIDEOS";
	public static final String GEN_FIELD_HAS_DOCUMENTS = "HAS_DOCUMENTS";
	public static final String GEN_FIELD_HAS_ATTRIBUTES = "HAS_ATTRIBUTES";
	public static final String GEN_FIELD_HAS_AUDIOS = "HAS_AUDIOS";
	public static final String GEN_FIELD_AUDIO_URL_POSTFIX = "AUDIO_URL_POSTFIX";
	
	public static final String GEN_TABLE_NAME = "DISCOVER_DETAIL";
	/**
	 * TAB_ID is the primary key, so stored records need distinct tab ids. The columns are listed
	 * in the same order as the GEN_ID_ constants.
	 */
	public static final String GEN_CREATE = "CREATE TABLE " + GEN_TABLE_NAME + "("
							+ GEN_FIELD_TAB_ID + " TEXT primary key, "
							+ GEN_FIELD_NAME + " TEXT, "
							+ GEN_FIELD_BUCKET_NAME + " TEXT, "
							+ GEN_FIELD_VIDEO_URL_POSTFIX + " TEXT, "
							+ GEN_FIELD_VIDEO_FILE_NAME + " TEXT, "
							+ GEN_FIELD_THUMB_URL_POSTFIX + " TEXT, "
							+ GEN_FIELD_THUMB_FILE_NAME + " TEXT, "
							+ GEN_FIELD_FREE_TEXT + " TEXT, "
							+ GEN_FIELD_FREE_TEXT_AUTHOR + " TEXT, "
							+ GEN_FIELD_HAS_VIDEOS + " INTEGER, "
							+ GEN_FIELD_HAS_DOCUMENTS + " INTEGER, "
							+ GEN_FIELD_HAS_ATTRIBUTES + " INTEGER,"
							+ GEN_FIELD_HAS_AUDIOS + " INTEGER,"
							+ GEN_FIELD_AUDIO_URL_POSTFIX + " TEXT)";
	
	/**
	 * Equals the number of columns in GEN_CREATE and the length of the array built by
	 * Gen_columnIndices. Adding a column means updating the schema, this count, the GEN_ID_ list
	 * and all four Gen_ methods together.
	 */
	public static final int GEN_COUNT = 14;
	
	/**
	 * Positions in the array returned by Gen_columnIndices, not SQLite column numbers. For
	 * example, GEN_ID_FREE_TEXT = 7 selects the eighth entry, which holds
	 * cursor.getColumnIndex("FREE_TEXT").
	 */
	public static final int GEN_ID_TAB_ID = 0;
	public static final int GEN_ID_NAME = 1;
	public static final int GEN_ID_BUCKET_NAME = 2;
	public static final int GEN_ID_VIDEO_URL_POSTFIX = 3;
	public static final int GEN_ID_VIDEO_FILE_NAME = 4;
	public static final int GEN_ID_THUMB_URL_POSTFIX = 5;
	public static final int GEN_ID_THUMB_FILE_NAME = 6;
	public static final int GEN_ID_FREE_TEXT = 7;
	public static final int GEN_ID_FREE_TEXT_AUTHOR = 8;
	public static final int GEN_ID_HAS_VIDEOS = 9;
	public static final int GEN_ID_HAS_DOCUMENTS = 10;
	public static final int GEN_ID_HAS_ATTRIBUTES = 11;
	public static final int GEN_ID_HAS_AUDIOS = 12;
	public static final int GEN_ID_AUDIO_URL_POSTFIX = 13;
	
	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}
	/**
	 * Looks each column up by name, so the result stays correct whatever order or subset of
	 * columns the query selected. A column absent from the cursor yields -1 in its slot, which the
	 * populate helpers treat as "skip".
	 */
	@Override
	public int[] Gen_columnIndices(Cursor cursor) {
		return new int[] {
			cursor.getColumnIndex(GEN_FIELD_TAB_ID),
			cursor.getColumnIndex(GEN_FIELD_NAME),
			cursor.getColumnIndex(GEN_FIELD_BUCKET_NAME),
			cursor.getColumnIndex(GEN_FIELD_VIDEO_URL_POSTFIX),
			cursor.getColumnIndex(GEN_FIELD_VIDEO_FILE_NAME),
			cursor.getColumnIndex(GEN_FIELD_THUMB_URL_POSTFIX),
			cursor.getColumnIndex(GEN_FIELD_THUMB_FILE_NAME),
			cursor.getColumnIndex(GEN_FIELD_FREE_TEXT),
			cursor.getColumnIndex(GEN_FIELD_FREE_TEXT_AUTHOR),
			cursor.getColumnIndex(GEN_FIELD_HAS_VIDEOS),
			cursor.getColumnIndex(GEN_FIELD_HAS_DOCUMENTS),
			cursor.getColumnIndex(GEN_FIELD_HAS_ATTRIBUTES),
			cursor.getColumnIndex(GEN_FIELD_HAS_AUDIOS),
			cursor.getColumnIndex(GEN_FIELD_AUDIO_URL_POSTFIX)
			};
	}
	/**
	 * Builds one row from the fourteen column fields. Null strings are stored as SQL NULL and the
	 * int flags are boxed; the nested lists are left out.
	 */
	@Override
	public ContentValues Gen_getValues() {
		ContentValues ret = new ContentValues();
		ret.put(GEN_FIELD_TAB_ID, this.tabId);
		ret.put(GEN_FIELD_NAME, this.name);
		ret.put(GEN_FIELD_BUCKET_NAME, this.bucketName);
		ret.put(GEN_FIELD_VIDEO_URL_POSTFIX, this.videoUrlPostfix);
		ret.put(GEN_FIELD_VIDEO_FILE_NAME, this.videoFileName);
		ret.put(GEN_FIELD_THUMB_URL_POSTFIX, this.thumbUrlPostfix);
		ret.put(GEN_FIELD_THUMB_FILE_NAME, this.thumbFileName);
		ret.put(GEN_FIELD_FREE_TEXT, this.freeText);
		ret.put(GEN_FIELD_FREE_TEXT_AUTHOR, this.freeTextAuthor);
		ret.put(GEN_FIELD_HAS_VIDEOS, this.hasVideos);
		ret.put(GEN_FIELD_HAS_DOCUMENTS, this.hasDocuments);
		ret.put(GEN_FIELD_HAS_ATTRIBUTES, this.hasAttributes);
		ret.put(GEN_FIELD_HAS_AUDIOS, this.hasAudios);
		ret.put(GEN_FIELD_AUDIO_URL_POSTFIX, this.audioUrlPostfix);
		return ret;
	}
	/**
	 * Precondition: the four HAS_ keys must be present with non-null values, because getAsInteger
	 * returns an Integer that is unboxed into an int field here. A missing string key simply sets
	 * its field to null.
	 */
	@Override
	public void Gen_populate(ContentValues values) {
		this.tabId = values.getAsString(GEN_FIELD_TAB_ID);
		this.name = values.getAsString(GEN_FIELD_NAME);
		this.bucketName = values.getAsString(GEN_FIELD_BUCKET_NAME);
		this.videoUrlPostfix = values.getAsString(GEN_FIELD_VIDEO_URL_POSTFIX);
		this.videoFileName = values.getAsString(GEN_FIELD_VIDEO_FILE_NAME);
		this.thumbUrlPostfix = values.getAsString(GEN_FIELD_THUMB_URL_POSTFIX);
		this.thumbFileName = values.getAsString(GEN_FIELD_THUMB_FILE_NAME);
		this.freeText = values.getAsString(GEN_FIELD_FREE_TEXT);
		this.freeTextAuthor = values.getAsString(GEN_FIELD_FREE_TEXT_AUTHOR);
		this.hasVideos = values.getAsInteger(GEN_FIELD_HAS_VIDEOS);
		this.hasDocuments = values.getAsInteger(GEN_FIELD_HAS_DOCUMENTS);
		this.hasAttributes = values.getAsInteger(GEN_FIELD_HAS_ATTRIBUTES);
		this.hasAudios = values.getAsInteger(GEN_FIELD_HAS_AUDIOS);
		this.audioUrlPostfix = values.getAsString(GEN_FIELD_AUDIO_URL_POSTFIX);
	}
	/**
	 * Expects columnIndices_ from Gen_columnIndices on the same cursor, which must be positioned
	 * on a row. Unlike the ContentValues overload, a missing column or SQL NULL leaves the field's
	 * existing value in place instead of clearing it. For example, a query selecting only TAB_ID
	 * and NAME updates just tabId and name.
	 */
	@Override
	public void Gen_populate(Cursor cursor, int[] columnIndices_) {
		populateTabId(cursor, columnIndices_[GEN_ID_TAB_ID]);
		populateName(cursor, columnIndices_[GEN_ID_NAME]);
		populateBucketName(cursor, columnIndices_[GEN_ID_BUCKET_NAME]);
		populateVideoUrlPostFix(cursor, columnIndices_[GEN_ID_VIDEO_URL_POSTFIX]);
		// This helper takes the whole array and picks slot GEN_ID_VIDEO_FILE_NAME itself; the
		// effect matches the other calls.
		populateVideoFileName(cursor, columnIndices_);
		populateThumbUrlPostfix(cursor, columnIndices_[GEN_ID_THUMB_URL_POSTFIX]);
		populateThumbFileName(cursor, columnIndices_[GEN_ID_THUMB_FILE_NAME]);
		populateFreeText(cursor, columnIndices_[GEN_ID_FREE_TEXT]);
		populateFreeTextAuthor(cursor, columnIndices_[GEN_ID_FREE_TEXT_AUTHOR]);
		populateHasVideos(cursor, columnIndices_[GEN_ID_HAS_VIDEOS]);
		populateHasDocuments(
				cursor, columnIndices_[GEN_ID_HAS_DOCUMENTS]);
		populateHasAttributes(
				cursor, columnIndices_[GEN_ID_HAS_ATTRIBUTES]);
		populateHasAudios(
				cursor, columnIndices_[GEN_ID_HAS_AUDIOS]);
		populateAudioUrlPostfix(
				cursor, columnIndices_[GEN_ID_AUDIO_URL_POSTFIX]);
	}
	
	/**
	 * The index check runs first, so isNull is never called with -1 for a column the cursor lacks.
	 * An SQL NULL also skips the assignment and keeps the prior value.
	 */
	private void populateAudioUrlPostfix(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.audioUrlPostfix = cursor.getString(columnIndex);
		}
	}
	/**
	 * Skipping NULL keeps the field's earlier int instead of whatever getInt would produce for a
	 * NULL value.
	 */
	private void populateHasAudios(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.hasAudios = cursor.getInt(columnIndex);
		}
	}
	private void populateHasAttributes(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.hasAttributes = cursor.getInt(columnIndex);
		}
	}
	private void populateHasDocuments(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.hasDocuments = cursor.getInt(columnIndex);
		}
	}
	private void populateHasVideos(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.hasVideos = cursor.getInt(columnIndex);
		}
	}
	private void populateFreeTextAuthor(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.freeTextAuthor = cursor.getString(columnIndex);
		}
	}
	private void populateFreeText(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.freeText = cursor.getString(columnIndex);
		}
	}
	private void populateThumbFileName(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.thumbFileName = cursor.getString(columnIndex);
		}
	}
	private void populateThumbUrlPostfix(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.thumbUrlPostfix = cursor.getString(columnIndex);
		}
	}
	/**
	 * Same rule as the other helpers, applied to columnIndices_[4].
	 */
	private void populateVideoFileName(Cursor cursor, int[] columnIndices_) {
		if(columnIndices_[GEN_ID_VIDEO_FILE_NAME] >= 0 && !cursor.isNull(columnIndices_[GEN_ID_VIDEO_FILE_NAME])) {
			this.videoFileName = cursor.getString(columnIndices_[GEN_ID_VIDEO_FILE_NAME]);
		}
	}
	private void populateVideoUrlPostFix(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.videoUrlPostfix = cursor.getString(columnIndex);
		}
	}
	private void populateBucketName(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.bucketName = cursor.getString(columnIndex);
		}
	}
	private void populateName(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.name = cursor.getString(columnIndex);
		}
	}
	
	private void populateTabId(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.tabId = cursor.getString(columnIndex);
		}
	}
	//-------------------------------------------------------------------
	//-----------------------GETTERS AND SETTERS-------------------------
	//-------------------------------------------------------------------
	
	public String getTabId() {
		return tabId;
	}

	public void setTabId(String tabId) {
		this.tabId = tabId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBucketName() {
		return bucketName;
	}

	public void setBucketName(String bucketName) {
		this.bucketName = bucketName;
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

	public String getFreeText() {
		return freeText;
	}

	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	public String getFreeTextAuthor() {
		return freeTextAuthor;
	}

	public void setFreeTextAuthor(String freeTextAuthor) {
		this.freeTextAuthor = freeTextAuthor;
	}

	public int getHasVideos() {
		return hasVideos;
	}

	public void setHasVideos(int hasVideos) {
		this.hasVideos = hasVideos;
	}

	public int getHasDocuments() {
		return hasDocuments;
	}

	public void setHasDocuments(int hasDocuments) {
		this.hasDocuments = hasDocuments;
	}

	public int getHasAttributes() {
		return hasAttributes;
	}

	public void setHasAttributes(int hasAttributes) {
		this.hasAttributes = hasAttributes;
	}
	/**
	 * Returns the stored list reference itself, so changes the caller makes to it are seen by this
	 * object.
	 */
	public List<DiscoverVideos> getDiscoverVideos() {
		return discoverVideos;
	}
	/**
	 * Stores the caller's list reference as given, without copying.
	 */
	public void setDiscoverVideos(List<DiscoverVideos> discoverVideos) {
		this.discoverVideos = discoverVideos;
	}
	public List<DiscoverDocuments> getDiscoverDocuments() {
		return discoverDocuments;
	}
	public void setDiscoverDocuments(List<DiscoverDocuments> discoverDocuments) {
		this.discoverDocuments = discoverDocuments;
	}
	public List<DiscoverAttributes> getDiscoverAttributes() {
		return discoverAttributes;
	}
	public void setDiscoverAttributes(List<DiscoverAttributes> discoverAttributes) {
		this.discoverAttributes = discoverAttributes;
	}
	
	
	public String getAudioUrlPostfix() {
		return audioUrlPostfix;
	}
	public void setAudioUrlPostfix(String audioUrlPostfix) {
		this.audioUrlPostfix = audioUrlPostfix;
	}
	public int getHasAudios() {
		return hasAudios;
	}
	public void setHasAudios(int hasAudios) {
		this.hasAudios = hasAudios;
	}
	
	public List<DiscoverAudios> getDiscoverAudios() {
		return discoverAudios;
	}
	public void setDiscoverAudios(List<DiscoverAudios> discoverAudios) {
		this.discoverAudios = discoverAudios;
	}
	/**
	 * Labels fields with their JSON key spellings and prints the four lists through their
	 * elements' own toString, so large lists make a long string.
	 */
	@Override
	public String toString() {
		return "DiscoverDetailsData [tab_id=" + tabId + ", name=" + name
				+ ", bucket_name=" + bucketName + ", audio_url_postfix="
				+ audioUrlPostfix + ", video_url_postfix=" + videoUrlPostfix
				+ ", video_file_name=" + videoFileName
				+ ", thumb_url_postfix=" + thumbUrlPostfix
				+ ", thumb_file_name=" + thumbFileName + ", free_text="
				+ freeText + ", free_text_author=" + freeTextAuthor
				+ ", has_videos=" + hasVideos + ", has_documents="
				+ hasDocuments + ", has_attributes=" + hasAttributes
				+ ", has_audios=" + hasAudios + ", discover_videos="
				+ discoverVideos + ", discover_audios=" + discoverAudios
				+ ", discover_documents=" + discoverDocuments
				+ ", discover_attributes=" + discoverAttributes + "]";
	}
	
	

}
