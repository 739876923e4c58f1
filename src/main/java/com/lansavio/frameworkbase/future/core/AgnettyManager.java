package com.lansavio.frameworkbase.future.core;

import android.content.Context;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared worker threads and settings of all futures.
 */
public class AgnettyManager {

    private static AgnettyManager sInstance;

    private final CookieManager mCookieManager = new CookieManager();
    private final AtomicInteger mThreadCount = new AtomicInteger();
    private final ExecutorService mExecutor;
    private volatile String mProject = "agnetty";
    private volatile boolean mDebugEnable;

    private AgnettyManager() {
        mExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, mProject + "-future-" + mThreadCount.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static synchronized AgnettyManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AgnettyManager();
        }
        return sInstance;
    }

    /** Names the worker threads. */
    public void setProject(String project) {
        mProject = project;
    }

    /** Turns on logging of each request and reply status. */
    public void setDebugEnable(boolean debugEnable) {
        mDebugEnable = debugEnable;
    }

    public boolean isDebugEnable() {
        return mDebugEnable;
    }

    /** With cookies on, HTTP replies' cookies are kept in memory and sent back. */
    public void setCookieEnable(boolean cookieEnable) {
        if (cookieEnable) {
            CookieHandler.setDefault(mCookieManager);
        } else if (CookieHandler.getDefault() == mCookieManager) {
            CookieHandler.setDefault(null);
        }
    }

    public void clearCookie() {
        mCookieManager.getCookieStore().removeAll();
    }

    void execute(Runnable task) {
        mExecutor.execute(task);
    }
}
