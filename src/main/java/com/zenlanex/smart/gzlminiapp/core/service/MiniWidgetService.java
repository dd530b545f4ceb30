package com.zenlanex.smart.gzlminiapp.core.service;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;
import com.zenlanex.smart.gzlminiapp.widget.channel.WidgetApiChannel;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.zenlanex.smart.gzlminiapp.widget.util.GZLMiniWidgetDownloader;

import java.util.Collections;

/**
 * Shows a widget in a dialog over the activity: at the bottom or in the middle (miniPosition),
 * closing on an outside touch when miniAutoDismiss is true. The widget of the url
 * (godzilla://miniAppId/pagePath?miniDeviceId=…&miniGroupId=…&miniAppVersion=…) is first checked
 * and downloaded (GZLMiniWidgetDownloader); only then the dialog is shown, its content frame
 * holding the widget (its tag), each ready deploy with its API channel (WidgetApiChannel). A
 * widget that can't be had gives no dialog.
 */
public class MiniWidgetService extends AbsMiniWidgetService {

    @Override
    public void showMiniWidgetDialog(Activity activity, String url, IMiniAppResultCallback<Dialog> callback) {
        if (activity == null || activity.isFinishing() || url == null) {
            callback.result(null);
            return;
        }
        Uri uri = Uri.parse(url);
        GodzillaMiniWidget widget = new GodzillaMiniWidget(activity, Collections.singletonList(deployOf(activity, uri)));
        new GZLMiniWidgetDownloader(widget).downloadWidgets(allOk -> {
            if (!Boolean.TRUE.equals(allOk) || activity.isFinishing()) {
                callback.result(null);
                return;
            }
            for (GodzillaMiniWidgetDeploy deploy : widget.getReadyWidgetDeploys()) {
                deploy.setApiChannel(new WidgetApiChannel(deploy, null));
            }
            Dialog dialog = new Dialog(activity);
            FrameLayout content = new FrameLayout(activity);
            content.setTag(widget);
            dialog.setContentView(content);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity("bottom".equals(uri.getQueryParameter("miniPosition")) ? Gravity.BOTTOM : Gravity.CENTER);
            }
            dialog.setCanceledOnTouchOutside(Boolean.parseBoolean(uri.getQueryParameter("miniAutoDismiss")));
            dialog.show();
            callback.result(dialog);
        });
    }

    private static GodzillaMiniWidgetDeploy deployOf(Activity activity, Uri uri) {
        String group = uri.getQueryParameter("miniGroupId");
        Long groupId = null;
        if (!TextUtils.isEmpty(group)) {
            try {
                groupId = Long.parseLong(group);
            } catch (NumberFormatException ignored) {
                // not a group of this app: the widget is for no group
            }
        }
        String path = uri.getPath();
        return new GodzillaMiniWidgetDeploy(activity, uri.getHost(), path == null ? null : path.replaceFirst("^/", ""),
                null, uri.getQueryParameter("miniDeviceId"), groupId, uri.getQueryParameter("miniAppVersion"), null);
    }
}
