package com.rensatia.adv.model.groupchat.groupdetail;

/**
 * One group of a GroupDetailResponse; nothing in the app reads it.
 */
public class GroupDetail {
}
