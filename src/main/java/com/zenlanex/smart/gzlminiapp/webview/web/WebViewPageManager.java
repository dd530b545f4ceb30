/*
 * Keeps the render views of one mini-app as WebViewPage objects in a map keyed by view id.
 * createRenderView makes a page at most once per id, with a new JavaScript-enabled WebView, and
 * returns that same page on later calls. deleteRenderView and deleteAllRenderView destroy each
 * WebView as they drop it. A page needs loadRenderView, which builds its file URL, before
 * loadUrlAfterServiceLoaded, which loads that URL once. setBackEventHandler and onStatusBarChange
 * write straight into a page's fields and do nothing for an id that has no page.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPageManager;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate;

import java.io.File;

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
        /**
         * True only when the two-argument constructor is given true; pages made by
         * createRenderView go through the one-argument constructor, so they are never marked
         * preloaded.
         */
        private final boolean viewPreLoaded;
        /**
         * Set only by the manager's setBackEventHandler; isBackEventHandled and isBackEventHandler
         * both return it.
         */
        private boolean backEventHandled;
        private boolean statusBarShown = true;
        private OnPageLoadListener pageLoadListener;
        private OnLoadMoreListener loadMoreListener;
        private String pageId;
        private String path;
        private String url;
        private boolean fullScreen;
        /**
         * Set once the URL has been handed to the WebView, so loadUrlAfterServiceLoaded loads a
         * page at most once.
         */
        private boolean loaded;

        public WebViewPage(WebView webView) {
            this(webView, false);
        }

        public WebViewPage(WebView webView, boolean viewPreLoaded) {
            this.webView = webView;
            this.viewPreLoaded = viewPreLoaded;
            // The client reads pageLoadListener only when a load finishes, so a listener set after
            // construction still hears onPageFinished; this replaces any client the WebView had
            // before.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (pageLoadListener != null) {
                        pageLoadListener.onPageFinished();
                    }
                }
            });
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

        @Override
        public void setOnPageLoadListener(OnPageLoadListener listener) {
            this.pageLoadListener = listener;
        }

        @Override
        public void setOnLoadMoreListener(int distance, OnLoadMoreListener listener) {
            this.loadMoreListener = listener;
        }

        @Override
        public boolean isBackEventHandler() {
            return backEventHandled;
        }

        @Override
        public boolean isViewPreLoaded() {
            return viewPreLoaded;
        }

        public String getPageId() {
            return pageId;
        }

        public String getPath() {
            return path;
        }

        /** The page file that the view loads: the page's html in the mini-app's package. */
        public String getUrl() {
            return url;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        /** The view loaded its page. */
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void loadRenderView(MiniApp miniApp, String pageId, String path, boolean isFullScreen) {
            this.pageId = pageId;
            this.path = path;
            this.fullScreen = isFullScreen;
            MiniAppInfo info = miniApp == null ? null : miniApp.getMiniAppInfo();
            // Without a mini-app, its info or a path, only the ids and flags are stored and url
            // keeps its previous value, which is null on a first call, so a later
            // loadUrlAfterServiceLoaded then loads nothing.
            if (info != null && path != null) {
                File page = new File(GZLMiniAppPackage.getMiniAppPackageDirPath(info), GZLMiniAppUtil.getRealPagePath(path) + ".html");
                String query = NavigatorDelegate.getParamFromUrl(path);
                // The query from the path is added back to the file URI: if getParamFromUrl
                // returns "id=3", the URL ends in "?id=3", and an empty query adds nothing.
                url = Uri.fromFile(page).toString() + (query.isEmpty() ? "" : "?" + query);
            }
        }

        @Override
        public void loadUrlAfterServiceLoaded() {
            // loaded is set only when there is a URL, so a call made before loadRenderView built
            // one leaves the page loadable by a later call.
            if (url != null && !loaded) {
                loaded = true;
                webView.loadUrl(url);
            }
        }

        @Override
        public void onThemeChange(boolean isDark) {
            // Publishes the theme as a global that the page's script can read.
            webView.evaluateJavascript("window.__gzlTheme = '" + (isDark ? "dark" : "light") + "';", null);
        }

        @Override
        public void onOrientationChange(String orientation, int width, int height) {
            webView.evaluateJavascript("window.__gzlOrientation = {type: '" + orientation + "', width: " + width
                    + ", height: " + height + "};", null);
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
            // The view is built on the application context, and only the first request for an id
            // makes one, so repeated calls with that id share one WebView.
            WebView webView = new WebView(GZLMiniAppUtil.getAppContext());
            webView.getSettings().setJavaScriptEnabled(true);
            page = new WebViewPage(webView);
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
        // The page is removed before its view is destroyed, so the map never holds a destroyed
        // view; an unknown id does nothing.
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
        // Cleared only after every view has been destroyed.
        pages.clear();
    }

    @Override
    public void onIDEDomChange(String pageId, String resp) {
    }

    @Override
    public void setBackEventHandler(String pageId, boolean status) {
        // The id is looked up among the view ids that were given to createRenderView.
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
