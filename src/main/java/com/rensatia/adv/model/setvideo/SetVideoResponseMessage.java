package com.rensatia.adv.model.setvideo;

/**
 * The message part of SetVideoResponse; nothing in the app reads it.
 */
public class SetVideoResponseMessage {
}
