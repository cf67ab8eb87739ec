/*
 * Moves a member id and a user name between this bean and the CHAT_IBO table. DBAdapter.getData
 * calls Gen_columnIndices once per cursor, then Gen_populate for each row; inserts store
 * Gen_getValues into Gen_tableName.
 */
package com.rensatia.adv.database.bean.beanimpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;

/**
 * Row type for CHAT_IBO: an IBO of the logged-in prospect, by member id, with the name to show.
 * The Gen_ methods map the two fields to and from ContentValues and a Cursor.
 */
public class IBOChatBeanImpl extends ImplementationBase {

    public static final String GEN_TABLE_NAME = "CHAT_IBO";
    public static final String GEN_FIELD_MEMBER_ID = "MEMBER_ID";
    public static final String GEN_FIELD_USER_NAME = "USER_NAME";

    /**
     * These are positions in the array from Gen_columnIndices.
     */
    public static final int GEN_ID_MEMBER_ID = 0;
    public static final int GEN_ID_USER_NAME = 1;
    /**
     * Sizes the index array with one slot per field, so it must grow with any added field.
     */
    public static final int GEN_COUNT = 2;

    public String memberId;

    public String userName;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public ContentValues Gen_getValues() {
        ContentValues values = new ContentValues();
        // A null field is put as null, so its column is stored as SQL NULL.
        values.put(GEN_FIELD_MEMBER_ID, memberId);
        values.put(GEN_FIELD_USER_NAME, userName);
        return values;
    }

    @Override
    public int[] Gen_columnIndices(Cursor c) {
        int[] result = new int[GEN_COUNT];
        // getColumnIndex gives -1 for a column the query did not select; a query that selects only
        // MEMBER_ID leaves slot 1 at -1.
        result[GEN_ID_MEMBER_ID] = c.getColumnIndex(GEN_FIELD_MEMBER_ID);
        result[GEN_ID_USER_NAME] = c.getColumnIndex(GEN_FIELD_USER_NAME);
        return result;
    }

    @Override
    public String Gen_tableName() {
        return GEN_TABLE_NAME;
    }

    @Override
    public void Gen_populate(Cursor c, int[] columnIndices) {
        // A missing column or a SQL NULL leaves the field unchanged, so a reused bean keeps its
        // earlier value.
        if (columnIndices[GEN_ID_MEMBER_ID] >= 0 && !c.isNull(columnIndices[GEN_ID_MEMBER_ID]))
            memberId = c.getString(columnIndices[GEN_ID_MEMBER_ID]);
        if (columnIndices[GEN_ID_USER_NAME] >= 0 && !c.isNull(columnIndices[GEN_ID_USER_NAME]))
            userName = c.getString(columnIndices[GEN_ID_USER_NAME]);
    }

    @Override
    public void Gen_populate(ContentValues values) {
        // Unlike the cursor form, an absent key sets the field to null.
        memberId = values.getAsString(GEN_FIELD_MEMBER_ID);
        userName = values.getAsString(GEN_FIELD_USER_NAME);
    }
}
