/*
 * Wraps a chat message and its chat id so that a later execute call hands both to the chat
 * messages tracker, which is looked up once when the command is built.
 */
package com.rensatia.adv.command;

import android.content.Context;

import com.rensatia.adv.tracker.ChatMessagesTracker;

import java.util.Map;

public class SendStoreMessageCommand implements Command {

    public Map<String, Object> pMessage;
    public String chatId;

    public ChatMessagesTracker chatMessagesTracker;

    public SendStoreMessageCommand(Map<String, Object> message, String chatId, Context context) {
        this.pMessage = message;
        this.chatId = chatId;
        this.chatMessagesTracker = ChatMessagesTracker.getInstance(context);
    }

    @Override
    public void execute() {
        chatMessagesTracker.pushChatMessage(pMessage, chatId);
    }
}
