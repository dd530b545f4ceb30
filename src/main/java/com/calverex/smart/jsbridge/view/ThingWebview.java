package com.calverex.smart.jsbridge.view;

import android.content.Context;
import android.webkit.WebView;

/**
 * The app's WebView.
 */
public class ThingWebview extends WebView {

    public ThingWebview(Context context) {
        super(context);
    }

    /** Runs a script in the page, with no result wanted. */
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, null);
    }
}
