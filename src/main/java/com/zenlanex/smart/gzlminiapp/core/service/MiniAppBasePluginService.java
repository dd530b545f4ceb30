/*
 * Opens a target mini-app for a plugin call and reports the outcome through the callback. If both
 * appId and shortLink are missing, it fails with LACK_OF_PARAM. Otherwise it builds a url and
 * hands it, with an extras bundle, to the mini-app client. The client's boolean result chooses
 * between onSuccess and onFail with INTERNAL_ERROR.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.cyrifen.smart.miniappclient.ThingMiniAppClient;
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppBasePluginService;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;

import java.util.Map;

/**
 * Opens another mini-app for a plugin: its godzilla:// url (or the short link given) through the
 * mini-app client; the extra data goes along as the route's extras, as text.
 */
public class MiniAppBasePluginService extends AbsMiniAppBasePluginService {

    @Override
    public void navigateToMiniProgram(TUNIContext context, String appId, String path, Map<String, Object> extraData,
                                      String envVersion, String shortLink, String position, MiniAppResultCallback callback) {
        if (TextUtils.isEmpty(appId) && TextUtils.isEmpty(shortLink)) {
            callback.onFail(TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        // A shortLink takes precedence over appId and path. Otherwise the url is the client's
        // scheme, the appId and, when a path is given, a slash and the path. For example, appId
        // abc with path pages/a gives SCHEME followed by abc/pages/a.
        String url = !TextUtils.isEmpty(shortLink) ? shortLink
                : ThingMiniAppClient.SCHEME + appId + (TextUtils.isEmpty(path) ? "" : "/" + path);
        Bundle extras = new Bundle();
        if (extraData != null) {
            for (Map.Entry<String, Object> entry : extraData.entrySet()) {
                // Null values are dropped, and other values are stored as their String.valueOf
                // text, so the number 3 arrives as "3".
                if (entry.getValue() != null) {
                    extras.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (!TextUtils.isEmpty(envVersion)) {
            extras.putString("envVersion", envVersion);
        }
        Context from = context.getActivity() != null ? context.getActivity() : context.getContext();
        if (ThingMiniAppClient.coreClient().openMiniAppByUrl(from, url, extras)) {
            callback.onSuccess(null);
        } else {
            callback.onFail(TUNIPluginError.INTERNAL_ERROR);
        }
    }
}
