package com.calverex.stencil.component.webview.webview;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * The stencil's WebView client; it keeps the context it was made for.
 */
public class ThingWebViewClient extends WebViewClient {

    protected final Context mContext;

    public ThingWebViewClient(Context context) {
        this.mContext = context;
    }
}
