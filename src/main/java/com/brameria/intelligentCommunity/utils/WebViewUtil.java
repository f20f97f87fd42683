/*
 * Configures a caller's WebView once and forwards its page events. The Builder collects the view,
 * the activity, an optional first URL and a title listener; create() runs the constructor, which
 * applies the settings, installs one of the two inner clients and only then starts the load. Both
 * clients route their events into the same three private methods. Those methods read the listener
 * fields at the moment of each event, so a WebViewClientListener set after create() still receives
 * later events.
 */
package com.brameria.intelligentCommunity.utils;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Sets up a page view of the newer screens: scripts and DOM storage on, the page's title handed to
 * an OnTitleListener when it finishes, and the view client's events handed to a
 * WebViewClientListener. On a BridgeWebView the client is a BridgeWebViewClient, so the page's
 * bridge messages still reach the handlers registered on the view.
 */
public class WebViewUtil {

    /**
     * Both are fixed at build time. The activity is used only to drop page-finished events once it
     * is finishing; it may be null, which turns that check off.
     */
    private final WebView webView;
    private final Activity activity;
    private OnTitleListener onTitleListener;
    /**
     * Set only through setWebViewClientListener, not the Builder, and null until then.
     */
    private WebViewClientListener webViewClientListener;

    private WebViewUtil(Builder builder) {
        this.webView = builder.webView;
        this.activity = builder.activity;
        this.onTitleListener = builder.onTitleListener;
        // Settings go on before the client and the first load, so the first page already runs with
        // scripts and DOM storage enabled.
        initSettings();
        if (webView instanceof BridgeWebView) {
            webView.setWebViewClient(new UtilBridgeWebViewClient((BridgeWebView) webView));
        } else {
            webView.setWebViewClient(new UtilWebViewClient());
        }
        // Without a URL from the Builder nothing is loaded; the caller loads through getWebView().
        if (builder.url != null) {
            webView.loadUrl(builder.url);
        }
    }

    private void initSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    public void setWebViewClientListener(WebViewClientListener listener) {
        this.webViewClientListener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    private void pageFinished(WebView view, String url) {
        // A page that finishes while the screen is closing reports nothing, so no listener updates
        // a finishing activity.
        if (activity != null && activity.isFinishing()) {
            return;
        }
        if (onTitleListener != null) {
            String title = view.getTitle();
            // A page with no title reports an empty string rather than null. The title listener is
            // told before the client listener.
            onTitleListener.onfinish(title == null ? "" : title);
        }
        if (webViewClientListener != null) {
            webViewClientListener.onPageFinished(view, url);
        }
    }

    private void loadResource(WebView view, String url) {
        if (webViewClientListener != null) {
            webViewClientListener.onLoadResource(view, url);
        }
    }

    /**
     * Without a listener an invalid certificate stops the load.
     */
    private void sslError(WebView view, SslErrorHandler handler, SslError error) {
        if (webViewClientListener != null) {
            webViewClientListener.onReceivedSslError(view, handler, error);
        } else {
            handler.cancel();
        }
    }

    /**
     * Overrides only these three events, so the bridge client keeps its own URL handling. The
     * first two overrides call super before the listeners run.
     */
    private class UtilBridgeWebViewClient extends BridgeWebViewClient {

        UtilBridgeWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            loadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            sslError(view, handler, error);
        }
    }

    private class UtilWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // http and https links are loaded into this same view and reported as handled; any
            // other scheme returns false and is left to the WebView's default handling.
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
                return true;
            }
            return false;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            loadResource(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            pageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            sslError(view, handler, error);
        }
    }

    /**
     * url and onTitleListener are optional. Each create() builds a new WebViewUtil, which installs
     * its own client on the view in place of the previous one.
     */
    public static class Builder {
        private final WebView webView;
        private final Activity activity;
        private String url;
        private OnTitleListener onTitleListener;

        public Builder(WebView webView, Activity activity) {
            this.webView = webView;
            this.activity = activity;
        }

        public Builder loadUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setOnTitleListener(OnTitleListener listener) {
            this.onTitleListener = listener;
            return this;
        }

        public WebViewUtil create() {
            return new WebViewUtil(this);
        }
    }

    public interface OnTitleListener {
        void onfinish(String title);
    }

    /**
     * onReceivedSslError passes the handler on to the listener, which then has to call proceed()
     * or cancel() itself; the cancel fallback applies only when no listener is set.
     */
    public interface WebViewClientListener {
        void onLoadResource(WebView webView, String url);

        void onPageFinished(WebView webView, String url);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    }
}
