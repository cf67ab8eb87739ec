package com.rensatia.adv.model.chat;

/**
 * One member of a chat room, keyed in ChatInfo.members: the member's id and display name.
 */
public class ChatMembers {

    public String id;
    public String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "ChatMembers [id=" + id + ", name=" + name + "]";
    }
}
