package com.lansavio.frameworkbase.future.core;

import android.content.Context;

import com.lansavio.frameworkbase.future.core.event.ExceptionEvent;

/**
 * Per-request worker code. A future makes a new instance for each run through the (Context)
 * constructor, so a handler may keep state between its steps.
 */
public abstract class AgnettyHandler {

    protected Context mContext;

    public AgnettyHandler(Context context) {
        this.mContext = context;
    }

    /** Called on the worker thread when the run failed, before the listener hears of it. */
    public abstract void onException(ExceptionEvent event);

    /** Called once at the end of each run. */
    public abstract void onDispose();
}
