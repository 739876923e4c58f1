package com.lansavio.frameworkbase.future.core.event;

import com.lansavio.frameworkbase.future.core.AgnettyFuture;

/**
 * Given to AgnettyHandler.onException when the future's work fails.
 */
public class ExceptionEvent {
    private final AgnettyFuture future;
    private final Exception exception;

    public ExceptionEvent(AgnettyFuture future, Exception exception) {
        this.future = future;
        this.exception = exception;
    }

    public AgnettyFuture getFuture() {
        return future;
    }

    public Exception getException() {
        return exception;
    }
}
