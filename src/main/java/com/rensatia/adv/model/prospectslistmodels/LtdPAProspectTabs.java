/*
 * Holds one prospect's discover, info-session and register tab values as text, read from JSON by
 * their SerializedName keys or from a PROSPECT_TABS row, and written back as ContentValues.
 * Gen_columnIndices resolves the four columns once in the order the GEN_ID constants give, and
 * Gen_populate(Cursor, int[]) reads a row through that array, while setTabsInfoFromCursor reads
 * the current row directly by column name.
 */
package com.rensatia.adv.model.prospectslistmodels;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

public class LtdPAProspectTabs extends ImplementationBase {
	
	@SerializedName("pid")
	public String mPid;
	
	@SerializedName("discover")
	public String mDiscover;
	
	/**
	 * The JSON key info_session maps to the column INFOSESSION, without the underscore.
	 */
	@SerializedName("info_session")
	public String mInfoSession;
	
	@SerializedName("register")
	public String mRegister;
	

	/**
	 * @return the pid
	 */
	public String getPid() {
		return mPid;
	}

	/**
	 * @param pid the pid to set
	 */
	public void setPid(String pid) {
		this.mPid = pid;
	}

	/**
	 * @return the discover
	 */
	public String getDiscover() {
		return mDiscover;
	}

	/**
	 * @param discover the discover to set
	 */
	public void setDiscover(String discover) {
		this.mDiscover = discover;
	}

	/**
	 * @return the infoSession
	 */
	public String getInfoSession() {
		return mInfoSession;
	}

	/**
	 * @param infoSession the infoSession to set
	 */
	public void setInfoSession(String infoSession) {
		this.mInfoSession = infoSession;
	}

	/**
	 * @return the register
	 */
	public String getRegister() {
		return mRegister;
	}

	/**
	 * @param register the register to set
	 */
	public void setRegister(String register) {
		this.mRegister = register;
	}





	/**
	 * Puts all four fields, null ones included, as text values.
	 */
	@Override
	public ContentValues Gen_getValues() {
		ContentValues values = new ContentValues();
		values.put(GEN_FIELD_PID, mPid);
		values.put(GEN_FIELD_DISCOVER, mDiscover);
		values.put(GEN_FIELD_INFOSESSION, mInfoSession);
		values.put(GEN_FIELD_REGISTER, mRegister);
		return values;
	}



	/**
	 * These positions follow the order PID, INFOSESSION, REGISTER, DISCOVER rather than the field
	 * order, and must match the array built in Gen_columnIndices.
	 */
	public static final int GEN_ID_PID=0;

	public static final int GEN_ID_INFOSESSION=1;

	public static final int GEN_ID_REGISTER=2;

	public static final int GEN_ID_DISCOVER=3;

	public static final int GEN_COUNT=4;



	@Override
	public int[] Gen_columnIndices(Cursor c) {
		return new int[] {
			c.getColumnIndex(GEN_FIELD_PID), 
			c.getColumnIndex(GEN_FIELD_INFOSESSION), 
			c.getColumnIndex(GEN_FIELD_REGISTER), 
			c.getColumnIndex(GEN_FIELD_DISCOVER)
		};
	}



	/**
	 * Each column is skipped when the cursor lacks it (index -1) or its cell is SQL NULL, so the
	 * field keeps its earlier value.
	 */
	@Override
	public void Gen_populate(Cursor c, int[] columnIndices) {
		if ((columnIndices[GEN_ID_PID] >= 0) && (!c.isNull(columnIndices[GEN_ID_PID]))) {
		   mPid = c.getString(columnIndices[GEN_ID_PID]);
		}
		if ((columnIndices[GEN_ID_INFOSESSION] >= 0) && (!c.isNull(columnIndices[GEN_ID_INFOSESSION]))) {
		   mInfoSession = c.getString(columnIndices[GEN_ID_INFOSESSION]);
		}
		if ((columnIndices[GEN_ID_REGISTER] >= 0) && (!c.isNull(columnIndices[GEN_ID_REGISTER]))) {
		   mRegister = c.getString(columnIndices[GEN_ID_REGISTER]);
		}
		if ((columnIndices[GEN_ID_DISCOVER] >= 0) && (!c.isNull(columnIndices[GEN_ID_DISCOVER]))) {
		   mDiscover = c.getString(columnIndices[GEN_ID_DISCOVER]);
		}
	}



	/**
	 * Copies back the four keys Gen_getValues writes.
	 */
	@Override
	public void Gen_populate(ContentValues values) {
		mPid = values.getAsString(GEN_FIELD_PID);
		mInfoSession = values.getAsString(GEN_FIELD_INFOSESSION);
		mRegister = values.getAsString(GEN_FIELD_REGISTER);
		mDiscover = values.getAsString(GEN_FIELD_DISCOVER);
	}
	
	
	
	/**
	 * No index or NULL checks here, unlike Gen_populate; the cursor must already sit on a row.
	 */
	public void setTabsInfoFromCursor(Cursor tabsCursor) {
		setPid(tabsCursor.getString(tabsCursor.getColumnIndex(GEN_FIELD_PID)));
		setInfoSession(tabsCursor.getString(tabsCursor.getColumnIndex(GEN_FIELD_INFOSESSION)));
		setRegister(tabsCursor.getString(tabsCursor.getColumnIndex(GEN_FIELD_REGISTER)));
		setDiscover(tabsCursor.getString(tabsCursor.getColumnIndex(GEN_FIELD_DISCOVER)));
	 }



	@Override
	public String toString() {
		return "LtdPAProspectTabs [mPid=" + mPid + ", mDiscover=" + mDiscover
				+ ", mInfoSession=" + mInfoSession + ", mRegister=" + mRegister
				+ "]";
	}



	public static final String GEN_TABLE_NAME="PROSPECT_TABS";

	public static final String GEN_FIELD_PID="PID";

	public static final String GEN_FIELD_INFOSESSION="INFOSESSION";

	public static final String GEN_FIELD_REGISTER="REGISTER";

	public static final String GEN_FIELD_DISCOVER="DISCOVER";



	@Override
	public String Gen_tableName() {
		return GEN_TABLE_NAME;
	}

	/**
	 * Every column is TEXT, with PID as the non-null primary key, so there is one row per pid.
	 */
	public static final String GEN_CREATE="CREATE TABLE "+GEN_TABLE_NAME+" ("+GEN_FIELD_PID+" TEXT PRIMARY KEY  NOT NULL,"+GEN_FIELD_INFOSESSION+" TEXT,"+GEN_FIELD_REGISTER+" TEXT,"+GEN_FIELD_DISCOVER+" TEXT)";

}
