package com.github.lzyzsd.jsbridge;

/** Stand-in for the jsbridge library: sends data to the page's default message handler. */
public interface WebViewJavascriptBridge {

    void send(String data);

    void send(String data, CallBackFunction responseCallback);
}
