/*
 * Receives calls from page JavaScript through the WebView JavaScript interface. Only a
 * "postMessage" type is handled: its JSON text is parsed into a map and sent as a "message" event
 * on the owning DiffLayerWebView, together with that view's context. Any other type is ignored.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager.view;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.DiffLayerExtensionKt;

import java.util.Map;

public class DFWebViewJsBridge {
    private final DiffLayerWebView diffLayerWebView;

    public DFWebViewJsBridge(DiffLayerWebView diffLayerWebView) {
        this.diffLayerWebView = diffLayerWebView;
    }

    @JavascriptInterface
    public void webviewMessage(String type, String data) {
        switch (type){
            case "postMessage":
               Object eventData = JSON.parseObject(data);
               // A null parse result fails the instanceof check, so nothing is dispatched for it.
               if(diffLayerWebView != null && eventData instanceof  Map){
                  DiffLayerExtensionKt.onEvent(diffLayerWebView, diffLayerWebView.getThingUniContext(), "message", (Map<String, ?>) eventData);

               }
               break;
            default:
                break;
        }
    }
}
