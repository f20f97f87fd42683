package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the jsbridge library: the handler for page messages that name no registered
 * handler. It only answers the page with an empty string, so the page's callback still runs.
 */
public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack("");
        }
    }
}
