/*
 * Adds start date, end date and maps to the base location fields, and maps the whole record to and
 * from the INFO_SESSION SQLite table through the Gen_ hooks it overrides from ImplementationBase.
 * Gen_columnIndices turns the cursor's column names into a ten-slot array. Gen_populate(Cursor,
 * int[]) reads a row back through that array after assigning base slots 0 to 6. Gen_getValues and
 * Gen_populate(ContentValues) convert to and from ContentValues. Equality is by nid alone.
 */
package com.rensatia.adv.model.infosession;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import utils.CommonValidationsUtils;

/**
 * This is bean class for Info Session, which contains the POJO and 
 * information like start date, end date and maps.
 */
public class InfoSessionBeanImpl extends InfoSessionBaseModel implements Serializable{

    /**
     * Gson binds the JSON key start_date to this field; end_date likewise binds to endDate below.
     */
    @SerializedName("start_date")
    public String startDate;

    @SerializedName("end_date")
    public String endDate;
    public String maps;
	/**
	 * Not written to ContentValues or the table; the constructor and setInfoSessionDataFromCursor
	 * both reset it to false, and both Gen_populate methods leave it unchanged.
	 */
	public boolean isChecked;
    
	public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMaps() {
        return maps;
    }

    public void setMaps(String maps) {
        this.maps = maps;
    }

	public InfoSessionBeanImpl(){
		setChecked(false);
	}
	
	/**
	 * @return the isChecked
	 */
	public boolean isChecked() {
		return isChecked;
	}

