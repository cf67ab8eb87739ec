/*
 * Represents one attribute key with its values for a discover details entry. Gson reads it from
 * JSON, and the ImplementationBase methods store it as a DISCOVER_ATTRIBUTES row. JSON supplies
 * the values as a list, while the table keeps them as one text column. getCommaSeperatedValues
 * bridges the two forms, and the class is also the length-based Comparator used in that step.
 */
package com.rensatia.adv.model.discover.discoverdetails;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.util.StringUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import utils.CommonValidationsUtils;

public class DiscoverAttributes extends ImplementationBase 
								implements Serializable, Comparator<String>{
	
	public static final String GEN_TABLE_NAME = "DISCOVER_ATTRIBUTES";
	
	public static final String GEN_FIELD_DISCOVER_ATT_ID = "DISCOVER_ATT_ID";
	public static final String GEN_FIELD_ATTRIBUTES_KEY = "ATTRIBUTES_KEY";
	public static final String GEN_FIELD_ATTRIBUTES_VALUE = "DISCOVER_ATTRIBUTES_VALUE";
	public static final String GEN_FIELD_DISCOVER_DETAILS_ID = "DISCOVER_DETAILS_ID";
	public static final String GEN_FIELD_ATTRIBUTES_POSITION = "DISCOVER_ATTRIBUTES_POSITION";
	
	/**
	 * Slots in the array built by Gen_columnIndices; Gen_populate(Cursor, int[]) reads the slots
	 * by these constants, so each value must match that column's place in the array.
	 */
	public static final int GEN_ID_DISCOVER_ATT_ID = 0;
	public static final int GEN_ID_ATTRIBUTES_KEY = 1;
	public static final int GEN_ID_ATTRIBUTES_VALUE = 2;
	public static final int GEN_ID_DISCOVER_DETAILS_ID = 3;
	public static final int GEN_ID_ATTRIBUTES_POSITION = 4;
	
	public static final int GEN_COUNT = 5;

	/**
	 * Type suffix with a trailing comma for every column but the last, which " TEXT)" closes so
	 * the statement does not end in a comma.
	 */
	public static final String TEXT = " TEXT,";

	public static final String GEN_CREATE = "CREATE TABLE " + GEN_TABLE_NAME + "("
			+ GEN_TABLE_NAME + " TEXT primary key,"
			+ GEN_FIELD_DISCOVER_ATT_ID + TEXT
			+ GEN_FIELD_ATTRIBUTES_KEY + TEXT
			+ GEN_FIELD_ATTRIBUTES_VALUE + TEXT
			+ GEN_FIELD_DISCOVER_DETAILS_ID + TEXT
			+ GEN_FIELD_ATTRIBUTES_POSITION + " TEXT)";

	/**
	 * Serial Version Id.
	 */
	public static final long serialVersionUID = -6394316808562222060L;

	@SerializedName("discover_att_id")
	public String discoverAttId;
	@SerializedName("att_key")
	public String attKey;
	@SerializedName("att_value")
	public List<String> attValue;
	/**
	 * Comma-joined text of the values; this field, not attValue, is the form written to and read
	 * from the database.
	 */
	public String commaSeperatedValues;
	public String discoverDetailsId;
	public String position;
	

	@Override
	public int[] Gen_columnIndices(Cursor c1) {
		return new int[] { c1.getColumnIndex(GEN_FIELD_DISCOVER_ATT_ID),
				c1.getColumnIndex(GEN_FIELD_ATTRIBUTES_KEY),
				c1.getColumnIndex(GEN_FIELD_ATTRIBUTES_VALUE),
				c1.getColumnIndex(GEN_FIELD_DISCOVER_DETAILS_ID),
				c1.getColumnIndex(GEN_FIELD_ATTRIBUTES_POSITION)};
	}

	@Override
	public ContentValues Gen_getValues() {
		ContentValues values = new ContentValues();

		values.put(GEN_FIELD_DISCOVER_ATT_ID, discoverAttId);
		values.put(GEN_FIELD_ATTRIBUTES_KEY, attKey);
		values.put(GEN_FIELD_ATTRIBUTES_VALUE, commaSeperatedValues);
		values.put(GEN_FIELD_DISCOVER_DETAILS_ID, discoverDetailsId);
		values.put(GEN_FIELD_ATTRIBUTES_POSITION, position);

		return values;
	}

	@Override
	public void Gen_populate(ContentValues c1) {

		discoverAttId = c1.getAsString(GEN_FIELD_DISCOVER_ATT_ID);
		attKey = c1.getAsString(GEN_FIELD_ATTRIBUTES_KEY);
		commaSeperatedValues = c1.getAsString(GEN_FIELD_ATTRIBUTES_VALUE);
		discoverDetailsId = c1.getAsString(GEN_FIELD_DISCOVER_DETAILS_ID);
		position = c1.getAsString(GEN_FIELD_ATTRIBUTES_POSITION);

	}

	@Override
	public void Gen_populate(Cursor c1, int[] i1) {
		populateAttId(c1, i1[GEN_ID_DISCOVER_ATT_ID]);
		populateAttKey(c1, i1[GEN_ID_ATTRIBUTES_KEY]);
		populateCommaSeparatedValues(c1, i1[GEN_ID_ATTRIBUTES_VALUE]);
		populateDiscoverDetailsId(c1, i1[GEN_ID_DISCOVER_DETAILS_ID]);
		populatePosition(c1, i1[GEN_ID_ATTRIBUTES_POSITION]);
		
		
	}
	private void populatePosition(Cursor c1, int cursorIndex) 	{
		// A missing column (-1) or an SQL NULL leaves the field as it was rather than setting it
		// to null; each helper below follows the same rule.
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			position = c1.getString(cursorIndex);
		}	
	}

	private void populateDiscoverDetailsId(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			discoverDetailsId = c1.getString(cursorIndex);
		}
	}

	private void populateCommaSeparatedValues(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			commaSeperatedValues = c1.getString(cursorIndex);
		}
	}

	private void populateAttKey(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			attKey = c1.getString(cursorIndex);
		}
	}

	private void populateAttId(Cursor c1, int cursorIndex) {
		if (cursorIndex >= 0 && !c1.isNull(cursorIndex))
		{
			discoverAttId = c1.getString(cursorIndex);
		}
		
	}

	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}
	public String getDiscoverAttId() {
		return discoverAttId;
	}
	public void setDiscoverAttId(String discoverAttId) {
		this.discoverAttId = discoverAttId;
	}
	public String getAttKey() {
		return attKey;
	}
	public void setAttKey(String attKey) {
		this.attKey = attKey;
	}

	public List<String> getAttValue() {
		return attValue;
	}

	public void setAttValue(List<String> attValue) {
		this.attValue = attValue;
	}
	
	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
	
	/**
	 * Returns the stored text when present; otherwise derives it from attValue, or returns the
	 * stored text as is when attValue is null. The derived text is not saved back into the field.
	 */
	public String getCommaSeperatedValues() {
		String[] arrayOfString;
		String str1= "";

		if (CommonValidationsUtils.isEmpty(commaSeperatedValues) && attValue != null) {
			
			// List.toString gives text like "[a, b]". Stripping all quotes and brackets also
			// strips them from inside a value, and a value that holds a comma is split in two.
			str1 = this.getAttValue().toString();
			str1 = str1.replace("\"", "").replace("[", "").replace("]", "");
			arrayOfString = str1.split(",");
			
			if(arrayOfString != null){
				// With one value, or with an empty list ("[]" becomes "", which splits into one
				// empty string), the stripped text is returned without sorting.
				if(arrayOfString.length > 1){
					 // several values: join them sorted by length
					 String joined = "";
					 // Arrays.asList writes through to arrayOfString and has a fixed size, so set
					 // works in place but add or remove would throw.
					 List<String> tList = Arrays.asList(arrayOfString);
					 for (int i = 0; i < tList.size(); i++){
						 tList.set(i, tList.get(i).trim());
					 }
					 // Collections.sort is stable, so values of equal length keep their input
					 // order.
					 Collections.sort(tList, this);
					  for (int i = 0; i < tList.size(); i++){
						  joined = joined + ", " + tList.get(i).trim();
					  }

					  // Example: attValue ["abc", "d"] splits into "abc" and " d". After trimming,
					  // sorting by length gives ", d, abc", and dropping the first two characters
					  // leaves "d, abc".
					  str1 = joined.substring(2);
				}
			}

			return str1;
		
		}
		else{
			return commaSeperatedValues;
		}
	}

	public void setCommaSeperatedValues(String commaSeperatedValues) {
		this.commaSeperatedValues = commaSeperatedValues;
	}

	public String getDiscoverDetailsId() {
		return discoverDetailsId;
	}

	public void setDiscoverDetailsId(String discoverDetailsId) {
		this.discoverDetailsId = discoverDetailsId;
	}

	@Override
	public String toString() {
		return "DiscoverAttributes [discover_att_id=" + discoverAttId + ", att_key="
				+ attKey + ", att_value=" + attValue
				+ ", commaSeperatedValues=" + commaSeperatedValues
				+ ", discoverDetailsId=" + discoverDetailsId + ", position="
				+ position + "]";
	}


	@Override
	public int compare(String item1, String item2) {
		String comparingItem1 = StringUtils.setDefaultValueIfEmpty(item1);
		String comparingItem2 = StringUtils.setDefaultValueIfEmpty(item2);
		return (comparingItem1.length() < comparingItem2.length()) ? -1 : 
				((comparingItem1.length() > comparingItem2.length()) ? 1 : 0);
	}
}
