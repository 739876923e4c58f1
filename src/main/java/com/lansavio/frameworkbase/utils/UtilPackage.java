package com.lansavio.frameworkbase.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class UtilPackage {

    /** Opens the system installer for the apk at path. */
    public static void installApk(Context context, String path) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            // Needed when context is not an Activity, such as the application context;
            // startActivity throws there without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // file:// uris are refused from API 24 on; nothing to install with then.
            UtilLog.e("installApk: " + e.getMessage());
        }
    }
}
