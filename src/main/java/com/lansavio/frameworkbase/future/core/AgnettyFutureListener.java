package com.lansavio.frameworkbase.future.core;

import android.content.Context;

/**
 * Callbacks of a future, all on the main thread. Override the ones needed.
 */
public class AgnettyFutureListener {

    /**
     * Held for the listener's lifetime, so an activity passed here stays reachable as long as the
     * future keeps this listener.
     */
    protected Context mContext;

    public AgnettyFutureListener(Context context) {
        this.mContext = context;
    }

    /** The context the listener was made with (usually the calling activity). */
    public Context getActivityContext() {
        return mContext;
    }

    public void onStart(AgnettyResult result) {
    }

    public void onProgress(AgnettyResult result) {
    }

    /**
     * result carries progress 100 here and 0 in onException.
     */
    public void onComplete(AgnettyResult result) {
    }

    public void onException(AgnettyResult result) {
    }

    public void onNetUnavaiable(AgnettyResult result) {
    }
}
