package com.rensatia.adv.model.groupchat;

/**
 * Payload of GroupChatResponseHolder; nothing in the app reads it.
 */
public class GroupChatResponse {
}
