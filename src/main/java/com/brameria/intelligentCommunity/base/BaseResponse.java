package com.brameria.intelligentCommunity.base;

import java.io.Serializable;

/**
 * Envelope of every reply of the newer API: errorCode "000000" is success, msg the server's text
 * and data the payload (Gson binds all three by name).
 */
public class BaseResponse<T> implements Serializable {

    public String errorCode;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseResponse{errorCode='" + errorCode + "', msg='" + msg + "', data=" + data + "}";
    }
}
