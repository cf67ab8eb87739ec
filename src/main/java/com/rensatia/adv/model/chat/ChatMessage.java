/*
 * Maps one chat message to a row of the CHAT_MESSAGE_NEW SQLite table and back. GEN_CREATE builds
 * the table and Gen_getValues writes all ten fields. Gen_populate fills the fields from
 * ContentValues, or from a Cursor row by way of the slot array from Gen_columnIndices. Identity
 * rests on timestamp alone: it is the table's primary key, equals compares only it, and compare
 * orders messages by it, newest first.
 */
package com.rensatia.adv.model.chat;

import android.content.ContentValues;
import android.database.Cursor;

import com.antlersoft.android.dbimpl.ImplementationBase;

import java.sql.Timestamp;
import java.util.Comparator;

/**
 * ChatMessage  model class with table methods.
 */

public class ChatMessage extends ImplementationBase implements Comparator<ChatMessage>  {

    public String msgText;
    public String type;
    public String randomId;
    public String os;
    /**
     * Boxed Long, so it may be null. The six-argument constructor and setTimestamp both accept
     * null, but equals, compare and the primary key all depend on this value.
     */
    public Long timestamp;
    public String device;
    public String chatUserId;
    public String sender;
    public String chatId;
    public String chatUserName;

    public static final String GEN_FIELD_CHAT_ID = "CHAT_ID";
    public static final String GEN_FIELD_SENDER = "SENDER_ID";
    public static final String GEN_FIELD_CHAT_USER_ID = "CHAT_USER_ID";
    public static final String GEN_FIELD_DEVICE = "DEVICE";
    public static final String GEN_FIELD_TIMESTAMP = "TIMESTAMP";
    public static final String GEN_FIELD_OS = "OS";
    public static final String GEN_FIELD_RANDOMID = "RANDOMID";
    public static final String GEN_FIELD_TYPE = "TYPE";
    public static final String GEN_FIELD_TEXT = "TEXT";
    public static final String GEN_FIELD_CHATUSERNAME = "CHATUSERNAME";

    /**
     * Slot positions in the array from Gen_columnIndices, in the same order as its entries;
     * GEN_COUNT is their total, 10.
     */
    public static final int GEN_ID_CHAT_ID = 0;
    public static final int GEN_ID_SENDER = 1;
    public static final int GEN_ID_CHAT_USER_ID = 2;
    public static final int GEN_ID_DEVICE = 3;
    public static final int GEN_ID_TIMESTAMP = 4;
    public static final int GEN_ID_OS = 5;
    public static final int GEN_ID_RANDOMID = 6;
    public static final int GEN_ID_TYPE = 7;
    public static final int GEN_ID_TEXT = 8;
    public static final int GEN_ID_CHATUSERNAME = 9;

    public static final int GEN_COUNT = 10;

    public static final String GEN_TABLE_NAME = "CHAT_MESSAGE_NEW";

    public ChatMessage(){

    }

    /**
     * Sets six fields; chatId, chatUserId, chatUserName and randomId stay null until they are set
     * separately.
     */
    public ChatMessage(String msgText, String type, String device, Long timestamp, String os, String sender) {
        this.msgText = msgText;
        this.type = type;
        this.device = device;
        this.timestamp = timestamp;
        this.os = os;
        this.sender = sender;
    }

    public static final String TEXT = " TEXT,";

    /**
     * TIMESTAMP is the primary key, so two messages with the same timestamp value target one row,
     * even when their chatId differs. Every other column is TEXT.
     */
    public static final String GEN_CREATE = "CREATE TABLE " +
            GEN_TABLE_NAME + "("+
            GEN_FIELD_CHAT_ID + TEXT +
            GEN_FIELD_SENDER + TEXT +
            GEN_FIELD_CHAT_USER_ID + TEXT +
            GEN_FIELD_DEVICE + TEXT+
            GEN_FIELD_TIMESTAMP + " BIGINT(13) primary key ," +
            GEN_FIELD_OS + TEXT +
            GEN_FIELD_RANDOMID + TEXT +
            GEN_FIELD_TYPE + TEXT +
            GEN_FIELD_TEXT + TEXT +
            GEN_FIELD_CHATUSERNAME + " TEXT)" ;

    /**
     * Looks up each column by name; a column missing from the cursor gives -1, which the populate
     * helpers skip.
     */
    @Override
    public int[] Gen_columnIndices(Cursor curs) {
        return new int[] {
                curs.getColumnIndex(GEN_FIELD_CHAT_ID),
                curs.getColumnIndex(GEN_FIELD_SENDER),
                curs.getColumnIndex(GEN_FIELD_CHAT_USER_ID),
                curs.getColumnIndex(GEN_FIELD_DEVICE),
                curs.getColumnIndex(GEN_FIELD_TIMESTAMP),
                curs.getColumnIndex(GEN_FIELD_OS),
                curs.getColumnIndex(GEN_FIELD_RANDOMID),
                curs.getColumnIndex(GEN_FIELD_TYPE),
                curs.getColumnIndex(GEN_FIELD_TEXT),
                curs.getColumnIndex(GEN_FIELD_CHATUSERNAME)
        };
    }

   /**
    * Puts all ten fields, storing null fields as SQL NULL.
    */
   @Override
    public ContentValues Gen_getValues() {
        ContentValues out = new ContentValues();
        out.put(GEN_FIELD_CHAT_ID, chatId);
        out.put(GEN_FIELD_SENDER, sender);
        out.put(GEN_FIELD_CHAT_USER_ID, chatUserId);
        out.put(GEN_FIELD_DEVICE, device);
        out.put(GEN_FIELD_TIMESTAMP, timestamp);
        out.put(GEN_FIELD_OS, os);
        out.put(GEN_FIELD_RANDOMID, randomId);
        out.put(GEN_FIELD_TYPE, type);
        out.put(GEN_FIELD_TEXT, msgText);
        out.put(GEN_FIELD_CHATUSERNAME, chatUserName);
        return out;
    }

