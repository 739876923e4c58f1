package com.pgyersdk.update;

import java.io.File;

/**
 * Stand-in for the Pgyer update SDK's DownloadFileListener: the outcome of an apk download.
 */
public interface DownloadFileListener {
    void downloadFailed();

    void downloadSuccessful(File file);

    void onProgressUpdate(Integer... integers);
}
