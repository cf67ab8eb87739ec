/*
 * Stores one shared-prospect entry (a prospect id, a member id, and a first and last name) as a
 * row of the PROSPECT_SHARED SQLite table, and reads it from JSON through the @SerializedName
 * keys. As an ImplementationBase, it has Gen_columnIndices find the four column positions on a
 * cursor, and Gen_populate(Cursor, int[]) copy a row by those positions. Gen_getValues and
 * Gen_populate(ContentValues) convert the same four columns to and from ContentValues.
 */
package com.rensatia.adv.model.prospectslistmodels;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

public class LtdPAProspectShard extends ImplementationBase {

    @SerializedName("pid")
    public String mPid;
    @SerializedName("member_id")
    public String mMemberId;
    @SerializedName("first_name")
    public String mFirstName;
    @SerializedName("last_name")
    public String mLastName;

    public String getPid() {
        return mPid;
    }

    public void setPid(String pId) {
        this.mPid = pId;
    }

    public String getMemberId() {
        return mMemberId;
    }

    public void setMemberId(String memberId) {
        this.mMemberId = memberId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        this.mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        this.mLastName = lastName;
    }

    public static final String GEN_TABLE_NAME = "PROSPECT_SHARED";

    public static final String GEN_FIELD_PID = "PID";

    public static final String GEN_FIELD_MEMBERID = "MEMBERID";

    public static final String GEN_FIELD_FIRSTNAME = "FIRSTNAME";

    public static final String GEN_FIELD_LASTNAME = "LASTNAME";

    /**
     * Slots in the Gen_columnIndices array, in the order the columns are listed there and in the
     * table.
     */
    public static final int GEN_ID_PID = 0;

    public static final int GEN_ID_MEMBERID = 1;

    public static final int GEN_ID_FIRSTNAME = 2;

    public static final int GEN_ID_LASTNAME = 3;

    /**
     * PID and MEMBERID together form the primary key and are both NOT NULL. Each pair can be
     * stored only once, and a row with either value null is rejected.
     */
    public static final String GEN_CREATE = "CREATE TABLE PROSPECT_SHARED (PID TEXT NOT NULL,MEMBERID TEXT NOT NULL,FIRSTNAME TEXT,LASTNAME TEXT,PRIMARY KEY (PID, MEMBERID))";

    public static final int GEN_COUNT = 4;

    @Override
    public ContentValues Gen_getValues() {
        ContentValues values = new ContentValues();
        values.put(GEN_FIELD_PID, mPid);
        values.put(GEN_FIELD_MEMBERID, mMemberId);
        values.put(GEN_FIELD_FIRSTNAME, mFirstName);
        values.put(GEN_FIELD_LASTNAME, mLastName);
        return values;
    }

    @Override
    public int[] Gen_columnIndices(Cursor gen__c) {
        // getColumnIndex puts -1 in the slot of any column the cursor lacks, and Gen_populate
        // skips those slots.
        int[] retList = new int[GEN_COUNT];
        int idx__ = 0;
        retList[idx__++] = gen__c.getColumnIndex(GEN_FIELD_PID);
        retList[idx__++] = gen__c.getColumnIndex(GEN_FIELD_MEMBERID);
        retList[idx__++] = gen__c.getColumnIndex(GEN_FIELD_FIRSTNAME);
        retList[idx__++] = gen__c.getColumnIndex(GEN_FIELD_LASTNAME);
        return retList;
    }

    @Override
    public void Gen_populate(Cursor gen__c, int[] columnIndices) {
        // A field is replaced only when its column is present and non-NULL in the current row;
        // otherwise it keeps its earlier value.
        if (columnIndices[GEN_ID_PID] >= 0 && !gen__c.isNull(columnIndices[GEN_ID_PID])) {
            mPid = gen__c.getString(columnIndices[GEN_ID_PID]);
        }
        if (columnIndices[GEN_ID_MEMBERID] >= 0 && !gen__c.isNull(columnIndices[GEN_ID_MEMBERID])) {
            mMemberId = gen__c.getString(columnIndices[GEN_ID_MEMBERID]);
        }
        if (columnIndices[GEN_ID_FIRSTNAME] >= 0
                && !gen__c.isNull(columnIndices[GEN_ID_FIRSTNAME])) {
            mFirstName = gen__c.getString(columnIndices[GEN_ID_FIRSTNAME]);
        }
        if (columnIndices[GEN_ID_LASTNAME] >= 0 && !gen__c.isNull(columnIndices[GEN_ID_LASTNAME])) {
            mLastName = gen__c.getString(columnIndices[GEN_ID_LASTNAME]);
        }
    }

    @Override
    public void Gen_populate(ContentValues values) {
        // Every field is assigned, so a key missing from values sets that field to null.
        mPid = values.getAsString(GEN_FIELD_PID);
        mMemberId = values.getAsString(GEN_FIELD_MEMBERID);
        mFirstName = values.getAsString(GEN_FIELD_FIRSTNAME);
        mLastName = values.getAsString(GEN_FIELD_LASTNAME);
    }

    @Override
    public String Gen_tableName() {
        return GEN_TABLE_NAME;
    }

}
