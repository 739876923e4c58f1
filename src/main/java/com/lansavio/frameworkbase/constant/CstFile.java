package com.lansavio.frameworkbase.constant;

/**
 * Folder names under the app's storage directory (see UtilStorage).
 */
public class CstFile {

    /**
     * A bare folder name with no separator.
     */
    public static final String DIR_IMAGE = "image";
}
