package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. Thrown by SDK calls that fail, with an error code.
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public HyphenateException(String message) {
        this(-1, message);
    }

    public int getErrorCode() {
        return errorCode;
    }
}
