package com.rensatia.adv.model.selectmembers;

/**
 * Payload of MemberResponseHolder; nothing in the app reads it.
 */
public class MembersResponse {
}
