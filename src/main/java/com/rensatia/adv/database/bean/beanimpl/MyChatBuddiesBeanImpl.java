/*
 * Converts one CHAT_BUDDY row between SQLite and a Java object for DBAdapter. DBAdapter.getData
 * builds a fresh instance per row through the no-argument constructor, calls Gen_columnIndices
 * once on the first row and reuses that array for every later row's Gen_populate. For writes,
 * insertRecord and insertRecordList take the table from Gen_tableName and the columns from
 * Gen_getValues, replacing any row with the same key. The GEN_FIELD names, the GEN_ID positions
 * and the three Gen_ methods must change together, or a column is silently skipped.
 */
package com.rensatia.adv.database.bean.beanimpl;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Row type for CHAT_BUDDY: one person the logged-in user (USER_ID) can chat with, or a section
 * header row (isHeader 1, headerText) of the buddy list. buddyType is 1 for a member and 2 for a
 * prospect. An instance also serves as the Comparator that orders buddies by name.
 * The Gen_ methods map the fields to and from ContentValues and a Cursor; AUTO_PK is not mapped.
 */
public class MyChatBuddiesBeanImpl extends ImplementationBase implements Serializable, Comparator<MyChatBuddiesBeanImpl> {

    public static final String GEN_TABLE_NAME = "CHAT_BUDDY";
    public static final String GEN_FIELD_ID = "ID";
    public static final String GEN_FIELD_NAME = "NAME";
    /**
     * The column is OFID while the field is opfid; both spellings must be kept as they are, since
     * the mapping pairs them by these constants.
     */
    public static final String GEN_FIELD_OFID = "OFID";
    public static final String GEN_FIELD_TYPE = "TYPE";
    public static final String GEN_FIELD_BUDDY_TYPE = "BUDDY_TYPE";
    public static final String GEN_FIELD_IS_HEADER = "IS_HEADER";
    public static final String GEN_FIELD_HEADER_TEXT = "HEADER_TEXT";
    public static final String GEN_FIELD_USER_ID = "USER_ID";

    /**
     * These are positions in the array from Gen_columnIndices.
     */
    public static final int GEN_ID_ID = 0;
    public static final int GEN_ID_NAME = 1;
    public static final int GEN_ID_OFID = 2;
    public static final int GEN_ID_TYPE = 3;
    public static final int GEN_ID_BUDDY_TYPE = 4;
    public static final int GEN_ID_IS_HEADER = 5;
    public static final int GEN_ID_HEADER_TEXT = 6;
    public static final int GEN_ID_USER_ID = 7;
    /**
     * Sizes the index array, so it must stay one more than the highest GEN_ID; adding a column
     * means a new GEN_ID, a larger count and a line in each Gen_ method.
     */
    public static final int GEN_COUNT = 8;

    public String id;

    public String name;

    public String opfid;

    public String type;

    /**
     * A NULL or missing column leaves the default 0, so 0 here means no type was stored.
     */
    public int buddyType;

    /**
     * Read as a flag: 1 marks a header row, 0 an ordinary buddy.
     */
    public int isHeader;

    public String headerText;

    public String userId;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpfid() {
        return opfid;
    }

