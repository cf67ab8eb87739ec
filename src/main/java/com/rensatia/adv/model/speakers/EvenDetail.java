/*
 * Models one event's detail record on top of InfoSessionBaseModel, using the inherited accessors
 * for nid, uid, name, city, zip, state and country. The same object is filled by Gson from JSON,
 * saved to and loaded from the INFO_SESSION_DETAILS table, and printed by toString. A single
 * 14-slot column layout ties the table code together: GEN_CREATE fixes the column order,
 * Gen_columnIndices resolves each column once per cursor into that order, and Gen_populate reads
 * rows through those indices after setIndicesForBaseFields records the base positions.
 * setInfoSessionDetailsFromCursor is a separate by-name path that bypasses the index array.
 */
package com.rensatia.adv.model.speakers;

import android.content.ContentValues;
import android.database.Cursor;

import com.google.gson.annotations.SerializedName;
import com.rensatia.adv.model.infosession.InfoSessionBaseModel;

public class EvenDetail extends InfoSessionBaseModel {
    /**
     * Fields without SerializedName are matched by Gson to JSON keys of the same name, while the
     * three fields below map snake_case keys.
     */
    public String host, description, phone, email;

    @SerializedName("start_date")
    public String startDate;
    @SerializedName("end_date")
    public String endDate;
    @SerializedName("street_address")
    public String streetAddress;

    // region Generated Fields & Methods

    public static final String GEN_TABLE_NAME = "INFO_SESSION_DETAILS";
    /**
     * Column names for this class's own seven fields; the base columns are written as string
     * literals in the methods below.
     */
    public static final String GEN_FIELD_HOST = "HOST";
    public static final String GEN_FIELD_DESCRIPTION = "DESCRIPTION";
    public static final String GEN_FIELD_START_DATE = "START_DATE";
    public static final String GEN_FIELD_END_DATE = "END_DATE";
    public static final String GEN_FIELD_STREET_ADDRESS = "STREET_ADDRESS";
    public static final String GEN_FIELD_PHONE = "PHONE";
    public static final String GEN_FIELD_EMAIL = "EMAIL";
    /**
     * Every index in this class follows this column order: NID 0, UID 1, NAME 2, HOST 3,
     * START_DATE 4, END_DATE 5, CITY 6, ZIP 7, STATE 8, COUNTRY 9, STREET_ADDRESS 10, PHONE 11,
     * DESCRIPTION 12, EMAIL 13. NID is the primary key and cannot be null.
     */
    public static final String GEN_CREATE = "CREATE TABLE INFO_SESSION_DETAILS(NID TEXT PRIMARY KEY NOT NULL,UID TEXT,NAME TEXT,HOST TEXT,START_DATE TEXT,END_DATE TEXT,CITY TEXT,ZIP TEXT,STATE TEXT,COUNTRY TEXT,STREET_ADDRESS TEXT,PHONE TEXT,DESCRIPTION TEXT,EMAIL TEXT)";
    /**
     * Size of the index array, equal to the 14 columns in GEN_CREATE. Adding a column means
     * changing this count, the CREATE text, the positions, Gen_columnIndices, Gen_getValues and
     * both Gen_populate overloads together.
     */
    public static final int GEN_COUNT = 14;
    /**
     * These are slots in the index array, not cursor column numbers, and they are not in
     * declaration order; for example, DESCRIPTION sits at 12, after PHONE at 11.
     */
    public static final int GEN_ID_HOST = 3;
    public static final int GEN_ID_DESCRIPTION = 12;
    public static final int GEN_ID_START_DATE = 4;
    public static final int GEN_ID_END_DATE = 5;
    public static final int GEN_ID_STREET_ADDRESS = 10;
    public static final int GEN_ID_PHONE = 11;
    public static final int GEN_ID_EMAIL = 13;

    public EvenDetail() {
    }

