package com.lansavio.frameworkbase.future.download;

import android.content.Context;
import android.util.Log;

import com.lansavio.frameworkbase.future.core.AgnettyException;
import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyFutureListener;
import com.lansavio.frameworkbase.utils.UtilNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url to the file at path on a worker thread: onStart, onProgress with 0..100 as the
 * percentage grows, then onComplete with the File. A failed or cancelled download leaves no file.
 */
public class DownloadFuture extends AgnettyFuture {

    private static final int TIMEOUT = 30 * 1000;

    private String mUrl;
    private String mPath;

    protected DownloadFuture(Context context) {
        super(context);
    }

    @Override
    protected void run() {
        commitStart(null);
        if (!UtilNetwork.isNetAvailable(mContext)) {
            commitNetUnavaiable(null);
            return;
        }
        File file = new File(mPath);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mUrl).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new AgnettyException("HTTP " + code + ": " + mUrl, code);
            }
            long total = conn.getContentLength();
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long done = 0;
                int last = -1;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (isCanceled()) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != last && progress < 100) {
                        last = progress;
                        commitProgress(null, progress);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (isCanceled()) {
                file.delete();
                return;
            }
            commitProgress(null, 100);
            commitComplete(file);
        } catch (Exception e) {
            Log.e("DownloadFuture", mUrl + ": " + e);
            file.delete();
            commitException(null, e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static class Builder {
        private final DownloadFuture mFuture;

        public Builder(Context context) {
            mFuture = new DownloadFuture(context);
        }

        public Builder setUrl(String url) {
            mFuture.mUrl = url;
            return this;
        }

        /** Only mode 1 is used: the whole file is fetched, replacing any file at the path. */
        public Builder setDownloadMode(int mode) {
            return this;
        }

        public Builder setPath(String path) {
            mFuture.mPath = path;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.mListener = listener;
            return this;
        }

        public DownloadFuture execute() {
            mFuture.execute();
            return mFuture;
        }
    }
}