    /**
     * Overwrites every field. A key absent from cv yields null from getAsString or getAsLong, so
     * the field is cleared rather than kept.
     */
    @Override
    public void Gen_populate(final ContentValues cv) {
        chatId = cv.getAsString(GEN_FIELD_CHAT_ID);
        sender = cv.getAsString(GEN_FIELD_SENDER);
        chatUserId = cv.getAsString(GEN_FIELD_CHAT_USER_ID);
        device = cv.getAsString(GEN_FIELD_DEVICE);
        timestamp = cv.getAsLong(GEN_FIELD_TIMESTAMP);
        os = cv.getAsString(GEN_FIELD_OS);
        randomId = cv.getAsString(GEN_FIELD_RANDOMID);
        type = cv.getAsString(GEN_FIELD_TYPE);
        msgText = cv.getAsString(GEN_FIELD_TEXT);
        chatUserName = cv.getAsString(GEN_FIELD_CHATUSERNAME);
    }

    /**
     * Expects the array from Gen_columnIndices on the same cursor. Each field reads its GEN_ID
     * slot, for example slot 4 for TIMESTAMP, and an absent or NULL column leaves the field
     * unchanged.
     */
    @Override
    public void Gen_populate(final Cursor curs, final int[] columnIndices) {
        populateChatId(curs, columnIndices[GEN_ID_CHAT_ID]);
        populateSender(curs, columnIndices[GEN_ID_SENDER]);
        populateChatUserId(curs, columnIndices[GEN_ID_CHAT_USER_ID]);
        populateDevice(curs, columnIndices[GEN_ID_DEVICE]);
        populateTimestamp(curs, columnIndices[GEN_ID_TIMESTAMP]);
        populateOs(curs, columnIndices[GEN_ID_OS]);
        populateRandomId(curs, columnIndices[GEN_ID_RANDOMID]);
        populateType(curs, columnIndices[GEN_ID_TYPE]);
        populateText(curs, columnIndices[GEN_ID_TEXT]);
        populateChatUserName(curs, columnIndices[GEN_ID_CHATUSERNAME]);
    }

    @Override
    public String Gen_tableName() {
        return GEN_TABLE_NAME;
    }

    /**
     * Each helper reads only when the index is not negative and the cell is not NULL.
     */
    private void populateChatUserName(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            chatUserName = curs.getString(columnIdx);
        }
    }

    private void populateText(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            msgText = curs.getString(columnIdx);
        }
    }

    private void populateType(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            type = curs.getString(columnIdx);
        }
    }

    private void populateRandomId(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            randomId = curs.getString(columnIdx);
        }
    }

    private void populateOs(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            os = curs.getString(columnIdx);
        }
    }

    /**
     * Reads the cell as a long. The field is set only when a value is present, so it can stay null
     * from construction.
     */
    private void populateTimestamp(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            timestamp = curs.getLong(columnIdx);
        }
    }

    private void populateDevice(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            device = curs.getString(columnIdx);
        }
    }

    private void populateChatUserId(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            chatUserId = curs.getString(columnIdx);
        }
    }

    private void populateSender(final Cursor curs, final int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            sender = curs.getString(columnIdx);
        }
    }

    private void populateChatId(Cursor curs, int columnIdx) {
        if (columnIdx >= 0 && !curs.isNull(columnIdx)) {
            chatId = curs.getString(columnIdx);
        }
    }


    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getText() {
        return msgText;
    }

    /**
     * Writes msgText, which maps to the TEXT column.
     */
    public void setText(String text) {
        this.msgText = text;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public Long getTimestampLong() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getRandomId() {
        return randomId;
    }

    public void setRandomId(String randomId) {
        this.randomId = randomId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
    }

    public String getChatUserName() {
        return chatUserName;
    }

    public void setChatUserName(String chatUserName) {
        this.chatUserName = chatUserName;
    }

    /**
     * A constant hash keeps hashCode consistent with equals, which compares only timestamps, so
     * equal messages always share a hash.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    /**
     * Returns false for null or for any object that is not a ChatMessage, since instanceof is
     * false for null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ChatMessage)) {
            return false;
        }
        ChatMessage c1 = (ChatMessage) obj;
        // Equal only when the other message has a non-null timestamp that equals this one's; text,
        // sender and chat are ignored. Two messages stamped 1500 are equal even if their text
        // differs. When both timestamps are null the result is false.
        return c1.getTimestampLong() != null && c1.getTimestampLong().equals(getTimestampLong());
    }

    @Override
    public String toString() {
        return "ChatMessage [msgText=" + msgText + ", type="
                + type + ", randomId=" + randomId + ", os=" + os + ", timestamp=" + timestamp
                + ", device=" + device + ", chatUserId=" + chatUserId + ", sender=" + sender + ", chatId="+chatId
                +", chatUserName="+chatUserName + "]";
    }

    /**
     * Sorts newest first. With o1 at 1000 and o2 at 2000, stamp1 is before stamp2 and the result
     * is 1, so o2 comes first; equal timestamps give 0. Both timestamps must be non-null, because
     * getTimestampLong is unboxed for the Timestamp constructor and a null throws
     * NullPointerException.
     */
    @Override
    public int compare(ChatMessage o1, ChatMessage o2) {
        Timestamp stamp1 = new Timestamp(o1.getTimestampLong());
        Timestamp stamp2 = new Timestamp(o2.getTimestampLong());
        if(stamp1.before(stamp2)){
            return 1;
        }else if(stamp1.after(stamp2)){
            return -1;
        }else{
            return 0;
        }
    }

}