    /**
     * Reads the cursor's current row by column name on every call and assigns all 14 fields, the
     * base ones through their setters. Unlike Gen_populate, it has no missing-column or NULL
     * guard, so it expects a row that carries every column of the table.
     */
    public void setInfoSessionDetailsFromCursor(Cursor cursor) {
        setNid(cursor.getString(cursor.getColumnIndex("NID")));
        setUid(cursor.getString(cursor.getColumnIndex("UID")));
        setName(cursor.getString(cursor.getColumnIndex("NAME")));
        setHost(cursor.getString(cursor.getColumnIndex(GEN_FIELD_HOST)));
        setDescription(cursor.getString(cursor.getColumnIndex(GEN_FIELD_DESCRIPTION)));
        setStartDate(cursor.getString(cursor.getColumnIndex(GEN_FIELD_START_DATE)));
        setEndDate(cursor.getString(cursor.getColumnIndex(GEN_FIELD_END_DATE)));
        setCity(cursor.getString(cursor.getColumnIndex("CITY")));
        setZip(cursor.getString(cursor.getColumnIndex("ZIP")));
        setState(cursor.getString(cursor.getColumnIndex("STATE")));
        setCountry(cursor.getString(cursor.getColumnIndex("COUNTRY")));
        setStreetAddress(cursor.getString(cursor.getColumnIndex(GEN_FIELD_STREET_ADDRESS)));
        setPhone(cursor.getString(cursor.getColumnIndex(GEN_FIELD_PHONE)));
        setEmail(cursor.getString(cursor.getColumnIndex(GEN_FIELD_EMAIL)));
    }

    /**
     * Resolves column positions once per cursor, so Gen_populate can run on each row without name
     * lookups. A column absent from the query yields -1 in its slot, which the populate helpers
     * skip. For example, a query selecting only NID then HOST leaves 0 in slot 0, 1 in slot 3 and
     * -1 in every other slot.
     */
    @Override
    public int[] Gen_columnIndices(android.database.Cursor cursor) {
        final int[] indices = new int[GEN_COUNT];
        indices[0] = cursor.getColumnIndex("NID");
        indices[1] = cursor.getColumnIndex("UID");
        indices[2] = cursor.getColumnIndex("NAME");
        indices[GEN_ID_HOST] = cursor.getColumnIndex(GEN_FIELD_HOST);
        indices[GEN_ID_START_DATE] = cursor.getColumnIndex(GEN_FIELD_START_DATE);
        indices[GEN_ID_END_DATE] = cursor.getColumnIndex(GEN_FIELD_END_DATE);
        indices[6] = cursor.getColumnIndex("CITY");
        indices[7] = cursor.getColumnIndex("ZIP");
        indices[8] = cursor.getColumnIndex("STATE");
        indices[9] = cursor.getColumnIndex("COUNTRY");
        indices[GEN_ID_STREET_ADDRESS] = cursor.getColumnIndex(GEN_FIELD_STREET_ADDRESS);
        indices[GEN_ID_PHONE] = cursor.getColumnIndex(GEN_FIELD_PHONE);
        indices[GEN_ID_DESCRIPTION] = cursor.getColumnIndex(GEN_FIELD_DESCRIPTION);
        indices[GEN_ID_EMAIL] = cursor.getColumnIndex(GEN_FIELD_EMAIL);
        return indices;
    }

    @Override
    public String Gen_tableName() {
        return GEN_TABLE_NAME;
    }

    @Override
    public android.content.ContentValues Gen_getValues() {
        // Builds the row to write, keyed by column name. Base values come through the inherited
        // getters and own values come straight from the fields, including NID as the primary key.
        final android.content.ContentValues values = new android.content.ContentValues();

        values.put("NID", getNid());
        values.put("UID", getUid());
        values.put("NAME", getName());
        values.put(GEN_FIELD_HOST, host);
        values.put(GEN_FIELD_START_DATE, startDate);
        values.put(GEN_FIELD_END_DATE, endDate);
        values.put("CITY", getCity());
        values.put("ZIP", getZip());
        values.put("STATE", getState());
        values.put("COUNTRY", getCountry());
        values.put(GEN_FIELD_STREET_ADDRESS, streetAddress);
        values.put(GEN_FIELD_PHONE, phone);
        values.put(GEN_FIELD_DESCRIPTION, description);
        values.put(GEN_FIELD_EMAIL, email);
        return values;
    }

