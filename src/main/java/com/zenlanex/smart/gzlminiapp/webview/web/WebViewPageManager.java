package com.zenlanex.smart.gzlminiapp.webview.web;

import android.webkit.WebView;

import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPageManager;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The render views of one mini-app: one WebView page per view id.
 */
public class WebViewPageManager implements IWebViewPageManager {

    private static final String TAG = "WebViewPageManager";

    /** One page's WebView, and the page state that the service changes. */
    public static class WebViewPage implements IWebViewPage {
        private final WebView webView;
        private boolean backEventHandled;
        private boolean statusBarShown = true;

        public WebViewPage(WebView webView) {
            this.webView = webView;
        }

        @Override
        public WebView getWebView() {
            return webView;
        }

        public boolean isBackEventHandled() {
            return backEventHandled;
        }

        public boolean isStatusBarShown() {
            return statusBarShown;
        }
    }

    private final Map<String, WebViewPage> pages = new LinkedHashMap<>();

    @Override
    public IWebViewPage getRenderView(String viewId) {
        return pages.get(viewId);
    }

    @Override
    public IWebViewPage createRenderView(String viewId, boolean multipleWebView) {
        WebViewPage page = pages.get(viewId);
        if (page == null) {
            page = new WebViewPage(new WebView(GZLMiniAppUtil.getAppContext()));
            pages.put(viewId, page);
        }
        return page;
    }

    @Override
    public void viewHandler(String method, int id, String arg) {
        GZLLog.d(TAG, "viewHandler " + method + " " + id);
    }

    @Override
    public void serviceHandlerCallback(String method, int id, Object arg) {
        GZLLog.d(TAG, "serviceHandlerCallback " + method + " " + id);
    }

    @Override
    public void deleteRenderView(String viewId) {
        WebViewPage page = pages.remove(viewId);
        if (page != null) {
            page.getWebView().destroy();
        }
    }

    @Override
    public void deleteAllRenderView() {
        for (WebViewPage page : pages.values()) {
            page.getWebView().destroy();
        }
        pages.clear();
    }

    @Override
    public void onIDEDomChange(String pageId, String resp) {
    }

    @Override
    public void setBackEventHandler(String pageId, boolean status) {
        WebViewPage page = pages.get(pageId);
        if (page != null) {
            page.backEventHandled = status;
        }
    }

    @Override
    public void runViewCacheMethod(String pageId) {
    }

    @Override
    public void onStatusBarChange(String pageId, boolean show) {
        WebViewPage page = pages.get(pageId);
        if (page != null) {
            page.statusBarShown = show;
        }
    }
}
