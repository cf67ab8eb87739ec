/*
 * Returns the absolute path of the app context's external files directory, the base for private
 * download folders.
 */
package com.rensatia.adv.util;

import com.rensatia.adv.application.ApplicationController;

public final class FileUtils {

    public static String getPrivateFileBasePath() {
        return ApplicationController.getAppContext().getExternalFilesDir(null).getAbsolutePath();
    }

}
