package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the jsbridge library: a Java handler for messages that a web page sends under a
 * handler name (or without one, for the default handler).
 */
public interface BridgeHandler {

    /** Handles the page's data; {@code function} answers the page (it may be a no-op). */
    void handler(String data, CallBackFunction function);
}
