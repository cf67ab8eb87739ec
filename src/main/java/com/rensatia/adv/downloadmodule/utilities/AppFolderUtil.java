package com.rensatia.adv.downloadmodule.utilities;

import android.content.Context;

import java.io.File;

/**
 * Checks and clean-up of the app's download and temporary (decrypted) folders.
 */
public class AppFolderUtil {

    /**
     * True when a non-empty file is stored at the path.
     */
    public static boolean isSaved(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }

    /**
     * Makes sure the folder exists, creating it when missing. When it cannot be had, errorMsg is
     * shown and false is returned.
     */
    public static boolean checkForAppFolder(Context context, String folderPath, String errorMsg) {
        File folder = new File(folderPath);
        if (folder.isDirectory() || folder.mkdirs()) {
            return true;
        }
        DialogUtils.showToast(context, errorMsg);
        return false;
    }

    /**
     * True when the file was there and is now deleted.
     */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /**
     * Deletes the folder with everything in it. A missing folder is left alone.
     */
    public static void deleteHiddenFolder(String folderPath) {
        File folder = new File(folderPath);
        if (folder.exists()) {
            DownloadPersistenceUtil.deleteDir(folder);
        }
    }
}
