/*
 * Keeps a small static pool of pre-created GZLWebView instances, keyed by a numeric page id
 * string, so a page can take a ready WebView instead of building one. preloadWebView fills the
 * pool up to maxSize, using ids from the GZLConstants WebView counter that are kept above
 * miniAppCount. getWebView removes the entry for the requested id, or creates a fresh view when
 * there is none. One second later, on the main thread, it prunes entries with lower ids and adds
 * one view if the pool is empty. Every view is built by createNewWebView, and release cancels
 * pending refill tasks on the shared main-thread handler.
 */
package com.zenlanex.smart.gzlminiapp.webview.web;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.constant.GZLConstants;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WebViewPool {

    public static final String TAG = "WebViewPool";

    /**
     * 可用WebView缓存，key为pageId
     */
    private final static Map<String, GZLWebView> mapAvailableWebViews = new HashMap<>();
    /**
     * Target pool size for preloadWebView only; the delayed refill in getWebView adds at most one
     * view no matter what this is.
     */
    private static int maxSize = 1;
    /**
     * Volatile plus the double check in getInstance gives one shared instance without locking on
     * every call.
     */
    private static volatile WebViewPool instance = null;
    /**
     * Delayed refill tasks from getWebView queue on this main-looper handler, which is why release
     * can cancel them all at once.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private WebViewPool() {

    }

    public static WebViewPool getInstance() {
        if (instance == null) {
            synchronized (WebViewPool.class) {
                if (instance == null) {
                    instance = new WebViewPool();
                }
            }
        }

        return instance;
    }



    /**
     * 预加载WebViewFactory的provider
     */
    public void preloadWebViewFactoryProvider() {
        // Runs on the IO pool. Because getProvider is static, the receiver passed to invoke is
        // ignored. Any reflection or loading failure is printed and swallowed.
        ThreadPoolManager.executeIOByThing(() -> {
            try {
                //预加载webview factory
                @SuppressLint("PrivateApi")
                Class<?> clazz = Class.forName("android.webkit.WebViewFactory");
                Method method = clazz.getDeclaredMethod("getProvider");
                method.setAccessible(true);
                method.invoke(clazz);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * 预加载WebView
     */
    public void preloadWebView() {
        GZLLog.i("GZL_PRELOAD", "WebViewPool preloadWebView ");
        int currentCount = mapAvailableWebViews.size();
        GZLLog.i("GZL_PRELOAD", "WebViewPool mapAvailableWebViews.size: " + currentCount);
        // Creates only the missing views: with maxSize 1 and an empty pool, one view is made; with
        // one cached view, none.
        for (int i = currentCount; i < maxSize; i++) {
            int webViewCount = GZLConstants.increaseAndGetWebViewCount();
            // Keeps preload ids above miniAppCount. For example, if the counter returns 3 while
            // miniAppCount is 5, the id becomes 6 and the counter is set to 6, so later increments
            // continue from there.
            if (webViewCount <= GZLConstants.miniAppCount) {
                webViewCount = GZLConstants.miniAppCount + 1;
                GZLConstants.webViewCount = webViewCount;
            }
            GZLLog.i("GZL_PRELOAD", "WebViewPool preloadWebView webViewCount: " + webViewCount);
            GZLWebView webView = createNewWebView(true, String.valueOf(webViewCount));
            // A failed creation is not retried, so the pool can end the loop below maxSize.
            if (webView != null) {
                mapAvailableWebViews.put(String.valueOf(webViewCount), webView);
            }
        }
    }
    /**
     * 创建新WebView，不放入缓存
     */
    public GZLWebView createNotPreloadWebView() {
        GZLLog.i("GZL_PRELOAD", "WebViewPool createNotPreloadWebView ");

        // Uses fixed page id "100" with isNewPackage false, and the view never enters the pool.
        GZLWebView webView = createNewWebView(false,"100");
        return webView;
    }

    /**
     * 获取1个WebView，如果没有，直接new一个返回。
     *
     * @param pageId 页面id
     * @return WebView
     */
    public GZLWebView getWebView(boolean isNewPackage, String pageId) {
        GZLLog.i("GZL_PRELOAD", "[PAGE_ID_BINDING] WebViewPool getWebView isNewPackage pageId: " + isNewPackage + " " + pageId);

        GZLLog.i("GZL_PRELOAD", "WebViewPool getWebView mapAvailableWebViews.size: " + mapAvailableWebViews.size());

        GZLWebView webView;
        //1、先找缓存，无缓存直接创建new一个
        if (!mapAvailableWebViews.isEmpty()) {
            // A cached view is reused only when its key equals pageId exactly; a pooled view under
            // another id stays in the map.
            webView = mapAvailableWebViews.remove(pageId);
            if (webView == null) {
                // createNewWebView returns null on failure, so callers can receive null.
                webView = createNewWebView(isNewPackage, pageId);
            }
        } else {
            webView = createNewWebView(isNewPackage, pageId);
        }

        //2、缓存中 1。小于当前pageCount的全部清除 2。重新存入一个
        Runnable task = () -> {
            try {
                Iterator<Map.Entry<String, GZLWebView>> it = mapAvailableWebViews.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String,GZLWebView> entry = it.next();
                    // Numeric comparison: for pageId "4", an entry "3" is removed and "5" is kept.
                    // A non-numeric key or pageId throws, which ends pruning silently.
                    if(Integer.parseInt(entry.getKey()) < Integer.parseInt(pageId)) {
                        it.remove();
                    }
                }
            }  catch (Exception ignored) {
            }

            // Refills only when nothing survived pruning, and adds exactly one view.
            if (mapAvailableWebViews.isEmpty()) {
                int webViewCount = GZLConstants.increaseAndGetWebViewCount();
                // The new id must exceed pageId. For example, pageId 7 with the counter at 5
                // yields id 8, and the counter is stored as 8.
                if (webViewCount <= Integer.parseInt(pageId)) {
                    webViewCount = Integer.parseInt(pageId) + 1;
                    GZLConstants.webViewCount = webViewCount;
                }
                GZLWebView newWebView = createNewWebView(isNewPackage, String.valueOf(webViewCount));
                // The result is stored even when creation returned null, so the map then counts as
                // non-empty.
                mapAvailableWebViews.put(String.valueOf(webViewCount), newWebView);
            }
        };
        mainHandler.postDelayed(task, 1000);

        return webView;
    }


    /**
     * 创建一个没有预加载过的WebView
     */
    private GZLWebView createNewWebView(boolean isNewPackage, String pageId) {
        GZLLog.i("GZL_PRELOAD", "[PAGE_ID_BINDING] WebViewPool createWebView isNewPackage pageId: " + isNewPackage + " " + pageId);
        GZLWebView webView;
        //可能存在无法创建的异常，这里先进行try
        try {
            // Built on the application context, so the view does not hold an Activity. Constructor
            // errors are logged and turned into null.
            webView = new GZLWebView(GZLMiniAppUtil.getApplication(), isNewPackage, pageId);
        } catch (Throwable t) {
            GZLLog.w(TAG, "create new webview error: " + t.getMessage());
            return null;
        }
        // Fills the parent in both dimensions whichever layout later hosts it.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(lp);
        return webView;
    }

    /**
     * Affects only later preloadWebView calls; a smaller value does not remove views already
     * cached.
     */
    public void setMaxPoolSize(int maxSize) {
        WebViewPool.maxSize = maxSize;
    }

    /**
     * Cancels every pending refill task but leaves cached views in the map.
     */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }


    /**
     * Kept only for callers; the body does nothing.
     */
    @Deprecated
    public void updateWebViewConstants(String appId) {
    }
}
