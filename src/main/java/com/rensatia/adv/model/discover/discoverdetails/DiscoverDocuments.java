/*
 * Maps one discover document record between JSON (through Gson @SerializedName keys), a row of the
 * SQLite table DISCOVER_DOCUMENT (through the ImplementationBase Gen_ overrides) and Java
 * serialization. Gen_columnIndices turns column names into cursor indices and stores them in an
 * array ordered by the GEN_ID_ constants. Gen_populate(Cursor, int[]) reads that array through the
 * same constants. Gen_getValues and Gen_populate(ContentValues) convert all eight columns to and
 * from ContentValues.
 */
package com.rensatia.adv.model.discover.discoverdetails;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscoverDocuments extends ImplementationBase implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	public static final long serialVersionUID = 1L;
	
	
	@SerializedName("doc_id")
	public String docId;
	public String name;
	@SerializedName("bucket_name")
	public String bucketName;
	@SerializedName("doc_url_postfix")
	public String docUrlPostfix;
	@SerializedName("doc_file_name")
	public String docFileName;
	@SerializedName("icon_url_postfix")
	public String iconUrlPostfix;
	@SerializedName("icon_file_name")
	public String iconFileName;
	public String discoverDetailsId;
	
	//----------------------------------------------------------
	//-------------- database schema definition ----------------
	//----------------------------------------------------------

	public static final String TEXT = " TEXT,";

	public static final String GEN_FIELD_DOC_ID = "DOC_ID";
	public static final String GEN_FIELD_NAME = "NAME";
	public static final String GEN_FIELD_BUCKET_NAME = "BUCKET_NAME";
	public static final String GEN_FIELD_DOC_URL_POSTFIX = "DOC_URL_POSTFIX";
	public static final String GEN_FIELD_DOC_FILE_NAME = "DOC_FILE_NAME";
	public static final String GEN_FIELD_ICON_URL_POSTFIX = "ICON_URL_POSTFIX";
	public static final String GEN_FIELD_ICON_FILE_NAME = "ICON_FILE_NAME";
	public static final String GEN_FIELD_DISCOVER_DETAILS_ID = "DISCOVER_DETAILS_ID";
	
	public static final String GEN_TABLE_NAME = "DISCOVER_DOCUMENT";
	/**
	 * DOC_ID is the primary key, so document rows need distinct doc ids. The columns are listed in
	 * the same order as the GEN_ID_ constants.
	 */
	public static final String GEN_CREATE = "CREATE TABLE " + GEN_TABLE_NAME + "("
							+ GEN_FIELD_DOC_ID + " TEXT primary key,"
							+ GEN_FIELD_NAME + " TEXT,"
							+ GEN_FIELD_BUCKET_NAME + " TEXT,"
							+ GEN_FIELD_DOC_URL_POSTFIX + " TEXT,"
							+ GEN_FIELD_DOC_FILE_NAME + " TEXT,"
							+ GEN_FIELD_ICON_URL_POSTFIX + " TEXT,"
							+ GEN_FIELD_ICON_FILE_NAME + " TEXT,"
							+ GEN_FIELD_DISCOVER_DETAILS_ID + " TEXT)"; 

	/**
	 * Must equal the eight columns in GEN_CREATE and the length of the Gen_columnIndices array.
	 */
	public static final int GEN_COUNT = 8;
	
	/**
	 * Indices into the Gen_columnIndices array. For example, GEN_ID_ICON_FILE_NAME = 6 reads the
	 * seventh entry, cursor.getColumnIndex("ICON_FILE_NAME").
	 */
	public static final int GEN_ID_DOC_ID = 0;
	public static final int GEN_ID_NAME = 1;
	public static final int GEN_ID_BUCKET_NAME = 2;
	public static final int GEN_ID_DOC_URL_POSTFIX = 3;
	public static final int GEN_ID_DOC_FILE_NAME = 4;
	public static final int GEN_ID_ICON_URL_POSTFIX = 5;
	public static final int GEN_ID_ICON_FILE_NAME = 6;
	public static final int GEN_ID_DISCOVER_DETAILS_ID = 7;

	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}
	/**
	 * Looks columns up by name, so any column order in the query works. A column missing from the
	 * cursor gives -1, which the populate helpers skip.
	 */
	@Override
	public int[] Gen_columnIndices(Cursor cursor) {
		return new int[] {
				cursor.getColumnIndex(GEN_FIELD_DOC_ID),
				cursor.getColumnIndex(GEN_FIELD_NAME),
				cursor.getColumnIndex(GEN_FIELD_BUCKET_NAME),
				cursor.getColumnIndex(GEN_FIELD_DOC_URL_POSTFIX),
				cursor.getColumnIndex(GEN_FIELD_DOC_FILE_NAME),
				cursor.getColumnIndex(GEN_FIELD_ICON_URL_POSTFIX),
				cursor.getColumnIndex(GEN_FIELD_ICON_FILE_NAME),
				cursor.getColumnIndex(GEN_FIELD_DISCOVER_DETAILS_ID)
			};
	}
	/**
	 * Null fields become SQL NULL values in the returned row.
	 */
	@Override
	public ContentValues Gen_getValues() {
		ContentValues ret = new ContentValues();
		ret.put(GEN_FIELD_DOC_ID, this.docId);
		ret.put(GEN_FIELD_NAME, this.name);
		ret.put(GEN_FIELD_BUCKET_NAME, this.bucketName);
		ret.put(GEN_FIELD_DOC_URL_POSTFIX, this.docUrlPostfix);
		ret.put(GEN_FIELD_DOC_FILE_NAME, this.docFileName);
		ret.put(GEN_FIELD_ICON_URL_POSTFIX, this.iconUrlPostfix);
		ret.put(GEN_FIELD_ICON_FILE_NAME, this.iconFileName);
		ret.put(GEN_FIELD_DISCOVER_DETAILS_ID, this.discoverDetailsId);
		return ret;
	}
	
	

	/**
	 * All eight keys are read as strings, so a missing key just sets its field to null and no
	 * unboxing can fail.
	 */
	@Override
	public void Gen_populate(ContentValues values) {
		this.docId = values.getAsString(GEN_FIELD_DOC_ID);
		this.name = values.getAsString(GEN_FIELD_NAME);
		this.bucketName = values.getAsString(GEN_FIELD_BUCKET_NAME);
		this.docUrlPostfix = values.getAsString(GEN_FIELD_DOC_URL_POSTFIX);
		this.docFileName = values.getAsString(GEN_FIELD_DOC_FILE_NAME);
		this.iconUrlPostfix = values.getAsString(GEN_FIELD_ICON_URL_POSTFIX);
		this.iconFileName = values.getAsString(GEN_FIELD_ICON_FILE_NAME);
		this.discoverDetailsId = values.getAsString(GEN_FIELD_DISCOVER_DETAILS_ID);
		
	}
	
	/**
	 * columnIndices_ must come from Gen_columnIndices on this cursor. Missing columns and SQL
	 * NULLs leave fields unchanged, so when one instance is reused across rows, a field the next
	 * row has as NULL keeps the previous row's value.
	 */
	@Override
	public void Gen_populate(Cursor cursor, int[] columnIndices_) {
		populateDocId(cursor, columnIndices_[GEN_ID_DOC_ID]);
		populateName(cursor, columnIndices_[GEN_ID_NAME]);
		// Passes the whole array; populateBucketName picks slot GEN_ID_BUCKET_NAME itself.
		populateBucketName(cursor, columnIndices_);
		populateDocUrlPostfix(cursor, columnIndices_[GEN_ID_DOC_URL_POSTFIX]);
		populateDocFileName(cursor, columnIndices_[GEN_ID_DOC_FILE_NAME]);
		populateIconUrlPostfix(cursor, columnIndices_[GEN_ID_ICON_URL_POSTFIX]);
		populateIconFileName(cursor, columnIndices_[GEN_ID_ICON_FILE_NAME]);
		populateDiscoverDetailsId(cursor, columnIndices_[GEN_ID_DISCOVER_DETAILS_ID]);
	}
	
	/**
	 * Checks the index before isNull, so a column absent from the cursor (-1) is never read.
	 */
	private void populateDiscoverDetailsId(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.discoverDetailsId = cursor.getString(columnIndex);
		}
		
	}
	
	private void populateIconFileName(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.iconFileName = cursor.getString(columnIndex);
		}
		
	}
	
	private void populateIconUrlPostfix(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.iconUrlPostfix = cursor.getString(columnIndex);
		}
		
	}
	
	private void populateDocFileName(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.docFileName = cursor.getString(columnIndex);
		}
		
	}
	
	private void populateDocUrlPostfix(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.docUrlPostfix = cursor.getString(columnIndex);
		}
		
	}
	/**
	 * Same skip rule as the other helpers, applied to columnIndices_[2].
	 */
	private void populateBucketName(Cursor cursor, int[] columnIndices_) {
		if(columnIndices_[GEN_ID_BUCKET_NAME] >= 0 && !cursor.isNull(columnIndices_[GEN_ID_BUCKET_NAME])) {
			this.bucketName = cursor.getString(columnIndices_[GEN_ID_BUCKET_NAME]);
		}
		
	}
	
	private void populateName(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.name = cursor.getString(columnIndex);
		}
		
	}
	private void populateDocId(Cursor cursor, int columnIndex) {
		if(columnIndex >= 0 && !cursor.isNull(columnIndex)) {
			this.docId = cursor.getString(columnIndex);
		}
		
	}
	
	public String getDocId() {
		return docId;
	}
	public void setDocId(String docId) {
		this.docId = docId;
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
	public String getDocUrlPostfix() {
		return docUrlPostfix;
	}
	public void setDocUrlPostfix(String docUrlPostfix) {
		this.docUrlPostfix = docUrlPostfix;
	}
	public String getDocFileName() {
		return docFileName;
	}
	public void setDocFileName(String docFileName) {
		this.docFileName = docFileName;
	}
	public String getIconUrlPostfix() {
		return iconUrlPostfix;
	}
	public void setIconUrlPostfix(String iconUrlPostfix) {
		this.iconUrlPostfix = iconUrlPostfix;
	}
	public String getIconFileName() {
		return iconFileName;
	}
	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}
	public String getDiscoverDetailsId() {
		return discoverDetailsId;
	}
	public void setDiscoverDetailsId(String discoverDetailsId) {
		this.discoverDetailsId = discoverDetailsId;
	}
	
	
	
	
}
