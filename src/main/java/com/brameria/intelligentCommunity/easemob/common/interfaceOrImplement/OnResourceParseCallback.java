package com.brameria.intelligentCommunity.easemob.common.interfaceOrImplement;

/**
 * What a screen does with a request result: the data on success, the error (shown as a toast
 * unless hideErrorMsg is set), the data while loading, and hiding its loading view.
 */
public abstract class OnResourceParseCallback<T> {
    public boolean hideErrorMsg;

    public OnResourceParseCallback() {
    }

    public OnResourceParseCallback(boolean hideErrorMsg) {
        this.hideErrorMsg = hideErrorMsg;
    }

    public abstract void onSuccess(T data);

    public void onError(int code, String message) {
    }

    public void onLoading(T data) {
    }

    public void hideLoading() {
    }
}
