package com.brameria.intelligentCommunity.interfaces;

import com.brameria.intelligentCommunity.base.BaseResponse;

/**
 * Result of one request made through ApiManager: the parsed reply, or the error after its toast.
 */
public interface OnSubscribeListener<T> {

    void onSucceedListener(BaseResponse<T> response);

    void onErrorListener();
}
