/*
 * Runs on AgnettyManager's executor and reports back through a main-looper Handler, so listener
 * calls arrive on the UI thread in post order. Two flags carry state across threads: mCommitted,
 * set atomically by the first final commit, and mCanceled, checked before run() and again at
 * delivery. The handler class, listener, data, tag and delay are read when the work runs, so set
 * them before execute().
 */
package com.lansavio.frameworkbase.future.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One piece of background work. execute() runs run() on a worker thread after the delay; the
 * commit methods pass the outcome to the listener on the main thread. Only the first of
 * commitComplete/commitException/commitNetUnavaiable counts, and after cancel() the listener
 * hears nothing more.
 */
public abstract class AgnettyFuture {

    /**
     * The what codes passed from post to dispatch; any code not handled by an earlier case goes to
     * onNetUnavaiable.
     */
    protected static final int START = 0;
    protected static final int PROGRESS = 1;
    protected static final int COMPLETE = 2;
    protected static final int EXCEPTION = 3;
    protected static final int NET_UNAVAILABLE = 4;

    protected final Context mContext;
    /**
     * Bound to the main looper at construction, so a future built on any thread still reports on
     * the UI thread.
     */
    protected final Handler mMainHandler = new Handler(Looper.getMainLooper());
    protected Class<? extends AgnettyHandler> mHandlerClass;
    protected AgnettyFutureListener mListener;
    protected Object mData;
    protected String mTag;
    /**
     * Milliseconds slept on the worker thread before run(); 0 or less means no wait.
     */
    protected int mDelay;

    /**
     * compareAndSet makes the final commit one-shot even if threads race, so commitComplete
     * followed by commitException posts only COMPLETE.
     */
    private final AtomicBoolean mCommitted = new AtomicBoolean();
    /**
     * volatile so a cancel() made on the main thread is seen by the worker.
     */
    private volatile boolean mCanceled;

    protected AgnettyFuture(Context context) {
        this.mContext = context;
    }

    /** The work, on a worker thread. */
    protected abstract void run();

    public AgnettyFuture execute() {
        AgnettyManager.getInstance(mContext).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The sleep holds an executor thread for the whole delay.
                    if (mDelay > 0) {
                        Thread.sleep(mDelay);
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the delay ends the task without run() or any commit, so
                    // the listener hears nothing.
                    return;
                }
                // cancel() during the delay skips run(); once run() has started, cancel only stops
                // delivery.
                if (!mCanceled) {
                    AgnettyFuture.this.run();
                }
            }
        });
        return this;
    }

    /** A new handler through its (Context) constructor; null when none was set. */
    protected AgnettyHandler createHandler() throws Exception {
        if (mHandlerClass == null) {
            return null;
        }
        // Needs a public (Context) constructor; otherwise the reflection exception reaches the
        // caller.
        return mHandlerClass.getConstructor(Context.class).newInstance(mContext);
    }

    public void cancel() {
        // The worker thread is not interrupted.
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void commitStart(Object attach) {
        // Not gated by mCommitted, so a start committed late can still arrive after completion.
        post(START, new AgnettyResult(attach, 0, null));
    }

    public void commitProgress(Object attach, int progress) {
        // Progress is dropped once a final commit is made; progress posted earlier still arrives
        // before that commit, because the handler keeps order.
        if (!mCommitted.get()) {
            post(PROGRESS, new AgnettyResult(attach, progress, null));
        }
    }

    public void commitComplete(Object attach) {
        if (mCommitted.compareAndSet(false, true)) {
            // Completion reports progress 100, while start and failures report 0.
            post(COMPLETE, new AgnettyResult(attach, 100, null));
        }
    }

    public void commitException(Object attach, Exception e) {
        if (mCommitted.compareAndSet(false, true)) {
            post(EXCEPTION, new AgnettyResult(attach, 0, e));
        }
    }

    public void commitNetUnavaiable(Object attach) {
        if (mCommitted.compareAndSet(false, true)) {
            post(NET_UNAVAILABLE, new AgnettyResult(attach, 0, null));
        }
    }

    private void post(final int what, final AgnettyResult result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(what, result);
            }
        });
    }

    /** Calls the listener; main thread only. */
    protected void dispatch(int what, AgnettyResult result) {
        // Checked at delivery, so results posted but not yet delivered before cancel() are
        // dropped.
        if (mCanceled || mListener == null) {
            return;
        }
        switch (what) {
            case START:
                mListener.onStart(result);
                break;
            case PROGRESS:
                mListener.onProgress(result);
                break;
            case COMPLETE:
                mListener.onComplete(result);
                break;
            case EXCEPTION:
                mListener.onException(result);
                break;
            // Covers NET_UNAVAILABLE and any other code.
            default:
                mListener.onNetUnavaiable(result);
                break;
        }
    }
}
