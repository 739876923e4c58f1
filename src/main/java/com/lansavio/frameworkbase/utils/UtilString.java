package com.lansavio.frameworkbase.utils;

public class UtilString {

    /** True for null, "" and whitespace only. */
    public static boolean isBlank(String str) {
        // trim only drops characters up to U+0020, so other Unicode spaces count as text.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String nullToEmpty(String str) {
        return str == null ? "" : str;
    }
}
