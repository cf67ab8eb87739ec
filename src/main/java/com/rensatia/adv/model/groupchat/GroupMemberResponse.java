package com.rensatia.adv.model.groupchat;

/**
 * Payload of groupchat.GroupDetailResponseHolder; nothing in the app reads it.
 */
public class GroupMemberResponse {
}
