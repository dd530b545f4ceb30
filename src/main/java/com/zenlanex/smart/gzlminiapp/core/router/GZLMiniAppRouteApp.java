/*
 * Turns a router call carrying a godzilla-style url into a mini-app launch. The url's host becomes
 * miniAppId, and its path and query become the page path; the other bundle entries go along
 * unchanged. A call with no url host, or made from a context that is not an Activity, is logged
 * and dropped.
 */
package com.zenlanex.smart.gzlminiapp.core.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.smart.api.module.ModuleApp;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLLoadingUtil;

/**
 * Router target "miniApp": opens the mini-app of the "url" param (godzilla://appId[/page path][?query]).
 */
public class GZLMiniAppRouteApp extends ModuleApp {

    private static final String TAG = "GZLMiniAppRouteApp";

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        String url = bundle == null ? null : bundle.getString("url");
        Uri uri = url == null ? null : Uri.parse(url);
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            GZLLog.e(TAG, "no mini-app in url " + url);
            return;
        }
        if (!(context instanceof Activity)) {
            GZLLog.e(TAG, "a mini-app opens from a screen, not from " + context);
            return;
        }
        Bundle launch = new Bundle(bundle);
        launch.remove("url");
        launch.putString("miniAppId", uri.getHost());
        String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
        if (!TextUtils.isEmpty(uri.getEncodedQuery())) {
            path = path + "?" + uri.getEncodedQuery();
        }
        launch.putString("path", path);
        GZLLoadingUtil.getInstance().openMiniAppWithDefaultCheck((Activity) context, launch);
    }
}
