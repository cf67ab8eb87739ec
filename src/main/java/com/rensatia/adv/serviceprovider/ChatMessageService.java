package com.rensatia.adv.serviceprovider;

import com.rensatia.adv.listener.IEventListner;

/**
 * Contract for telling a chat member about a new chat message through a push notification. The
 * result is reported through the IEventListner passed in.
 */
public interface ChatMessageService {

    public void sendChatMessage(String memberId, String message, String chatTitle, String actualText, IEventListner iEventListner);
}
