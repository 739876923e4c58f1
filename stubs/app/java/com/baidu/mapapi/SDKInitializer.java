package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's initializer. There is no map engine, key check or network here:
 * the stand-in MapView draws its markers by itself, so initializing only takes the call.
 */
public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
