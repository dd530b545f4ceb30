package com.calverex.smart.ipc.panel.api.cloud;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.utils.L;

/**
 * Opens the cloud storage service pages whose address the cloud gives (the "url" of a URL
 * config answer).
 */
public final class CameraCloudPanelManager {

    private static final String TAG = "CameraCloudPanelManager";
    private static final CameraCloudPanelManager INSTANCE = new CameraCloudPanelManager();

    private CameraCloudPanelManager() {
    }

    public static CameraCloudPanelManager getInstance() {
        return INSTANCE;
    }

    /** Opens the page of the answer, with the extra query parameters when given. */
    public void jumpToCloudWebContainer(Activity activity, JSONObject urlConfig, String extraQuery) {
        String url = urlConfig == null ? null : urlConfig.getString("url");
        if (activity == null || TextUtils.isEmpty(url)) {
            L.e(TAG, "no cloud storage page in " + urlConfig);
            return;
        }
        if (!TextUtils.isEmpty(extraQuery)) {
            url = url + (url.contains("?") ? "&" : "?") + extraQuery;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
