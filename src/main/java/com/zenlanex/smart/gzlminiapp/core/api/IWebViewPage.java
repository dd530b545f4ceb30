package com.zenlanex.smart.gzlminiapp.core.api;

import android.webkit.WebView;

/**
 * One render view of a mini-app page.
 */
public interface IWebViewPage {

    WebView getWebView();
}
