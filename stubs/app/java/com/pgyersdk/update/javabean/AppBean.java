package com.pgyersdk.update.javabean;

/**
 * Stand-in for the Pgyer update SDK's AppBean: the newer published build an update check found.
 */
public class AppBean {
    private String versionCode;
    private String versionName;
    private String downloadURL;
    private boolean shouldForceToUpdate;

    public AppBean(String versionCode, String versionName, String downloadURL, boolean shouldForceToUpdate) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadURL = downloadURL;
        this.shouldForceToUpdate = shouldForceToUpdate;
    }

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
