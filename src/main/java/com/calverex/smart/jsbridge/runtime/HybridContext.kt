package com.calverex.smart.jsbridge.runtime

import android.app.Activity
import android.webkit.WebView
import java.lang.ref.WeakReference

/**
 * The context of one hybrid web page: the Activity that shows it and its WebView, both held weakly.
 */
class HybridContext(activity: Activity?, webView: WebView?) {

    private val activityRef = WeakReference(activity)
    private val webViewRef = WeakReference(webView)

    val currentActivity: Activity?
        get() = activityRef.get()

    val webView: WebView?
        get() = webViewRef.get()
}
