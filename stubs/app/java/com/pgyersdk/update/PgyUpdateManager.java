package com.pgyersdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.pgyersdk.update.javabean.AppBean;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Stand-in for the Pgyer update SDK's PgyUpdateManager. Pgyer's update service is not here: a
 * registered check asks the stand-in service at the address in the system property
 * {@link #SERVICE_URL} (stubs/host PgyerService) with the app's installed versionCode, on a worker
 * thread, and answers on the main thread: onUpdateAvailable with the newer published build,
 * onNoUpdateAvailable when the installed one is current, checkUpdateFailed when no address is set
 * or the service can't be reached. downLoadApk downloads to the app's storage and reports to the
 * last registered DownloadFileListener; installApk starts the system's install intent.
 */
public class PgyUpdateManager {
    /** System property with the update service's base address; unset, every check fails. */
    public static final String SERVICE_URL = "pgyer.api.url";
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    private static DownloadFileListener sDownloadFileListener;

    public static void downLoadApk(final String url) {
        final DownloadFileListener listener = sDownloadFileListener;
        if (listener == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = open(url);
                    File dir = app().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                    final File file = new File(dir, Uri.parse(url).getLastPathSegment());
                    int total = connection.getContentLength();
                    int done = 0;
                    int reported = -1;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            out.write(buf, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (100L * done / total) : 0;
                            if (percent != reported) {
                                reported = percent;
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgressUpdate(percent);
                                    }
                                });
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.downloadSuccessful(file);
                        }
                    });
                } catch (Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.downloadFailed();
                        }
                    });
                }
            }
        }).start();
    }

    public static void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), APK_TYPE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app().startActivity(intent);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's Application: the SDK is given no context, so it takes the process's own. */
    private static Context app() throws ReflectiveOperationException {
        return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
        }
        return connection;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Forced prompt, retry and deleting old apks are the SDK's own dialog's settings; the app shows
     * its own dialog, so those settings are taken and not kept.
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
                // Without a listener the SDK would show its own prompt; the app shows its own.
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String service = System.getProperty(SERVICE_URL);
                        if (service == null) {
                            throw new IOException("no Pgyer update service set (" + SERVICE_URL + ")");
                        }
                        Context app = app();
                        int installed = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
                        InputStream in = open(service + "/check?versionCode=" + installed).getInputStream();
                        final JSONObject latest = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        in.close();
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (latest.has("versionCode")) {
                                    listener.onUpdateAvailable(new AppBean(latest.optString("versionCode"),
                                            latest.optString("versionName"), latest.optString("downloadURL"),
                                            latest.optBoolean("forced")));
                                } else {
                                    listener.onNoUpdateAvailable();
                                }
                            }
                        });
                    } catch (final Exception e) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                listener.checkUpdateFailed(e);
                            }
                        });
                    }
                }
            }).start();
        }
    }
}
