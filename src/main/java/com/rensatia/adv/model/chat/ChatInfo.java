/*
 * Maps one chat room summary to a row of the CHAT_INFO SQLite table and back. GEN_CREATE builds
 * the table from the GEN_FIELD names. Gen_getValues and Gen_getValuesWithOutName turn the fields
 * into ContentValues, and the two Gen_populate overloads fill the fields from ContentValues or
 * from a Cursor row. The cursor path needs Gen_columnIndices first; it returns one index per
 * column in GEN_ID order. The members map never reaches the table and exists only in memory and in
 * toString.
 */
package com.rensatia.adv.model.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;

import java.util.HashMap;
import java.util.Map;

/**
 * ChatInfo model class with table methods.
 */

public class ChatInfo extends ImplementationBase {

    public String chatId;
    public String type;
    public String roomName;
    /**
     * Both time fields are boxed Long so a missing value can stay null; the table stores them in
     * BIGINT(13) columns.
     */
    public Long lastMessageSentDate;
    public Long createTimestamp;
    public String createdBy;
    public String lastMessage;
    public String lastMessageSender;
    public String chatWithName;
    /**
     * Starts as an empty HashMap, so getMembers returns null only after setMembers(null). No Gen_
     * method reads or writes it.
     */
    public Map<String, ChatMembers> members = new HashMap<>();

    public static final String GEN_FIELD_CHAT_ID = "CHAT_ID";
    public static final String GEN_FIELD_LAST_MESSAGE_SENT_DATE = "LAST_MESSAGE_SENT_DATE";
    public static final String GEN_FIELD_CREATE_TIMESTAMP = "CREATE_TIMESTAMP";
    public static final String GEN_FIELD_CREATED_BY = "CREATED_BY";
    public static final String GEN_FIELD_LAST_MESSAGE = "LAST_MESSAGE";
    public static final String GEN_FIELD_ROOM_NAME = "ROOM_NAME";
    public static final String GEN_FIELD_TYPE = "TYPE";
    public static final String GEN_FIELD_LAST_MESSAGE_SENDER = "LAST_MESSAGE_SENDER";
    public static final String GEN_FIELD_CHAT_WITH_NAME = "CHAT_WITH_NAME";

    /**
     * Each GEN_ID is the slot, in the array from Gen_columnIndices, for the column with the same
     * suffix. Adding a column means adding a GEN_ID, adding an entry at that same position there,
     * and raising GEN_COUNT.
     */
    public static final int GEN_ID_CHAT_ID = 0;
    public static final int GEN_ID_LAST_MESSAGE_SENT_DATE = 1;
    public static final int GEN_ID_CREATE_TIMESTAMP = 2;
    public static final int GEN_ID_CREATED_BY = 3;
    public static final int GEN_ID_LAST_MESSAGE = 4;
    public static final int GEN_ID_ROOM_NAME = 5;
    public static final int GEN_ID_TYPE = 6;
    public static final int GEN_ID_LAST_MESSAGE_SENDER = 7;
    public static final int GEN_ID_CHAT_WITH_NAME = 8;

    /**
     * Equals the number of GEN_ID slots, 0 through 8.
     */
    public static final int GEN_COUNT = 9;

    public static final String GEN_TABLE_NAME = "CHAT_INFO";

    /**
     * Column type plus its trailing comma, appended after every text column name except the last,
     * which closes the statement with TEXT).
     */
    public static final String TEXT = " TEXT,";

    /**
     * CHAT_ID is the primary key, so two ChatInfo values with the same chatId target one row. The
     * extra spaces around TYPE make no difference to the SQL.
     */
    public static final String GEN_CREATE = "CREATE TABLE " +
            GEN_TABLE_NAME + "(" +
            GEN_FIELD_CHAT_ID + " TEXT primary key,"+
            GEN_FIELD_LAST_MESSAGE_SENT_DATE + " BIGINT(13),"+
            GEN_FIELD_CREATE_TIMESTAMP + " BIGINT(13),"+
            GEN_FIELD_CREATED_BY + TEXT +
            GEN_FIELD_LAST_MESSAGE + TEXT +
            GEN_FIELD_ROOM_NAME + TEXT +
            " "+GEN_FIELD_TYPE + " "+ TEXT +
            GEN_FIELD_LAST_MESSAGE_SENDER + TEXT +
            GEN_FIELD_CHAT_WITH_NAME + " TEXT)" ;

