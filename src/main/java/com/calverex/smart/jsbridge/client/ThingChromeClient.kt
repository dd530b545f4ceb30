package com.calverex.smart.jsbridge.client

import android.webkit.WebChromeClient
import android.webkit.WebView
import com.calverex.smart.jsbridge.runtime.HybridContext

/**
 * The WebChromeClient of hybrid pages: the page's title becomes the Activity's title.
 */
open class ThingChromeClient(protected val hybridContext: HybridContext?) : WebChromeClient() {

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (!title.isNullOrEmpty()) {
            hybridContext?.currentActivity?.title = title
        }
    }
}
