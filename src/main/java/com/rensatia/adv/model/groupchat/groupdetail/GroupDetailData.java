package com.rensatia.adv.model.groupchat.groupdetail;

/**
 * Payload of groupdetail.GroupDetailResponseHolder; nothing in the app reads it.
 */
public class GroupDetailData {
}
