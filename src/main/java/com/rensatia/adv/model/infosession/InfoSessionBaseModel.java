/*
 * Holds the location fields shared by info session models and fills them from an Android Cursor. A
 * subclass first stores, through the setGenId methods, which slot of its column-index array
 * belongs to each field. It then calls populateCommonFields with that array, and each private
 * populate helper copies one string column. The GEN_FIELD constants are the column names that
 * subclasses use to look up those indices and to build ContentValues.
 */
package com.rensatia.adv.model.infosession;

import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;

/**
 * Base class for all Info Session model POJO
 */
public abstract class InfoSessionBaseModel extends ImplementationBase {
	
	public String nid;
	public String uid;
	public String name;
	public String city;
	public String zip;
	public String state;
	public String country;
 	/**
 	 * shortUrl has no GEN_FIELD constant or genId slot, so populateCommonFields never fills it; it
 	 * changes only through its setter or direct assignment.
 	 */
 	public String shortUrl;
	
	public static final String GEN_FIELD_NID = "NID";
	public static final String GEN_FIELD_UID = "UID";
	public static final String GEN_FIELD_NAME = "NAME";
	public static final String GEN_FIELD_CITY = "CITY";
	public static final String GEN_FIELD_ZIP = "ZIP";
	public static final String GEN_FIELD_STATE = "STATE";
	public static final String GEN_FIELD_COUNTRY = "COUNTRY";
	
	
	/**
	 * These are positions within the indices array passed to populateCommonFields, not cursor
	 * column numbers. They default to 0, so until a subclass sets them every field would read the
	 * same slot.
	 */
	public int genIdNid;
	public int genIdUid;
	public int genIdName;
	public int genIdCity;
	public int genIdZip;
	public int genIdState;
	public int genIdCountry;
	
	/**
	 * Method to populate the common Fields.
	 * 
	 * @param cursor
	 * @param indices
	 */
	public void populateCommonFields(Cursor cursor, int[] indices) {
		// Precondition: each genId must be a valid position in indices, or this throws
		// ArrayIndexOutOfBoundsException. Example: with genIdCity 3 and indices[3] equal to 5,
		// city is read from cursor column 5.
		populateNid(cursor, indices[genIdNid]);
		populateUid(cursor, indices[genIdUid]);
		populateName(cursor, indices[genIdName]);
		populateCity(cursor, indices[genIdCity]);
		populateZip(cursor, indices[genIdZip]);
		populateState(cursor, indices[genIdState]);
		populateCountry(cursor, indices[genIdCountry]);
	}

	private void populateCountry(Cursor cursor, int index) {
		// A negative index (column not found) or an SQL NULL leaves the field at its previous
		// value rather than clearing it; the other populate helpers follow the same rule.
		if(index >= 0 && !cursor.isNull(index)) 
			country = cursor.getString(index);
	}


	private void populateState(Cursor cursor, int index) {
		if(index >= 0 && !cursor.isNull(index)) 
			state = cursor.getString(index);
	}

	private void populateZip(Cursor cursor, int index) {
		if(index >= 0 && !cursor.isNull(index)) 
			zip = cursor.getString(index);
	}

	private void populateCity(Cursor cursor, int index) {
		if(index >= 0 && !cursor.isNull(index)) 
			city = cursor.getString(index);
	}

	private void populateName(Cursor cursor, int index) {
		if(index >= 0 && !cursor.isNull(index)) 
			name = cursor.getString(index);
	}

	private void populateUid(Cursor cursor, int index) {
		if(index >= 0 && !cursor.isNull(index)) 
			uid = cursor.getString(index);
	}

	private void populateNid(Cursor cursor, int index) {
		if (index >= 0 && !cursor.isNull(index)) {
			this.nid = cursor.getString(index);
		}
	}

	public void setGenIdNid(int genIdNid) {
		this.genIdNid = genIdNid;
	}
	
	public void setGenIdUid(int genIdUid) {
		this.genIdUid = genIdUid;
	}
	
	public void setGenIdName(int genIdName) {
		this.genIdName = genIdName;
	}
	
	public void setGenIdCity(int genIdCity) {
		this.genIdCity = genIdCity;
	}
	
	public void setGenIdZip(int genIdZip) {
		this.genIdZip = genIdZip;
	}
	
	public void setGenIdState(int genIdState) {
		this.genIdState = genIdState;
	}
	
	
	public void setGenIdCountry(int genIdCountry) {
		this.genIdCountry = genIdCountry;
	}

	public String getNid() {
		return nid;
	}

	public void setNid(String nid) {
		this.nid = nid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getZip() {
		return zip;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getShortUrl() {
		return shortUrl;
	}


	public void setShortUrl(String shortUrl) {
		this.shortUrl = shortUrl;
	}
	
	
}