    /**
     * Looks up each column by name on the given cursor. Android's Cursor.getColumnIndex gives -1
     * for a column the query did not select, and the populate helpers skip such slots.
     */
    @Override
    public int[] Gen_columnIndices(Cursor curs) {
        return new int[] {
                curs.getColumnIndex(GEN_FIELD_CHAT_ID),
                curs.getColumnIndex(GEN_FIELD_LAST_MESSAGE_SENT_DATE),
                curs.getColumnIndex(GEN_FIELD_CREATE_TIMESTAMP),
                curs.getColumnIndex(GEN_FIELD_CREATED_BY),
                curs.getColumnIndex(GEN_FIELD_LAST_MESSAGE),
                curs.getColumnIndex(GEN_FIELD_ROOM_NAME),
                curs.getColumnIndex(GEN_FIELD_TYPE),
                curs.getColumnIndex(GEN_FIELD_LAST_MESSAGE_SENDER),
                curs.getColumnIndex(GEN_FIELD_CHAT_WITH_NAME)
        };
    }

    @Override
    public String toString() {
        return "ChatInfo [chat_id=" + chatId + ", room_name=" + roomName + ", type="
                + type + ", last_message="
                + lastMessage + ", last_message_sender=" + lastMessageSender + ", last_message_sent_date=" + lastMessageSentDate
                + ", created_by=" + createdBy + ", create_timestamp=" + createTimestamp + ", chatWithName="+chatWithName+", members="+members+"]";
    }

    /**
     * Puts all nine columns; a null field is stored as SQL NULL rather than left out.
     */
    @Override
    public ContentValues Gen_getValues() {
        ContentValues out = new ContentValues();
        out.put(GEN_FIELD_CHAT_ID, chatId);
        out.put(GEN_FIELD_LAST_MESSAGE_SENT_DATE, lastMessageSentDate);
        out.put(GEN_FIELD_CREATE_TIMESTAMP, createTimestamp);
        out.put(GEN_FIELD_CREATED_BY, createdBy);
        out.put(GEN_FIELD_LAST_MESSAGE, lastMessage);
        out.put(GEN_FIELD_LAST_MESSAGE_SENDER, lastMessageSender);
        out.put(GEN_FIELD_ROOM_NAME, roomName);
        out.put(GEN_FIELD_TYPE, type);
        out.put(GEN_FIELD_CHAT_WITH_NAME, chatWithName);
        return out;
    }

    /**
     * Same as Gen_getValues but without CHAT_WITH_NAME. An update with these values leaves the
     * stored chat-with-name as it was, and an insert leaves it NULL.
     */
    public ContentValues Gen_getValuesWithOutName() {
        ContentValues out = new ContentValues();
        out.put(GEN_FIELD_CHAT_ID, chatId);
        out.put(GEN_FIELD_LAST_MESSAGE_SENT_DATE, lastMessageSentDate);
        out.put(GEN_FIELD_CREATE_TIMESTAMP, createTimestamp);
        out.put(GEN_FIELD_CREATED_BY, createdBy);
        out.put(GEN_FIELD_LAST_MESSAGE, lastMessage);
        out.put(GEN_FIELD_LAST_MESSAGE_SENDER, lastMessageSender);
        out.put(GEN_FIELD_ROOM_NAME, roomName);
        out.put(GEN_FIELD_TYPE, type);
        return out;
    }

    /**
     * Unlike the cursor path, this overwrites every field. getAsString and getAsLong give null for
     * an absent key, so a key missing from cv clears the field instead of keeping its old value.
     */
    @Override
    public void Gen_populate(ContentValues cv) {
        chatId = cv.getAsString(GEN_FIELD_CHAT_ID);
        createTimestamp = cv.getAsLong(GEN_FIELD_CREATE_TIMESTAMP);
        lastMessageSentDate = cv.getAsLong(GEN_FIELD_LAST_MESSAGE_SENT_DATE);
        createdBy = cv.getAsString(GEN_FIELD_CREATED_BY);
        lastMessage = cv.getAsString(GEN_FIELD_LAST_MESSAGE);
        lastMessageSender = cv.getAsString(GEN_FIELD_LAST_MESSAGE_SENDER);
        roomName = cv.getAsString(GEN_FIELD_ROOM_NAME);
        type = cv.getAsString(GEN_FIELD_TYPE);
        chatWithName = cv.getAsString(GEN_FIELD_CHAT_WITH_NAME);
    }

