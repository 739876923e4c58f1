package com.lansavio.frameworkbase.utils;

import android.content.Context;

import java.io.File;

/**
 * Paths under the app's own storage: external files dir when mounted, else internal files dir.
 */
public class UtilStorage {

    private static final String DIR_DOWNLOAD = "download";

    /** Absolute path of the folder dirName (not created here). */
    public static String getFileDir(Context context, String dirName) {
        // Null when shared storage is not mounted, so the internal files dir is used and the
        // result can differ between calls.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, dirName).getAbsolutePath();
    }

    /** Path of fileName in the download folder. */
    public static String getFilePath(Context context, String fileName) {
        // For example "app.apk" resolves to <base>/download/app.apk; no folder is created.
        return new File(getFileDir(context, DIR_DOWNLOAD), fileName).getAbsolutePath();
    }

    /** As getFilePath, with the folder created. */
    public static String createFilePath(Context context, String fileName) {
        File file = new File(getFilePath(context, fileName));
        File dir = file.getParentFile();
        // Creates missing parent folders as well; an existing folder is left as it is.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return file.getAbsolutePath();
    }
}
