package com.lansavio.frameworkbase.future.http;

import com.lansavio.frameworkbase.future.core.AgnettyFuture;

/**
 * What passes through an HttpHandler's steps: the request data going out, then the reply coming
 * back (bytes, then a UTF-8 String by onHandle).
 */
public class HttpEvent {
    private final AgnettyFuture future;
    private Object data;

    public HttpEvent(AgnettyFuture future, Object data) {
        this.future = future;
        this.data = data;
    }

    public AgnettyFuture getFuture() {
        return future;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