    /**
     * Takes the array from Gen_columnIndices for the same cursor and reads each field from its
     * GEN_ID slot; for example, columnIndices[GEN_ID_TYPE] is slot 6. A column that is absent or
     * NULL in the row leaves the field as it was, so an instance reused across rows can carry
     * values over.
     */
    @Override
    public void Gen_populate(Cursor curs, int[] columnIndices) {
        populateChatId(curs, columnIndices[GEN_ID_CHAT_ID]);
        populateCreateTimestamp(curs, columnIndices[GEN_ID_CREATE_TIMESTAMP]);
        populateSentDate(curs, columnIndices[GEN_ID_LAST_MESSAGE_SENT_DATE]);
        populateCreatedBy(curs, columnIndices[GEN_ID_CREATED_BY]);
        populateLastMessage(curs, columnIndices[GEN_ID_LAST_MESSAGE]);
        populateLastMessageSender(curs, columnIndices[GEN_ID_LAST_MESSAGE_SENDER]);
        populateType(curs, columnIndices[GEN_ID_TYPE]);
        populateRoomName(curs, columnIndices[GEN_ID_ROOM_NAME]);
        populateChatWithName(curs, columnIndices[GEN_ID_CHAT_WITH_NAME]);
    }

    @Override
    public String Gen_tableName() {
        return GEN_TABLE_NAME;
    }


    /**
     * Every populate helper follows one rule: read only when the index is not negative and the
     * cell is not NULL, and otherwise keep the current field value.
     */
    private void populateChatWithName(Cursor curs, int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            chatWithName = curs.getString(columnIdx);
        }
    }

    private void populateRoomName(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            roomName = curs.getString(columnIdx);
        }
    }

    private void populateType(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            type = curs.getString(columnIdx);
        }
    }

    private void populateLastMessageSender(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            lastMessageSender = curs.getString(columnIdx);
        }
    }

    private void populateLastMessage(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            lastMessage = curs.getString(columnIdx);
        }
    }


    private void populateCreatedBy(final Cursor curs, final int columnIdx){
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            createdBy = curs.getString(columnIdx);
        }
    }

    /**
     * getLong reads the BIGINT cell as a primitive long, which is boxed into lastMessageSentDate.
     */
    private void populateSentDate(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            lastMessageSentDate = curs.getLong(columnIdx);
        }
    }

    private void populateCreateTimestamp(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            createTimestamp = curs.getLong(columnIdx);
        }
    }

    private void populateChatId(Cursor curs, int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            chatId = curs.getString(columnIdx);
        }
    }

    public String getChatWithName() {
        return chatWithName;
    }

    public void setChatWithName(String chatWithName) {
        this.chatWithName = chatWithName;
    }


    public String getRoom_name() {
        return roomName;
    }

    public void setRoom_name(String room_name) {
        this.roomName = room_name;
    }

    /**
     * Unboxes createTimestamp, so it throws NullPointerException while that field is null, for
     * example after Gen_populate(ContentValues) without a CREATE_TIMESTAMP key.
     */
    public long getCreate_timestampLong() {
        return createTimestamp;
    }

    /**
     * Takes a primitive long, so this setter cannot clear the field to null.
     */
    public void setCreate_timestamp(long create_timestamp) {
        this.createTimestamp = create_timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreated_by() {
        return createdBy;
    }

    public void setCreated_by(String created_by) {
        this.createdBy = created_by;
    }

    public String getChat_id() {
        return chatId;
    }

    public void setChat_id(String chat_id) {
        this.chatId = chat_id;
    }

    public String getLast_message() {
        return lastMessage;
    }

    public void setLast_message(String last_message) {
        this.lastMessage = last_message;
    }

    public String getLast_message_sender() {
        return lastMessageSender;
    }

    public void setLast_message_sender(String last_message_sender) {
        this.lastMessageSender = last_message_sender;
    }

    /**
     * Takes a boxed Long, so passing null clears the field, and Gen_getValues then stores NULL.
     */
    public void setLast_message_sent_date(Long last_message_sent_date) {
        this.lastMessageSentDate = last_message_sent_date;
    }

    public Long getLast_message_sent_date_Long() {
        return lastMessageSentDate;
    }

    public Map<String, ChatMembers> getMembers() {
        return members;
    }

    /**
     * Stores the given map reference itself, so later changes made through either reference show
     * in both.
     */
    public void setMembers(Map<String, ChatMembers> members) {
        this.members = members;
    }

}
