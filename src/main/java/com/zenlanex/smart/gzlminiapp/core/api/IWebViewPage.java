package com.zenlanex.smart.gzlminiapp.core.api;

import android.webkit.WebView;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * One render view of a mini-app page.
 */
public interface IWebViewPage {

    WebView getWebView();

    /** Hears the page load in its web view, and the page's first draw. */
    interface OnPageLoadListener {
        void onPageFinished();

        void onPageDrawFinished(long renderTime);
    }

    /** Hears the page scroll to its bottom (within the distance). */
    interface OnLoadMoreListener {
        void onLoadMore();
    }

    void setOnPageLoadListener(OnPageLoadListener listener);

    void setOnLoadMoreListener(int distance, OnLoadMoreListener listener);

    /** The page's JS takes the back key itself. */
    boolean isBackEventHandler();

    /** The view was made ahead, before its page came. */
    boolean isViewPreLoaded();

    /** The page (path, with its query) of the mini-app goes into this view; it loads once the service is ready. */
    void loadRenderView(MiniApp miniApp, String pageId, String path, boolean isFullScreen);

    void loadUrlAfterServiceLoaded();

    void onThemeChange(boolean isDark);

    void onOrientationChange(String orientation, int width, int height);
}
