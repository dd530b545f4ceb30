package com.zenlanex.smart.gzlminiapp.webview.web;

import android.content.Context;
import android.webkit.WebView;

/**
 * The web view a mini-app page renders in, made for a page id (or ahead, for the pool).
 */
public class GZLWebView extends WebView {

    private final boolean isNewPackage;
    private String pageId;

    public GZLWebView(Context context, boolean isNewPackage, String pageId) {
        super(context);
        this.isNewPackage = isNewPackage;
        this.pageId = pageId;
        getSettings().setJavaScriptEnabled(true);
    }

    public boolean isNewPackage() {
        return isNewPackage;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
