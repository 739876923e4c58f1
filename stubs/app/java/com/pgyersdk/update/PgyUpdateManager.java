package com.pgyersdk.update;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;

/**
 * Stand-in for the Pgyer update SDK's PgyUpdateManager. The Pgyer update service is not here, so
 * a registered check answers that no update is available: onNoUpdateAvailable() is posted to the
 * main thread, as the SDK delivers its answer after the check. With no update there is nothing to
 * download: downLoadApk reports downloadFailed() to the last registered DownloadFileListener, and
 * installApk has no file from here to install.
 */
public class PgyUpdateManager {
    private static DownloadFileListener sDownloadFileListener;

    public static void downLoadApk(String url) {
        Log.w("pgyer", "no update service here, can't download " + url);
        if (sDownloadFileListener != null) {
            sDownloadFileListener.downloadFailed();
        }
    }

    public static void installApk(File file) {
        Log.w("pgyer", "no update service here, not installing " + file);
    }

    /**
     * Forced prompt, retry and deleting old apks only matter once an update is found, which never
     * happens here, so those settings are taken and not kept.
     */
    public static class Builder {
        private UpdateManagerListener mUpdateManagerListener;
        private DownloadFileListener mDownloadFileListener;

        public Builder setForced(boolean forced) {
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistroyApk) {
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            mUpdateManagerListener = listener;
            return this;
        }

        public Builder setDownloadFileListener(DownloadFileListener listener) {
            mDownloadFileListener = listener;
            return this;
        }

        public void register() {
            if (mDownloadFileListener != null) {
                sDownloadFileListener = mDownloadFileListener;
            }
            final UpdateManagerListener listener = mUpdateManagerListener;
            if (listener == null) {
                // Without a listener the SDK prompts only when an update exists; there is none.
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onNoUpdateAvailable();
                }
            });
        }
    }
}
