package com.lansavio.frameworkbase.future.core;

/**
 * A failure with a code (for HTTP: the reply status).
 */
public class AgnettyException extends Exception {
    private final int code;

    /**
     * code can be any int; HTTP callers pass the reply status.
     */
    public AgnettyException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
