/*
 * Downloads images over HTTP, adding the optional Referer, User-DeviceId and User-Agent headers
 * given at construction to every request, redirect hops included. getStreamFromNetwork opens the
 * first connection with connectTo, follows 3xx responses through their Location header up to the
 * parent's redirect limit, and returns a buffered stream from the last connection. A null or empty
 * header value is not sent.
 */
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RefererImageDownloader extends BaseImageDownloader {
    private String referer;
    private String deviceId;
    private String userAgent;

    public RefererImageDownloader(Context context) {
        super(context);
    }

    public RefererImageDownloader(Context context, String referer) {
        super(context);
        this.referer = referer;
    }

    public RefererImageDownloader(Context context, String referer, String deviceId) {
        super(context);
        this.referer = referer;
        this.deviceId = deviceId;
    }

    public RefererImageDownloader(Context context, String referer, String deviceId, String userAgent) {
        super(context);
        this.referer = referer;
        this.deviceId = deviceId;
        this.userAgent = userAgent;
    }

    public RefererImageDownloader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpURLConnection conn = connectTo(imageUri);

        int redirectCount = 0;
        // Integer division matches any 3xx code, e.g. 302 / 100 = 3; the loop stops at a non-3xx
        // response or after MAX_REDIRECT_COUNT hops, and the last connection's body is read either
        // way.
        while (conn.getResponseCode() / 100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            conn = connectTo(conn.getHeaderField("Location"));
            redirectCount++;
        }

        return new BufferedInputStream(conn.getInputStream(), BUFFER_SIZE);
    }

    protected HttpURLConnection connectTo(String imageUri) throws IOException {
        // Percent-encodes characters outside the allowed set, e.g. a space becomes %20; '%' is
        // allowed, so sequences that are already encoded are not encoded twice.
        String encodedUrl = Uri.encode(imageUri, "@#&=*+-_.,:!?()/~'%");

        URL url = new URL(encodedUrl);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        if (referer != null && referer.length() > 0) {
            conn.setRequestProperty("Referer", referer);
        }

        if (deviceId != null && deviceId.length() > 0) {
            conn.setRequestProperty("User-DeviceId", deviceId);
        }

        if (userAgent != null && userAgent.length() > 0) {
            conn.setRequestProperty("User-Agent", userAgent);
        }

        conn.setReadTimeout(readTimeout);
        conn.connect();

        return conn;
    }
}