    public void setOpfid(String opfid) {
        this.opfid = opfid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getBuddyType() {
        return buddyType;
    }

    public void setBuddyType(int buddyType) {
        this.buddyType = buddyType;
    }

    public int getIsHeader() {
        return isHeader;
    }

    public void setIsHeader(int isHeader) {
        this.isHeader = isHeader;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Orders by name, case-sensitively like the list's ORDER BY NAME. A null name sorts first.
     */
    @Override
    public int compare(MyChatBuddiesBeanImpl lhs, MyChatBuddiesBeanImpl rhs) {
        String lhsValue = lhs.getName();
        String rhsValue = rhs.getName();
        if (lhsValue == null || rhsValue == null) {
            // Example: (null, "Ann") gives -1, ("Ann", null) gives 1 and (null, null) gives 0, so
            // nulls gather at the front without throwing.
            return lhsValue == null ? (rhsValue == null ? 0 : -1) : 1;
        }
        // String.compareTo compares UTF-16 code units, so "Zoe" sorts before "adam" because every
        // uppercase letter comes before every lowercase one.
        return lhsValue.compareTo(rhsValue);
    }

    @Override
    public ContentValues Gen_getValues() {
        ContentValues values = new ContentValues();
        // A null String field is written as SQL NULL rather than left out of the row.
        values.put(GEN_FIELD_ID, id);
        values.put(GEN_FIELD_NAME, name);
        values.put(GEN_FIELD_OFID, opfid);
        values.put(GEN_FIELD_TYPE, type);
        // The int fields are always written, so an unset buddyType or isHeader is stored as 0,
        // never NULL.
        values.put(GEN_FIELD_BUDDY_TYPE, buddyType);
        values.put(GEN_FIELD_IS_HEADER, isHeader);
        values.put(GEN_FIELD_HEADER_TEXT, headerText);
        values.put(GEN_FIELD_USER_ID, userId);
        return values;
    }

    @Override
    public int[] Gen_columnIndices(Cursor c) {
        // getColumnIndex returns -1 for a column the cursor lacks, and Gen_populate then skips
        // that field.
        int[] result = new int[GEN_COUNT];
        result[GEN_ID_ID] = c.getColumnIndex(GEN_FIELD_ID);
        result[GEN_ID_NAME] = c.getColumnIndex(GEN_FIELD_NAME);
        result[GEN_ID_OFID] = c.getColumnIndex(GEN_FIELD_OFID);
        result[GEN_ID_TYPE] = c.getColumnIndex(GEN_FIELD_TYPE);
        result[GEN_ID_BUDDY_TYPE] = c.getColumnIndex(GEN_FIELD_BUDDY_TYPE);
        result[GEN_ID_IS_HEADER] = c.getColumnIndex(GEN_FIELD_IS_HEADER);
        result[GEN_ID_HEADER_TEXT] = c.getColumnIndex(GEN_FIELD_HEADER_TEXT);
        result[GEN_ID_USER_ID] = c.getColumnIndex(GEN_FIELD_USER_ID);
        return result;
    }

    @Override
    public String Gen_tableName() {
        return GEN_TABLE_NAME;
    }

    @Override
    public void Gen_populate(Cursor c, int[] columnIndices) {
        // A NULL column is skipped rather than read; on the fresh bean from getData the field
        // keeps its default, null for Strings and 0 for ints.
        if (columnIndices[GEN_ID_ID] >= 0 && !c.isNull(columnIndices[GEN_ID_ID]))
            id = c.getString(columnIndices[GEN_ID_ID]);
        if (columnIndices[GEN_ID_NAME] >= 0 && !c.isNull(columnIndices[GEN_ID_NAME]))
            name = c.getString(columnIndices[GEN_ID_NAME]);
        if (columnIndices[GEN_ID_OFID] >= 0 && !c.isNull(columnIndices[GEN_ID_OFID]))
            opfid = c.getString(columnIndices[GEN_ID_OFID]);
        if (columnIndices[GEN_ID_TYPE] >= 0 && !c.isNull(columnIndices[GEN_ID_TYPE]))
            type = c.getString(columnIndices[GEN_ID_TYPE]);
        // getInt is used for the two numeric columns; the rest are read as text whatever their
        // stored type.
        if (columnIndices[GEN_ID_BUDDY_TYPE] >= 0 && !c.isNull(columnIndices[GEN_ID_BUDDY_TYPE]))
            buddyType = c.getInt(columnIndices[GEN_ID_BUDDY_TYPE]);
        if (columnIndices[GEN_ID_IS_HEADER] >= 0 && !c.isNull(columnIndices[GEN_ID_IS_HEADER]))
            isHeader = c.getInt(columnIndices[GEN_ID_IS_HEADER]);
        if (columnIndices[GEN_ID_HEADER_TEXT] >= 0 && !c.isNull(columnIndices[GEN_ID_HEADER_TEXT]))
            headerText = c.getString(columnIndices[GEN_ID_HEADER_TEXT]);
        if (columnIndices[GEN_ID_USER_ID] >= 0 && !c.isNull(columnIndices[GEN_ID_USER_ID]))
            userId = c.getString(columnIndices[GEN_ID_USER_ID]);
    }

    @Override
    public void Gen_populate(ContentValues values) {
        // Unlike the Cursor version, a missing key here still assigns, giving null, so every field
        // is overwritten.
        id = values.getAsString(GEN_FIELD_ID);
        name = values.getAsString(GEN_FIELD_NAME);
        opfid = values.getAsString(GEN_FIELD_OFID);
        type = values.getAsString(GEN_FIELD_TYPE);
        Integer buddyTypeValue = values.getAsInteger(GEN_FIELD_BUDDY_TYPE);
        // getAsInteger gives null for a missing key or a value it cannot convert; 0 is used then,
        // matching the Cursor path's default.
        buddyType = buddyTypeValue != null ? buddyTypeValue : 0;
        Integer isHeaderValue = values.getAsInteger(GEN_FIELD_IS_HEADER);
        isHeader = isHeaderValue != null ? isHeaderValue : 0;
        headerText = values.getAsString(GEN_FIELD_HEADER_TEXT);
        userId = values.getAsString(GEN_FIELD_USER_ID);
    }
}
