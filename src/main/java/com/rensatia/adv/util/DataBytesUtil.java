/*
 * Formats a byte count as text with one decimal and a unit prefix, in powers of 1000 or 1024; for
 * example, 1536 with binary units gives 1.5 KiB.
 */
package com.rensatia.adv.util;

public class DataBytesUtil {
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), si ? pre.toUpperCase() : pre);
    }
}
