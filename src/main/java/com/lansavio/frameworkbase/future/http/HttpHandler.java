package com.lansavio.frameworkbase.future.http;

import android.content.Context;

import com.lansavio.frameworkbase.future.core.AgnettyHandler;

/**
 * Steps of one HTTP request, in this order on the worker thread: onEncode, onCompress (request
 * data to the byte[] body), the request, onDecompress, onDecode (reply bytes), then onHandle with
 * the reply as a String. A step returning true ends the run there. Anything thrown reaches the
 * listener's onException.
 */
public abstract class HttpHandler extends AgnettyHandler {

    public HttpHandler(Context context) {
        super(context);
    }

    public abstract boolean onEncode(HttpEvent event) throws Exception;

    public abstract boolean onCompress(HttpEvent event) throws Exception;

    public abstract boolean onDecompress(HttpEvent event) throws Exception;

    public abstract boolean onDecode(HttpEvent event) throws Exception;

    public abstract void onHandle(HttpEvent event) throws Exception;
}
