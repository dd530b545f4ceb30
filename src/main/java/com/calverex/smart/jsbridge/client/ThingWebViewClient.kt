package com.calverex.smart.jsbridge.client

import android.webkit.WebView
import android.webkit.WebViewClient
import com.calverex.smart.jsbridge.runtime.HybridContext

/**
 * The WebViewClient of hybrid pages: pages load in their own WebView.
 */
open class ThingWebViewClient(protected val hybridContext: HybridContext?) : WebViewClient() {

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean = false
}
