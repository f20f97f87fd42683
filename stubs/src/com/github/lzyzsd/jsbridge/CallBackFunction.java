package com.github.lzyzsd.jsbridge;

/** Stand-in for the jsbridge library: receives the answer to one bridge message. */
public interface CallBackFunction {

    void onCallBack(String data);
}
