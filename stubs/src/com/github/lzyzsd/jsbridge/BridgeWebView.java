package com.github.lzyzsd.jsbridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the jsbridge library: a WebView that exchanges messages with its page.
 *
 * <p>Page to app: once a page has loaded (see {@link BridgeWebViewClient}), the page has
 * {@code window.WebViewJavascriptBridge} with {@code callHandler(name, data, callback)},
 * {@code send(data, callback)}, {@code registerHandler(name, fn)} and {@code init(fn)}. Its calls
 * reach the Java object {@value #NATIVE_OBJECT}; the named handler (or the default handler) runs on
 * the main thread, and what it answers goes back to the page's callback.
 *
 * <p>App to page: {@link #callHandler}, {@link #send(String)} and {@link #send(String,
 * CallBackFunction)} call {@code WebViewJavascriptBridge._handleMessageFromNative(message)} in the
 * page; the page's answer reaches the given callback. Messages sent before the page side exists
 * wait for it. Every message sent to the page is also kept in {@link #getMessagesToPage()}.
 */
@SuppressLint("SetJavaScriptEnabled")
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    /** Name of the Java object the page's bridge script talks to. */
    public static final String NATIVE_OBJECT = "WebViewJavascriptBridgeNative";

    private static final String PAGE_BRIDGE_SCRIPT = "(function(){"
            + "if(window.WebViewJavascriptBridge&&window.WebViewJavascriptBridge._native){return;}"
            + "var n=window." + NATIVE_OBJECT + ",h={},c={},d=null,s=0;"
            + "function str(x){if(x===undefined||x===null){return '';}"
            + "return typeof x==='string'?x:JSON.stringify(x);}"
            + "function post(name,data,cb){var id='';"
            + "if(typeof cb==='function'){id='page_cb_'+(++s);c[id]=cb;}"
            + "n.fromPage(name||'',str(data),id);}"
            + "window.WebViewJavascriptBridge={_native:true,"
            + "init:function(f){d=f;},"
            + "registerHandler:function(name,f){h[name]=f;},"
            + "callHandler:function(name,data,cb){post(name,data,cb);},"
            + "send:function(data,cb){post('',data,cb);},"
            + "_handleMessageFromNative:function(m){"
            + "if(typeof m==='string'){m=JSON.parse(m);}"
            + "if(m.responseId){var f=c[m.responseId];delete c[m.responseId];"
            + "if(f){f(m.responseData);}return;}"
            + "var r=m.callbackId?function(x){n.responseFromPage(m.callbackId,str(x));}:function(){};"
            + "var g=m.handlerName?h[m.handlerName]:d;"
            + "if(g){g(m.data,r);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
            + "})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final List<JSONObject> waitingForPage = new ArrayList<>();
    private final List<String> messagesToPage = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler = new DefaultHandler();
    private boolean pageBridgeReady;
    private long nextCallbackId;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new PageMessages(), NATIVE_OBJECT);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    /** Handles page messages sent under {@code name}. */
    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(name, handler);
        }
    }

    /** Handles page messages that name no registered handler. */
    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler {@code name}; its answer reaches {@code callBack}. */
    public void callHandler(String name, String data, CallBackFunction callBack) {
        sendToPage(name, data, callBack);
    }

    @Override
    public void send(String data) {
        sendToPage(null, data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        sendToPage(null, data, responseCallback);
    }

    /**
     * Delivers a message exactly as the page's {@code WebViewJavascriptBridge.callHandler} does
     * (an empty or null name goes to the default handler). The handler's answer is sent back to
     * the page like any other answer.
     */
    public void dispatchFromPage(String handlerName, String data) {
        receiveFromPage(handlerName, data, "app_dispatch_" + (++nextCallbackId));
    }

    /** The messages sent to the page so far, delivered or still waiting (JSON text, oldest first). */
    public List<String> getMessagesToPage() {
        return Collections.unmodifiableList(messagesToPage);
    }

    /** A new page is loading: messages wait until its bridge is installed. */
    void pageStarted() {
        pageBridgeReady = false;
    }

    /** Installs the page side of the bridge; called by {@link BridgeWebViewClient} on each page. */
    void injectPageBridge() {
        evaluateJavascript(PAGE_BRIDGE_SCRIPT, null);
        pageBridgeReady = true;
        List<JSONObject> waiting = new ArrayList<>(waitingForPage);
        waitingForPage.clear();
        for (JSONObject message : waiting) {
            deliverToPage(message);
        }
    }

    private void sendToPage(String handlerName, String data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data == null ? "" : data);
            if (callBack != null) {
                String id = "native_cb_" + (++nextCallbackId);
                responseCallbacks.put(id, callBack);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        queueOrDeliver(message);
    }

    private void queueOrDeliver(final JSONObject message) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    queueOrDeliver(message);
                }
            });
            return;
        }
        messagesToPage.add(message.toString());
        if (pageBridgeReady) {
            deliverToPage(message);
        } else {
            waitingForPage.add(message);
        }
    }

    private void deliverToPage(JSONObject message) {
        String json = message.toString();
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + json + ");", null);
    }

    private void receiveFromPage(String handlerName, String data, final String callbackId) {
        BridgeHandler handler = null;
        if (handlerName != null && handlerName.length() > 0) {
            handler = handlers.get(handlerName);
        }
        if (handler == null) {
            handler = defaultHandler;
        }
        CallBackFunction answer = new CallBackFunction() {
            @Override
            public void onCallBack(String response) {
                if (callbackId == null || callbackId.length() == 0) {
                    return;
                }
                JSONObject message = new JSONObject();
                try {
                    message.put("responseId", callbackId);
                    message.put("responseData", response == null ? "" : response);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                queueOrDeliver(message);
            }
        };
        if (handler != null) {
            handler.handler(data, answer);
        }
    }

    private void receiveResponseFromPage(String callbackId, String data) {
        CallBackFunction callBack = responseCallbacks.remove(callbackId);
        if (callBack != null) {
            callBack.onCallBack(data);
        }
    }

    /** The object the page's bridge script calls; its methods run off the main thread. */
    private class PageMessages {

        @JavascriptInterface
        public void fromPage(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiveFromPage(handlerName, data, callbackId);
                }
            });
        }

        @JavascriptInterface
        public void responseFromPage(final String callbackId, final String data) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    receiveResponseFromPage(callbackId, data);
                }
            });
        }
    }
}
