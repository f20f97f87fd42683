/*
 * Provides a WebView subclass that can be declared in layouts like a plain WebView and passed
 * wherever the JsBridge WebViewJavascriptBridge interface is expected.
 */
package com.brameria.intelligentCommunity.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.WebViewJavascriptBridge;

/**
 * Each constructor forwards its arguments unchanged to the WebView constructor with the same
 * signature, so inflation from XML works through the AttributeSet forms.
 */
public class TestWeb extends WebView implements WebViewJavascriptBridge {


    public TestWeb(Context context) {
        super(context);
    }

    public TestWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TestWeb(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TestWeb(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public TestWeb(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    @Override
    public void send(String s) {

    }

    @Override
    public void send(String s, CallBackFunction callBackFunction) {

    }
}
