/*
 * Chrome client that passes each page-load progress value, 0 to 100, to its web view wrapper after
 * the base handler has run.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager.client;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.calverex.smart.plugin.tunidlwebviewmanager.view.DiffLayerWebView;

/**
 * The &lt;web-view&gt;'s chrome client: the page's load progress drives the view's progress bar.
 */
public class DFChromeClient extends WebChromeClient {

    /**
     * The wrapper that receives every progress value; it is fixed when the client is built.
     */
    private final DiffLayerWebView diffLayerWebView;

    public DFChromeClient(DiffLayerWebView diffLayerWebView, DFWebViewClient webViewClient) {
        this.diffLayerWebView = diffLayerWebView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        diffLayerWebView.setProgress(newProgress);
    }
}
