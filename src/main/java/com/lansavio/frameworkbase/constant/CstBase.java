package com.lansavio.frameworkbase.constant;

/**
 * Base settings of the host project. The application assigns these at start, so they are not final.
 */
public class CstBase {

    /** Project name: log tag and the base of file names (preferences, database). */
    public static String PROJECT = "frameworkbase";

    /** Debug switch: UtilLog writes d/i lines only when set. */
    public static boolean DEBUG = false;

    /** Manifest meta-data key that holds the channel. */
    public static String CHANNEL_META = "channel";
}
