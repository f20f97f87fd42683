/*
 * Registers a JavaScript bridge handler that records the text a web page asks to copy into one
 * static field shared by all web views.
 */
package com.brameria.intelligentCommunity.util;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractiveUtils {
    private static String backdata;

    public InteractiveUtils() {
    }

    /**
     * Returns backdata as it stands at registration; the handler fills it only when the page later
     * sends a message, so it stays null until a copy message arrives.
     */
    public static String copy(BridgeWebView webView) {
        webView.registerHandler("handlesystemoperation", new BridgeHandler() {
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.getString("type");
                    // Other type values are ignored; a missing key throws JSONException and leaves
                    // backdata unchanged.
                    if (type.equals("copy")) {
                        backdata = jsonObject.getJSONObject("paramdict").getString("copystr");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        return backdata;
    }
}
