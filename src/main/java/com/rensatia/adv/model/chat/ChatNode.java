/*
 * Builds path strings into a chat node tree from fixed templates. An integer reference code picks
 * the template, and a room id or user id is substituted for its placeholder. Every room template
 * starts from the room path, so the info path is the room path itself. The TYPE_ codes are not
 * read by the lookup.
 */
package com.rensatia.adv.model.chat;

public class ChatNode {

    /**
     * Placeholder token inside the room templates; getChatNode swaps it for the caller's room id.
     */
    public static final String ROOMID = "ROOMID";

    /**
     * Keyed by user id rather than by room: its BASEFIREID token is replaced only in the
     * NODE_REF_MY_CHATS case.
     */
    public static final String NODE_MY_CHATS = "MyRooms/BASEFIREID";
    public static final String NODE_ROOM = "ChatRooms/" + ROOMID;
    public static final String NODE_MESSAGES = NODE_ROOM + "/messages";
    public static final String NODE_MEMBER = NODE_ROOM + "/members";
    public static final String NODE_INFO = NODE_ROOM;
    public static final String NODE_INFO_MESSAGE = NODE_INFO + "/info/last_message";

    /**
     * Reference codes that pick a template in getChatNode; any other value yields an empty string.
     */
    public static final int NODE_REF_MY_CHATS = 0;
    public static final int NODE_REF_MESSAGES = 1;
    public static final int NODE_REF_MEMBER = 2;
    public static final int NODE_REF_INFO = 3;
    public static final int NODE_REF_INFO_MESSAGE = 4;

    public static final int TYPE_CHILD_ADDED = 0;
    public static final int TYPE_CHILD_REMOVED = 1;
    public static final int TYPE_CHILD_MOVED = 2;
    public static final int TYPE_CHILD_CHANGED = 3;
    public static final int TYPE_VALUE_CANCELLED = 4;
    public static final int TYPE_DATA_CHANGE = 5;

    /**
     * Each case checks only the id its template needs, so a null baseFireID does not affect room
     * paths, and a null roomID does not affect the my-chats path. Example: nodeRef 1 with roomID
     * "r7" gives "ChatRooms/r7/messages".
     */
    public static String getChatNode(int nodeRef, String baseFireID
            , String roomID) {

        switch (nodeRef) {
            case NODE_REF_INFO:
                // A missing id returns an empty string rather than a path that still holds the raw
                // placeholder.
                if (null == roomID) return "";
                return NODE_INFO.replace(ROOMID,roomID);
            case NODE_REF_MESSAGES:
                if (null == roomID) return "";
                return NODE_MESSAGES.replace(ROOMID,roomID);
            case NODE_REF_MEMBER:
                if (null == roomID) return "";
                return NODE_MEMBER.replace(ROOMID,roomID);
            case NODE_REF_INFO_MESSAGE:
                if (null == roomID) return "";
                return NODE_INFO_MESSAGE.replace(ROOMID,roomID);
            case NODE_REF_MY_CHATS:
                if (null == baseFireID) return "";
                return NODE_MY_CHATS.replace("BASEFIREID",baseFireID);
            default:
                return "";
        }
    }
}
