/*
 * Writes every message at debug level under one fixed tag.
 */
package com.lansavio.blecore.util;

import android.util.Log;

/**
 * 蓝牙核心库日志
 */
public class UtilLog {
    private static final String TAG = "blecore";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
