/*
 * Holds one chat room's message list together with its info record as a plain mutable container.
 */
package com.rensatia.adv.model.chat;

import java.util.ArrayList;
import java.util.List;

public class ChatRoom
{
    /**
     * The only constructor overwrites this initial list with its argument, even when that argument
     * is null.
     */
    public List<ChatMessage> messages = new ArrayList<>();
    public ChatInfo info;

    public ChatRoom(List<ChatMessage> messages, ChatInfo info) {
        this.messages = messages;
        this.info = info;
    }

    public List<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<ChatMessage> messages) {
        this.messages = messages;
    }

    public ChatInfo getInfo() {
        return info;
    }

    public void setInfo(ChatInfo info) {
        this.info = info;
    }
}
