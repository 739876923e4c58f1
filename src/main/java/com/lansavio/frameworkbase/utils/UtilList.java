package com.lansavio.frameworkbase.utils;

import java.util.List;

public class UtilList {

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /** Size of the list, 0 for null. */
    public static int getCount(List<?> list) {
        return list == null ? 0 : list.size();
    }
}
