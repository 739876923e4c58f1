package com.lansavio.frameworkbase.utils;

import android.util.Log;

import com.lansavio.frameworkbase.constant.CstBase;

/**
 * Logs under the project tag; d and i only when CstBase.DEBUG is on.
 */
public class UtilLog {

    public static void d(String msg) {
        if (CstBase.DEBUG) {
            Log.d(CstBase.PROJECT, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (CstBase.DEBUG) {
            Log.i(CstBase.PROJECT, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(CstBase.PROJECT, String.valueOf(msg));
    }
}