    @Override
    public void Gen_populate(android.content.ContentValues values) {
        setNid(values.getAsString("NID"));
        setUid(values.getAsString("UID"));
        setName(values.getAsString("NAME"));
        host = values.getAsString(GEN_FIELD_HOST);
        startDate = values.getAsString(GEN_FIELD_START_DATE);
        endDate = values.getAsString(GEN_FIELD_END_DATE);
        setCity(values.getAsString("CITY"));
        setZip(values.getAsString("ZIP"));
        setState(values.getAsString("STATE"));
        setCountry(values.getAsString("COUNTRY"));
        streetAddress = values.getAsString(GEN_FIELD_STREET_ADDRESS);
        phone = values.getAsString(GEN_FIELD_PHONE);
        description = values.getAsString(GEN_FIELD_DESCRIPTION);
        email = values.getAsString(GEN_FIELD_EMAIL);
    }

    @Override
    public void Gen_populate(android.database.Cursor cursor, int[] indices) {
        setIndicesForBaseFields();
        super.populateCommonFields(cursor, indices);
        populateHost(cursor, indices[GEN_ID_HOST]);
        populateStartDate(cursor, indices[GEN_ID_START_DATE]);
        populateEndDate(cursor, indices[GEN_ID_END_DATE]);
        populateStreetAddress(cursor, indices[GEN_ID_STREET_ADDRESS]);
        populatePhone(cursor, indices[GEN_ID_PHONE]);
        populateDescription(cursor, indices[GEN_ID_DESCRIPTION]);
        populateEmail(cursor, indices[GEN_ID_EMAIL]);
    }

    /**
     * Each populate helper leaves its field unchanged when the column was not found (index -1) or
     * the row holds NULL, so an object reused across rows keeps the earlier row's value in that
     * field.
     */
    private void populateEmail(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index))
            email = cursor.getString(index);
    }

    private void populateDescription(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index))
            description = cursor.getString(index);
    }

    private void populatePhone(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index))
            phone = cursor.getString(index);
    }

    private void populateStreetAddress(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index))
            streetAddress = cursor.getString(index);
    }

    private void populateEndDate(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index))
            endDate = cursor.getString(index);
    }

    private void populateStartDate(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index))
            startDate = cursor.getString(index);
    }

    private void populateHost(Cursor cursor, int index) {
        if (index >= 0 && !cursor.isNull(index))
            host = cursor.getString(index);
    }

    // endregion
    private void setIndicesForBaseFields() {
        // These slot numbers must match the base columns' positions in GEN_CREATE and
        // Gen_columnIndices. Inserting a column before CITY would shift both this list and the
        // GEN_ID constants.
        setGenIdNid(0);
        setGenIdUid(1);
        setGenIdName(2);
        setGenIdCity(6);
        setGenIdZip(7);
        setGenIdState(8);
        setGenIdCountry(9);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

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

    public String getStreetAddress() {
        return streetAddress;
    }

    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        // Mixes inherited getters for the base values with direct reads of this class's own
        // fields.
        return "EvenDetail [nid=" + getNid() + ", uid=" + getUid() + ", name=" + getName()
                + ", host=" + host + ", description=" + description + ", start_date="
                + startDate + ", end_date=" + endDate + ", city=" + getCity()
                + ", zip=" + getZip() + ", state=" + getState() + ", country="
                + getCountry() + ", street_address=" + streetAddress
                + ", phone=" + phone + ", email=" + email + "]";
    }

}
