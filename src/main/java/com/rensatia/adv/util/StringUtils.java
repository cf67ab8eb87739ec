package com.rensatia.adv.util;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Utility class that provides all the re-usable String functions
 */

public class StringUtils {

    /**
     * To capitalize the 1st letter of the string
     */
    public static String capitalizeFirstLetterOfString(String str) {
        // Throws on null or empty input because of charAt(0).
        return Character.toUpperCase(str.charAt(0)) + str.substring(1);
    }

    public static String setDefaultValueIfNullOrEmpty(String str){
        // Uses "0" as the default.
        return str != null && !str.isEmpty() ? str : "0";
    }

    public static String decodeString(String message){
        return StringEscapeUtils.unescapeJava(message);
    }

    /**
     * Returns "" as the output if the string passed is null
     * Else returns str
     * @param str the string to set the default value on
     * @return the default string or str itself
     */
    public static String setDefaultValueIfEmpty(String str){
        return str == null ? "" : str;
    }

}
