/*
 * Maps one remembered login (first name, last name and username) to JSON through Gson names and to
 * a row of a SQLite table through the ImplementationBase hooks. Gen_getValues turns the fields
 * into ContentValues for writing, and Gen_columnIndices finds where each column sits in a query
 * cursor. Gen_populate copies a row or a ContentValues back into the fields. The GEN_ID constants
 * are the slots of the index array that the cursor steps share.
 */
package com.rensatia.adv.model.userhistory;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserHistoryBean extends ImplementationBase implements Serializable {

    public static final String GEN_TABLE_NAME = "USERLOGINHISTORY";
    public static final String GEN_FIELD_FIRSTNAME = "FIRSTNAME";
    public static final String GEN_FIELD_LASTNAME = "LASTNAME";
    public static final String GEN_FIELD_USERNAME = "USERNAME";
    /**
     * USERNAME is the primary key, so the table holds at most one row per username, while the two
     * name columns are plain optional text.
     */
    public static final String GEN_CREATE = "CREATE TABLE " + GEN_TABLE_NAME
            + " ("
            + GEN_FIELD_FIRSTNAME + " TEXT,"
            + GEN_FIELD_LASTNAME + " TEXT,"
            + GEN_FIELD_USERNAME + " TEXT PRIMARY KEY"+")";

    /**
     * Slot numbers into the array from Gen_columnIndices; Gen_populate reads slots 0, 1 and 2 by
     * literal, so these must keep this order.
     */
    public static final int GEN_ID_FIRSTNAME = 0;
    public static final int GEN_ID_LASTNAME = 1;
    public static final int GEN_ID_USERNAME = 2;
    public static final int GEN_COUNT = 3;

    @SerializedName("gen_firstName")
    public String genFirstName;

    @SerializedName("gen_lastName")
    public String genLastName;

    @SerializedName("gen_username")
    public String genUsername;



    public String getFirstName() {
        return genFirstName;
    }

    public void setFirstName(String genFirstName) {
        this.genFirstName = genFirstName;
    }

    public String getLastName() {
        return genLastName;
    }

    public void setLastName(String genLastName) {
        this.genLastName = genLastName;
    }

    public String getUsername() {
        return genUsername;
    }

    public void setUsername(String genUsername) {
        this.genUsername = genUsername;
    }

    @Override
    public ContentValues Gen_getValues()
    {
        ContentValues values = new ContentValues();
        values.put(GEN_FIELD_FIRSTNAME,genFirstName);
        values.put(GEN_FIELD_LASTNAME,genLastName);
        values.put(GEN_FIELD_USERNAME,genUsername);

        return values;
    }

    /**
     * Each slot holds the cursor's column position, or -1 when the query did not select that
     * column.
     */
    @Override
    public int[] Gen_columnIndices(Cursor c)
    {
        int[] result = new int[GEN_COUNT];
        result[GEN_ID_FIRSTNAME] = c.getColumnIndex(GEN_FIELD_FIRSTNAME);
        if ( result[GEN_ID_FIRSTNAME] == -1 )
            result[GEN_ID_FIRSTNAME] = c.getColumnIndex(GEN_FIELD_FIRSTNAME);

        result[GEN_ID_LASTNAME] = c.getColumnIndex(GEN_FIELD_LASTNAME);
        result[GEN_ID_USERNAME] = c.getColumnIndex(GEN_FIELD_USERNAME);

        return result;
    }

    @Override
    public String Gen_tableName()
    {
        return GEN_TABLE_NAME;

    }

    /**
     * A slot below zero or a SQL NULL leaves that field unchanged, so a reused bean can keep a
     * value from an earlier row.
     */
    @Override
    public void Gen_populate(Cursor c,int[] columnIndices)
    {
        if ( columnIndices[0] >= 0 )
            if ( !c.isNull(columnIndices[0]) )
                genFirstName = c.getString(columnIndices[0]);
        if ( columnIndices[1] >= 0 )
            if ( !c.isNull(columnIndices[1]) )
                genLastName = c.getString(columnIndices[1]);
        if ( columnIndices[2] >= 0 )
            if ( !c.isNull(columnIndices[2]) )
                genUsername = c.getString(columnIndices[2]);
    }

    /**
     * A key missing from values sets its field to null rather than leaving the old value.
     */
    @Override
    public void Gen_populate(ContentValues values)
    {
        genFirstName = values.getAsString(GEN_FIELD_FIRSTNAME);
        genLastName = values.getAsString(GEN_FIELD_LASTNAME);
        genUsername = values.getAsString(GEN_FIELD_USERNAME);
    }
}
