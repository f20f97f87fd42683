package com.hyphenate;

/**
 * Stand-in for the Hyphenate (Easemob) chat SDK: an in-process, in-memory message store; the IM
 * server is not rebuilt. Result callback of an SDK call (login, logout, sending a message).
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
