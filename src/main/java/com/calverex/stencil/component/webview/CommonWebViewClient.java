/*
 * Handles SSL certificate errors in a WebView by asking the user, through a confirm dialog,
 * whether to keep loading. The positive button lets the page proceed and the negative button
 * cancels it. When the WebView's root context is not an Activity, the error goes to
 * ThingWebViewClient's handling instead.
 */
package com.calverex.stencil.component.webview;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.calverex.smart.browser.R;
import com.calverex.smart.utils.DialogUtil;
import com.calverex.stencil.component.webview.webview.ThingWebViewClient;

public class CommonWebViewClient extends ThingWebViewClient {
    private static final String TAG = "CommonWebViewClient";

    public CommonWebViewClient(Context context) {
        super(context);
    }

    @Override
    public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // The dialog needs an Activity context, so any other context goes straight to the parent
        // handler.
        if (view.getRootView().getContext() instanceof Activity) {
            final Activity context = (Activity) view.getRootView().getContext();
            DialogUtil.simpleConfirmDialog(context, context.getResources().getString(R.string.panel_wb_warning)
                    , context.getString(R.string.panel_wb_warning_content), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Button ids other than positive and negative fall through and leave the
                    // handler untouched.
                    switch (which) {
                        // Button POSITIVE pressed
                        case DialogInterface.BUTTON_POSITIVE:
                            handler.proceed();
                            break;

                        // Button NEGATIVE pressed
                        case DialogInterface.BUTTON_NEGATIVE:
                            handler.cancel();
                            break;
                    }
                }
            });
        } else {
            // Without an Activity to host the dialog, the parent client decides how the error is
            // handled.
            super.onReceivedSslError(view, handler, error);
        }
    }
}
