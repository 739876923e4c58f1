package com.lansavio.frameworkbase.future.core;

/**
 * What a future hands its listener: the committed attachment, the download progress (0..100) or
 * the exception.
 */
public class AgnettyResult {
    private final Object attach;
    private final int progress;
    private final Exception exception;

    public AgnettyResult(Object attach, int progress, Exception exception) {
        this.attach = attach;
        this.progress = progress;
        this.exception = exception;
    }

    public Object getAttach() {
        return attach;
    }

    public int getProgress() {
        return progress;
    }

    public Exception getException() {
        return exception;
    }
}