	/**
	 * @param isChecked the isChecked to set
	 */
	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public int[] Gen_columnIndices(Cursor cursor) {
		// Slot order must match setIndicesForBaseFields for slots 0 to 6 and the GEN_ID constants
		// for slots 7 to 9. getColumnIndex returns -1 for a column the cursor lacks, which the
		// populate steps treat as absent.
		int [] columns = new int[GEN_COUNT];
	       
	       columns[0] = cursor.getColumnIndex(GEN_FIELD_NID);
	       columns[1] = cursor.getColumnIndex(GEN_FIELD_UID);
	       columns[2] = cursor.getColumnIndex(GEN_FIELD_NAME);
	       columns[3] = cursor.getColumnIndex(GEN_FIELD_CITY);
	       columns[4] = cursor.getColumnIndex(GEN_FIELD_ZIP);
	       columns[5] = cursor.getColumnIndex(GEN_FIELD_STATE);
	       columns[6] = cursor.getColumnIndex(GEN_FIELD_COUNTRY);
	       columns[GEN_ID_START_DATE] = cursor.getColumnIndex(GEN_FIELD_START_DATE);
	       columns[GEN_ID_END_DATE] = cursor.getColumnIndex(GEN_FIELD_END_DATE);
	       columns[GEN_ID_MAPS] = cursor.getColumnIndex(GEN_FIELD_MAPS);
			
		return columns;
	}

	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}

	@Override
	public ContentValues Gen_getValues() {
		ContentValues values = new ContentValues();
		
		 values.put(GEN_FIELD_NID,  getNid());
		 values.put(GEN_FIELD_UID,  getUid());
		 values.put(GEN_FIELD_NAME, getName());
		 values.put(GEN_FIELD_CITY, getCity());
		 values.put(GEN_FIELD_ZIP, getZip());
		 values.put(GEN_FIELD_STATE, getState());
		 values.put(GEN_FIELD_COUNTRY, getCountry());
		 // Null fields are stored as null values, so all ten keys are always present in the
		 // result.
		 values.put(GEN_FIELD_START_DATE, startDate);
		 values.put(GEN_FIELD_END_DATE, endDate);
		 values.put(GEN_FIELD_MAPS, maps);
		
		return values;
	}

	@Override
	public void Gen_populate(ContentValues values) {
		
		// ContentValues.getAsString returns null for a missing key, so an absent key overwrites
		// the current value with null, unlike the cursor path, which keeps it.
		this.setNid(values.getAsString(GEN_FIELD_NID));
		this.setUid(values.getAsString(GEN_FIELD_UID));
		this.setName(values.getAsString(GEN_FIELD_NAME));
		this.setCity(values.getAsString(GEN_FIELD_CITY));
		this.setZip(values.getAsString(GEN_FIELD_ZIP));
		this.setState(values.getAsString(GEN_FIELD_STATE));
		this.setCountry(values.getAsString(GEN_FIELD_COUNTRY));
		this.startDate = values.getAsString(GEN_FIELD_START_DATE);
		this.endDate = values.getAsString(GEN_FIELD_END_DATE);
		this.maps = values.getAsString(GEN_FIELD_MAPS);
		
	}

	@Override
	public void Gen_populate(Cursor cursor, int[] indices) {
		// Must run before populateCommonFields: the genId fields default to 0, so without it every
		// base field would be read from indices[0], the NID column.
		setIndicesForBaseFields();
		super.populateCommonFields(cursor,indices);
		
		// 7
		if(indices[GEN_ID_START_DATE] >= 0 && !cursor.isNull(indices[GEN_ID_START_DATE])) 
			this.startDate = cursor.getString(indices[GEN_ID_START_DATE]);
		
		// 8
		if(indices[GEN_ID_END_DATE] >= 0 && !cursor.isNull(indices[GEN_ID_END_DATE])) 
			this.endDate = cursor.getString(indices[GEN_ID_END_DATE]);
		
		// 9
		if(indices[GEN_ID_MAPS] >= 0 && !cursor.isNull(indices[GEN_ID_MAPS])) 
			this.maps = cursor.getString(indices[GEN_ID_MAPS]);
		
	}

	/**
	 * Seven base columns (slots 0 to 6) plus start date, end date and maps at slots 7, 8 and 9.
	 */
	public static final int GEN_COUNT = 10;

	public static final String GEN_TABLE_NAME = "INFO_SESSION";

	public static final String GEN_FIELD_START_DATE = "START_DATE";
	public static final String GEN_FIELD_END_DATE = "END_DATE";
	public static final String GEN_FIELD_MAPS = "MAPS";

	public static final int GEN_ID_START_DATE = 7;

	public static final int GEN_ID_END_DATE = 8;

	public static final int GEN_ID_MAPS = 9;
	

	private void setIndicesForBaseFields() {
		
		super.setGenIdNid(0);
		super.setGenIdUid(1);
		super.setGenIdName(2);
		super.setGenIdCity(3);
		super.setGenIdZip(4);
		super.setGenIdState(5);
		super.setGenIdCountry(6);
	}
	
	/**
	 * NID is the TEXT primary key and is declared NOT NULL, so inserting a bean whose nid is null
	 * fails.
	 */
	public static final String GEN_CREATE = "CREATE TABLE " + GEN_TABLE_NAME
			+ "(" + GEN_FIELD_NID + " TEXT PRIMARY KEY  NOT NULL,"
			+ GEN_FIELD_UID + " TEXT," + GEN_FIELD_NAME + " TEXT,"
			+ "PEMAIL TEXT," + GEN_FIELD_CITY + " TEXT," + GEN_FIELD_ZIP
			+ " TEXT," + GEN_FIELD_STATE + " TEXT," + GEN_FIELD_COUNTRY
			+ " TEXT," + GEN_FIELD_START_DATE + " TEXT,"
			+ GEN_FIELD_END_DATE + " TEXT," + GEN_FIELD_MAPS + " TEXT" + ")";
	

	/**
	 * Method to get info session data from cursor
	 * @param cursor
	 */
	public void setInfoSessionDataFromCursor(Cursor cursor) {
		// Reads columns directly by name, without the -1 or SQL NULL checks of Gen_populate, so
		// the cursor must be on a row that has every one of these columns.
		setNid(cursor.getString(cursor.getColumnIndex(GEN_FIELD_NID)));
		setUid(cursor.getString(cursor.getColumnIndex(GEN_FIELD_UID)));
		setName(cursor.getString(cursor.getColumnIndex(GEN_FIELD_NAME)));
		setCity(cursor.getString(cursor.getColumnIndex(GEN_FIELD_CITY)));
		setZip(cursor.getString(cursor.getColumnIndex(GEN_FIELD_ZIP)));
		setState(cursor.getString(cursor.getColumnIndex(GEN_FIELD_STATE)));
		setCountry(cursor.getString(cursor.getColumnIndex(GEN_FIELD_COUNTRY)));
		setStartDate(cursor.getString(cursor
				.getColumnIndex(GEN_FIELD_START_DATE)));
		setEndDate(cursor.getString(cursor.getColumnIndex(GEN_FIELD_END_DATE)));
		setMaps(cursor.getString(cursor.getColumnIndex(GEN_FIELD_MAPS)));
		setChecked(false);
	}

	@Override
	public int hashCode() {
		// Every instance returns 0, which stays consistent with equals because beans it calls
		// equal always get the same hash.
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if(o instanceof InfoSessionBeanImpl){
			InfoSessionBaseModel infoSession = (InfoSessionBeanImpl)o;
			// Equal only when the other object is an InfoSessionBeanImpl,
			// CommonValidationsUtils.isEmpty reports neither nid empty, and the nids match
			// character for character; no other field is compared.
			if(!CommonValidationsUtils.isEmpty(getNid()) && !CommonValidationsUtils.isEmpty(infoSession.getNid())){
				if(getNid().contentEquals(infoSession.getNid())){
					return true;
				}
			}
		}
		
		return false;
	}
	@Override
	public String toString() {
		return "InfoSessionBeanImpl [nid=" + getNid() + ", uid=" + getUid()
				+ ", name=" + getName() + ", city=" + getCity() + ", zip="
				+ getZip() + ", state=" + getState() + ", country="
				+ getCountry() 
				 + ", startDate=" + startDate + 
				", endDate=" + endDate + ", maps=" + maps
				+ ", isChecked=" + isChecked + "]";
	}

	

	
}
