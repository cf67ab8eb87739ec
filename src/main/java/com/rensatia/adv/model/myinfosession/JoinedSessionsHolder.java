/*
 * Holds one joined-session record, read from JSON through the @SerializedName keys and stored as a
 * row of the MY_INFO_SESSION SQLite table. Its four own fields sit beside seven common fields kept
 * by InfoSessionBaseModel and reached here only through its getters and setters. Gen_columnIndices
 * looks up all eleven column positions on a cursor once, and Gen_populate(Cursor, int[]) then
 * copies a row by that array. Both sides must therefore agree on slot order. Gen_getValues and
 * Gen_populate(ContentValues) convert the same eleven columns to and from ContentValues.
 */
package com.rensatia.adv.model.myinfosession;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.infosession.InfoSessionBaseModel;

public class JoinedSessionsHolder extends InfoSessionBaseModel {

    @SerializedName("id")
    public String id;
    @SerializedName("prospect_id")
    public String prospectId;
    @SerializedName("event_id")
    public String eventId;
    @SerializedName("joined_time")
    public String joinedTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProspectId() {
        return prospectId;
    }

    public void setProspectId(String prospectId) {
        this.prospectId = prospectId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getJoinedTime() {
        return joinedTime;
    }

    public void setJoinedTime(String joinedTime) {
        this.joinedTime = joinedTime;
    }

    @Override
    public String toString() {
        return "JoinedSessionsHolder [id="
                + id
                + ", prospect_id="
                + prospectId
                + ", event_id="
                + eventId
                + ", joined_time="
                + joinedTime
                + ", nid="
                + getNid()
                + ", uid="
                + getUid()
                + ", name="
                + getName()
                + ", city="
                + getCity()
                + ", zip="
                + getZip()
                + ", state="
                + getState()
                + ", country="
                + getCountry()
                + "]";
    }

    public static final String GEN_TABLE_NAME = "MY_INFO_SESSION";

    public static final String GEN_FIELD_ID = "ID";

    public static final String GEN_FIELD_PROSPECT_ID = "PROSPECT_ID";

    public static final String GEN_FIELD_EVENT_ID = "EVENT_ID";

    public static final String GEN_FIELD_JOINED_TIME = "JOINED_TIME";

    /**
     * Slots in the array built by Gen_columnIndices, which follows the table's order ID, EVENT_ID,
     * PROSPECT_ID, JOINED_TIME rather than the order of the field-name constants above.
     */
    public static final int GEN_ID_ID = 0;

    public static final int GEN_ID_EVENT_ID = 1;

    public static final int GEN_ID_PROSPECT_ID = 2;

    public static final int GEN_ID_JOINED_TIME = 3;

    /**
     * These eleven columns are the ones every Gen_ method here uses. ID is a NOT NULL primary key,
     * so a record with a null id cannot be inserted and two records cannot share an id.
     */
    public static final String GEN_CREATE = "CREATE TABLE MY_INFO_SESSION(ID TEXT PRIMARY KEY  NOT NULL,EVENT_ID TEXT,PROSPECT_ID TEXT,JOINED_TIME TEXT,NID TEXT,UID TEXT,NAME TEXT,CITY TEXT,ZIP TEXT,STATE TEXT,COUNTRY TEXT)";

    /**
     * Size of the column-index array: four own columns plus seven base-class columns.
     * setIndicesForBaseFields counts back from this value, so a change here shifts every
     * base-field slot.
     */
    public static final int GEN_COUNT = 11;

    @Override
    public String Gen_tableName() {
        return GEN_TABLE_NAME;
    }

    @Override
    public int[] Gen_columnIndices(Cursor gen__c) {
        // getColumnIndex gives -1 for a column the cursor lacks, so a narrower query still yields
        // an eleven-slot array, with -1 in the missing slots.
        int[] retList = new int[GEN_COUNT];
        int idx__ = 0;
        retList[idx__++] = gen__c.getColumnIndex(GEN_FIELD_ID);
        retList[idx__++] = gen__c.getColumnIndex(GEN_FIELD_EVENT_ID);
        retList[idx__++] = gen__c.getColumnIndex(GEN_FIELD_PROSPECT_ID);
        retList[idx__++] = gen__c.getColumnIndex(GEN_FIELD_JOINED_TIME);
        // Base-class columns are named by literals, and their slots 4 to 10 must match the
        // positions set in setIndicesForBaseFields.
        retList[idx__++] = gen__c.getColumnIndex("NID");
        retList[idx__++] = gen__c.getColumnIndex("UID");
        retList[idx__++] = gen__c.getColumnIndex("NAME");
        retList[idx__++] = gen__c.getColumnIndex("CITY");
        retList[idx__++] = gen__c.getColumnIndex("ZIP");
        retList[idx__++] = gen__c.getColumnIndex("STATE");
        retList[idx__++] = gen__c.getColumnIndex("COUNTRY");
        return retList;
    }

    @Override
    public ContentValues Gen_getValues() {
        ContentValues values = new ContentValues();
        values.put(GEN_FIELD_ID, id);
        values.put(GEN_FIELD_EVENT_ID, eventId);
        values.put(GEN_FIELD_PROSPECT_ID, prospectId);
        values.put(GEN_FIELD_JOINED_TIME, joinedTime);
        values.put("NID", getNid());
        values.put("UID", getUid());
        values.put("NAME", getName());
        values.put("CITY", getCity());
        values.put("ZIP", getZip());
        values.put("STATE", getState());
        values.put("COUNTRY", getCountry());
        return values;
    }

    @Override
    public void Gen_populate(ContentValues values) {
        // getAsString returns null for an absent key, so unlike the cursor path this clears any
        // field that values does not carry.
        id = values.getAsString(GEN_FIELD_ID);
        eventId = values.getAsString(GEN_FIELD_EVENT_ID);
        prospectId = values.getAsString(GEN_FIELD_PROSPECT_ID);
        joinedTime = values.getAsString(GEN_FIELD_JOINED_TIME);
        setNid(values.getAsString("NID"));
        setUid(values.getAsString("UID"));
        setName(values.getAsString("NAME"));
        setCity(values.getAsString("CITY"));
        setZip(values.getAsString("ZIP"));
        setState(values.getAsString("STATE"));
        setCountry(values.getAsString("COUNTRY"));
    }

    @Override
    public void Gen_populate(Cursor gen__c, int[] columnIndices) {
        // The base slots are registered before populateCommonFields receives the same index array.
        // With GEN_COUNT 11 they are slots 4 through 10.
        setIndicesForBaseFields();
        super.populateCommonFields(gen__c, columnIndices);
        // An own field is copied only when its column exists and is non-NULL in this row;
        // otherwise it keeps the value it already had.
        if (columnIndices[0] >= 0 && !gen__c.isNull(columnIndices[0])) {
            id = gen__c.getString(columnIndices[0]);
        }
        if (columnIndices[1] >= 0 && !gen__c.isNull(columnIndices[1])) {
            eventId = gen__c.getString(columnIndices[1]);
        }
        if (columnIndices[2] >= 0 && !gen__c.isNull(columnIndices[2])) {
            prospectId = gen__c.getString(columnIndices[2]);
        }
        if (columnIndices[3] >= 0 && !gen__c.isNull(columnIndices[3])) {
            joinedTime = gen__c.getString(columnIndices[3]);
        }
    }

    // Base-class columns follow this class's own four columns in the index array
    private void setIndicesForBaseFields() {
        // Worked example: 11 minus 7 puts NID at slot 4, and COUNTRY at 11 minus 1 lands on slot
        // 10, matching Gen_columnIndices.
        setGenIdNid(GEN_COUNT - 7);
        setGenIdUid(GEN_COUNT - 6);
        setGenIdName(GEN_COUNT - 5);
        setGenIdCity(GEN_COUNT - 4);
        setGenIdZip(GEN_COUNT - 3);
        setGenIdState(GEN_COUNT - 2);
        setGenIdCountry(GEN_COUNT - 1);
    }
}
