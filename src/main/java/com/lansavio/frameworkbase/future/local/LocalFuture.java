package com.lansavio.frameworkbase.future.local;

import android.content.Context;

import com.lansavio.frameworkbase.future.core.AgnettyFuture;
import com.lansavio.frameworkbase.future.core.AgnettyFutureListener;
import com.lansavio.frameworkbase.future.core.AgnettyHandler;
import com.lansavio.frameworkbase.future.core.AgnettyResult;

/**
 * A timer on the main thread. With setDelay: onComplete once after the delay. With
 * setSchedule(delay, period, times): onComplete after delay and then once every period, `times`
 * times in all (times <= 0: until cancel()). The attachment is the data set. Local futures carry
 * no work of their own, so a handler class, if set, is not run.
 */
public class LocalFuture extends AgnettyFuture {

    private boolean mSchedule;
    private int mPeriod;
    private int mTimes;
    private int mCount;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            LocalFuture.this.run();
        }
    };

    protected LocalFuture(Context context) {
        super(context);
    }

    @Override
    public AgnettyFuture execute() {
        commitStart(mData);
        mMainHandler.postDelayed(mTick, mDelay);
        return this;
    }

    @Override
    protected void run() {
        if (isCanceled()) {
            return;
        }
        if (!mSchedule) {
            commitComplete(mData);
            return;
        }
        mCount++;
        boolean last = mTimes > 0 && mCount >= mTimes;
        if (!last) {
            mMainHandler.postDelayed(mTick, mPeriod);
        }
        dispatch(COMPLETE, new AgnettyResult(mData, 0, null));
    }

    @Override
    public void cancel() {
        super.cancel();
        mMainHandler.removeCallbacksAndMessages(null);
    }

    public static class Builder {
        private final LocalFuture mFuture;

        public Builder(Context context) {
            mFuture = new LocalFuture(context);
        }

        public Builder setData(Object data) {
            mFuture.mData = data;
            return this;
        }

        public Builder setHandler(Class<? extends AgnettyHandler> handlerClass) {
            mFuture.mHandlerClass = handlerClass;
            return this;
        }

        public Builder setDelay(int delayMillis) {
            mFuture.mDelay = delayMillis;
            return this;
        }

        public Builder setSchedule(int delayMillis, int periodMillis, int times) {
            mFuture.mSchedule = true;
            mFuture.mDelay = delayMillis;
            mFuture.mPeriod = periodMillis;
            mFuture.mTimes = times;
            return this;
        }

        public Builder setListener(AgnettyFutureListener listener) {
            mFuture.mListener = listener;
            return this;
        }

        public LocalFuture execute() {
            mFuture.execute();
            return mFuture;
        }
    }
}
