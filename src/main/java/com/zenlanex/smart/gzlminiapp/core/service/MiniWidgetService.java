package com.zenlanex.smart.gzlminiapp.core.service;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniWidgetService;
import com.zenlanex.smart.gzlminiapp.open.callback.IMiniAppResultCallback;

/**
 * Shows a widget in a dialog over the activity: at the bottom or in the middle (miniPosition),
 * closing on an outside touch when miniAutoDismiss is true. The dialog's content frame holds the
 * widget of the url.
 */
public class MiniWidgetService extends AbsMiniWidgetService {

    @Override
    public void showMiniWidgetDialog(Activity activity, String url, IMiniAppResultCallback<Dialog> callback) {
        if (activity == null || activity.isFinishing() || url == null) {
            callback.result(null);
            return;
        }
        Uri uri = Uri.parse(url);
        Dialog dialog = new Dialog(activity);
        FrameLayout content = new FrameLayout(activity);
        content.setTag(url);
        dialog.setContentView(content);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity("bottom".equals(uri.getQueryParameter("miniPosition")) ? Gravity.BOTTOM : Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(Boolean.parseBoolean(uri.getQueryParameter("miniAutoDismiss")));
        dialog.show();
        callback.result(dialog);
    }
}
