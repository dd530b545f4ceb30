package com.zenlanex.smart.gzlminiapp.webview.js_engine.api;

/**
 * What the service JS calls on the native side when an IDE debugs it.
 */
public interface IGZLJSBridgeIDEApi {

    void postEventToIde(String event);
}
