package com.zenlanex.smart.gzlminiapp.core.api;

/**
 * The render views (one WebView page each) of a mini-app, by view id.
 */
public interface IWebViewPageManager {

    IWebViewPage getRenderView(String viewId);

    IWebViewPage createRenderView(String viewId, boolean multipleWebView);

    void viewHandler(String method, int id, String arg);

    void serviceHandlerCallback(String method, int id, Object arg);

    void deleteRenderView(String viewId);

    void deleteAllRenderView();

    void onIDEDomChange(String pageId, String resp);

    void setBackEventHandler(String pageId, boolean status);

    void runViewCacheMethod(String pageId);

    void onStatusBarChange(String pageId, boolean show);
}
