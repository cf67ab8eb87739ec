/*
 * Models one speaker session entry that Gson fills from JSON using snake_case keys for the names
 * and date. The entry is stored in the SPEAKER_SESSION table through the ImplementationBase
 * overrides, and the class orders entries by start date as a Comparator. Column slots 0 to 5
 * follow GEN_CREATE order: Gen_columnIndices resolves them per cursor, and Gen_populate reads a
 * row through them. The integer id is the table's autoincrement key and is read back only by
 * setSessionFromCursor, not by either Gen_populate overload.
 */
package com.rensatia.adv.model.speakers;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.util.validation.CommonValidationsUtils;

import java.util.Comparator;

public class SpeakerListData extends ImplementationBase implements
		Comparator<SpeakerListData> {

	/**
	 * Holds the autoincrement ID column. Gen_getValues leaves it out, so SQLite assigns it on
	 * insert.
	 */
	public int id;
	public String nid;
	public String uid;

	@SerializedName("first_name")
	public String firstName;

	@SerializedName("start_date")
	public String startDate;

	@SerializedName("last_name")
	public String lastName;

	/**
	 * Reads the current row by column name, including ID, with no check for missing columns or
	 * NULL values, so the cursor must carry all six columns.
	 */
	public void setSessionFromCursor(Cursor cursor) {
		setId(cursor.getInt(cursor.getColumnIndex("ID")));
		setNid(cursor.getString(cursor.getColumnIndex("NID")));
		setUid(cursor.getString(cursor.getColumnIndex("UID")));
		setFirstName(cursor.getString(cursor.getColumnIndex("FIRST_NAME")));
		setStartDate(cursor.getString(cursor.getColumnIndex("START_DATE")));
		setLastName(cursor.getString(cursor.getColumnIndex("LAST_NAME")));
	}

	// region Generated Fields & Methods

	public static final String GEN_TABLE_NAME = "SPEAKER_SESSION";
	public static final String GEN_FIELD_ID = "ID";
	public static final String GEN_FIELD_NID = "NID";
	public static final String GEN_FIELD_UID = "UID";
	public static final String GEN_FIELD_FIRST_NAME = "FIRST_NAME";
	public static final String GEN_FIELD_START_DATE = "START_DATE";
	public static final String GEN_FIELD_LAST_NAME = "LAST_NAME";

	/**
	 * The column order fixes the slots ID 0, NID 1, UID 2, FIRST_NAME 3, START_DATE 4 and
	 * LAST_NAME 5, which are the values of the GEN_ID constants below. NID has no uniqueness
	 * constraint, so several rows can share one NID.
	 */
	public static final String GEN_CREATE = "CREATE TABLE SPEAKER_SESSION(ID INTEGER PRIMARY KEY AUTOINCREMENT,NID TEXT,UID TEXT,FIRST_NAME TEXT,START_DATE TEXT,LAST_NAME TEXT )";
	public static final int GEN_COUNT = 6;
	public static final int GEN_ID_ID = 0;
	public static final int GEN_ID_NID = 1;
	public static final int GEN_ID_UID = 2;
	public static final int GEN_ID_FIRST_NAME = 3;
	public static final int GEN_ID_START_DATE = 4;
	public static final int GEN_ID_LAST_NAME = 5;

	public SpeakerListData() {
	}

	@Override
	public int[] Gen_columnIndices(android.database.Cursor cursor) {
		// Slot GEN_ID_ID is never assigned and keeps the array default 0, and Gen_populate never
		// reads it. Every other slot holds -1 when its column is absent.
		final int[] indices = new int[GEN_COUNT];

		indices[GEN_ID_NID] = cursor.getColumnIndex(GEN_FIELD_NID);
		indices[GEN_ID_UID] = cursor.getColumnIndex(GEN_FIELD_UID);
		indices[GEN_ID_FIRST_NAME] = cursor
				.getColumnIndex(GEN_FIELD_FIRST_NAME);
		indices[GEN_ID_START_DATE] = cursor
				.getColumnIndex(GEN_FIELD_START_DATE);
		indices[GEN_ID_LAST_NAME] = cursor.getColumnIndex(GEN_FIELD_LAST_NAME);
		return indices;
	}

	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}

	@Override
	public android.content.ContentValues Gen_getValues() {
		// Only the five text columns are put, so an insert with these values gets a generated ID
		// and no id is written.
		final android.content.ContentValues values = new android.content.ContentValues();

		values.put(GEN_FIELD_NID, nid);
		values.put(GEN_FIELD_UID, uid);
		values.put(GEN_FIELD_FIRST_NAME, firstName);
		values.put(GEN_FIELD_START_DATE, startDate);
		values.put(GEN_FIELD_LAST_NAME, lastName);
		return values;
	}

	@Override
	public void Gen_populate(android.content.ContentValues values) {
		// getAsString yields null for an absent key, so each missing key clears the matching
		// field; id is left as it was.
		nid = values.getAsString(GEN_FIELD_NID);
		uid = values.getAsString(GEN_FIELD_UID);
		firstName = values.getAsString(GEN_FIELD_FIRST_NAME);
		startDate = values.getAsString(GEN_FIELD_START_DATE);
		lastName = values.getAsString(GEN_FIELD_LAST_NAME);
	}

	@Override
	public void Gen_populate(Cursor cursor, int[] indices) {
		// Takes indices from Gen_columnIndices for the same cursor; id keeps its current value
		// because no helper reads the ID slot.
		populateNid(cursor, indices[GEN_ID_NID]);
		populateUid(cursor, indices[GEN_ID_UID]);
		populateFirstName(cursor, indices[GEN_ID_FIRST_NAME]);
		populateStartDate(cursor, indices[GEN_ID_START_DATE]);
		populateLastName(cursor, indices[GEN_ID_LAST_NAME]);
	}

	/**
	 * Each helper skips the assignment when the column is missing (-1) or NULL, keeping the
	 * field's previous value.
	 */
	private void populateLastName(Cursor cursor, int index) {
		if (index >= 0 && !cursor.isNull(index))
			lastName = cursor.getString(index);
	}

	private void populateStartDate(Cursor cursor, int index) {
		if (index >= 0 && !cursor.isNull(index))
			startDate = cursor.getString(index);
	}

	private void populateFirstName(Cursor cursor, int index) {
		if (index >= 0 && !cursor.isNull(index))
			firstName = cursor.getString(index);
	}

	private void populateUid(Cursor cursor, int index) {
		if (index >= 0 && !cursor.isNull(index))
			uid = cursor.getString(index);
	}

	private void populateNid(Cursor cursor, int index) {
		if (index >= 0 && !cursor.isNull(index))
			nid = cursor.getString(index);
	}

	// endregion

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String first_name) {
		this.firstName = first_name;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String start_date) {
		this.startDate = start_date;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String last_name) {
		this.lastName = last_name;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		return "SpeakerListData [id=" + id + ", nid=" + nid + ", uid=" + uid
				+ ", first_name=" + firstName + ", start_date=" + startDate
				+ ", last_name=" + lastName + "]";
	}

	/**
	 * Orders by parsed start date, earlier first. It returns 1 when lhs is strictly later, -1 when
	 * rhs is strictly later, and 0 when the dates are equal.
	 */
	@Override
	public int compare(SpeakerListData lhs, SpeakerListData rhs) {
		String speakerFirstDate = lhs.getStartDate();
		String speakerSecondDate = rhs.getStartDate();
		// Each branch parses both strings again through
		// CommonValidationsUtils.convertStringToDate, so one call makes up to four parses. If
		// neither date is after the other, the result is 0. Sorting a list holding a
		// later-starting lhs and an earlier rhs places rhs first, because compare returns 1 for
		// lhs.
		if(CommonValidationsUtils.convertStringToDate(speakerFirstDate)
				.after(CommonValidationsUtils.convertStringToDate(speakerSecondDate))){
			return 1;
		}else if(CommonValidationsUtils.convertStringToDate(speakerSecondDate)
				.after(CommonValidationsUtils.convertStringToDate(speakerFirstDate))){
			return -1;
		}else{
			return 0;
		}
	}
}
