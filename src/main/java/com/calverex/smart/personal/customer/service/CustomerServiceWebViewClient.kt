package com.calverex.smart.personal.customer.service

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.webkit.WebView
import com.calverex.smart.jsbridge.base.webview.WebViewActivity
import com.calverex.smart.jsbridge.client.ThingWebViewClient
import com.calverex.smart.jsbridge.runtime.HybridContext

/**
 * Description: Customer Service WebView Client
 * Extend ThingWebViewClient, supporting URL interception
 */
class CustomerServiceWebViewClient(context: HybridContext?) : ThingWebViewClient(context) {

    private val TAG = "CustomerWebViewClient"
    private val mContext: HybridContext? = context
    /**
     * Intercept URL loading
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {

        if (url.isNullOrEmpty()) {
            return super.shouldOverrideUrlLoading(view, url)
        }

        // Intercept the page close URL
        if (url.contains("__native_aihelp_close__")) {
            Log.d(TAG, "Intercepted page close URL: $url")
            mContext?.currentActivity?.finish()
            return true
        }

        // Intercept the new page open URL
        if (url.contains("__native_aihelp_open__")) {
            Log.d(TAG, "Intercepting open new page URL: $url")
            parseTargetUrlFromQuery(url)?.let { targetUrl ->
                openNewWebViewPage(targetUrl)
            }
            return true
        }

        return super.shouldOverrideUrlLoading(view, url)
    }

    /**
     * Parse the url parameter of the URL
     */
    private fun parseTargetUrlFromQuery(originalUrl: String): String? {
        return try {
            val uri = Uri.parse(originalUrl)
            uri.getQueryParameter("url")?.takeIf { isWebUrl(it) }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to parse URL parameters: $e")
            null
        }
    }

    /**
     * Accept only http and https URLs that name a host
     */
    private fun isWebUrl(targetUrl: String): Boolean {
        val target = Uri.parse(targetUrl)
        val scheme = target.scheme?.lowercase() ?: return false
        return (scheme == "http" || scheme == "https") && !target.host.isNullOrEmpty()
    }

    /**
     * Open a new WebView page (using project WebViewActivity)
     */
    private fun openNewWebViewPage(targetUrl: String) {
        // Without a current activity the request is dropped.
        val currentActivity = mContext?.currentActivity ?: return

        // Use WebViewActivity in project
        val intent = Intent(currentActivity, WebViewActivity::class.java)
        intent.putExtra("Uri", targetUrl)
        intent.putExtra("enablePageLoading", true)
        intent.putExtra("Toolbar", true) // Whether to show toolbar
        intent.putExtra("enableLeftArea", true) // Whether to show left area
        intent.putExtra("enableRightMenu", false) // Whether to show right menu
        currentActivity.startActivity(intent)
    }

}
