package com.rensatia.adv.model.push;

/**
 * Payload of PushMessageHolder; nothing in the app reads it.
 */
public class PushResponse {
}
