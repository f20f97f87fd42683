package com.brameria.intelligentCommunity.easemob.common.net;

import com.brameria.intelligentCommunity.easemob.common.enums.Status;

/**
 * Result of a request: its state, the data, and on failure the error code and message.
 */
public class Resource<T> {
    public final Status status;
    public final T data;
    public final int errorCode;
    private final String message;

    public Resource(Status status, T data, int errorCode, String message) {
        this.status = status;
        this.data = data;
        this.errorCode = errorCode;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
