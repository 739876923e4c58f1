/*
 * Reports root access only by probing a fixed list of folders for a file named su; nothing is run.
 */
package cn.lansavio.bledevicepay.utils;

import java.io.File;

/**
 * 检测系统是否已获取root权限
 */
public abstract class AExecuteAsRoot {

    /**
     * Each entry ends in a slash, so appending su forms a full path such as /system/xbin/su.
     */
    private static final String[] SU_PATHS = {"/system/bin/", "/system/xbin/", "/system/sbin/",
            "/sbin/", "/vendor/bin/", "/su/bin/"};

    /**
     * 任一常见目录下存在su文件即认为已root
     */
    public static boolean isRootSystem() {
        for (String path : SU_PATHS) {
            if (new File(path + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}
