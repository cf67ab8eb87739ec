package com.rensatia.adv.downloadmodule.utilities;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Checks the external storage state and its free space.
 */
public class ExternalStorageHandler {
    /**
     * Created at class load on the shared storage root. restat later points it at the path being
     * measured.
     */
    public static StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());

    /* Checks if external storage is available to at least read */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /* Checks if external storage is available for read and write */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        boolean isMounted = Environment.MEDIA_MOUNTED.equals(state);
        return isMounted;
    }

    public static long getExternalStorageAvailableSpace(Context context) {
        // Measures the volume holding this app's external files directory. getExternalFilesDir
        // returns null when that storage is not available.
        stat.restat(context.getExternalFilesDir(null).getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Multiplied as longs, e.g. 1,000,000 blocks of 4096 bytes gives 4,096,000,000, which
        // exceeds the int range.
        return (availableBlocks * blockSize);
    }
}
