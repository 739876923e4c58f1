package com.pgyersdk.update.javabean;

/**
 * Stand-in for the Pgyer update SDK's AppBean: the newer version an update check found. The
 * stand-in update check never finds one, so nothing here makes an AppBean.
 */
public class AppBean {
    private String versionCode;
    private String versionName;
    private String downloadURL;
    private boolean shouldForceToUpdate;

    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadURL() {
        return downloadURL;
    }

    public boolean isShouldForceToUpdate() {
        return shouldForceToUpdate;
    }
}
