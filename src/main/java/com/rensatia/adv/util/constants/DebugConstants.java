/*
 * Holds a shared text prefix for debug output of discover detail data.
 */
package com.rensatia.adv.util.constants;

public class DebugConstants {

    public static String DISCOVER_DETAILS_FRAG_DATA_TAG = "data: ";
}
