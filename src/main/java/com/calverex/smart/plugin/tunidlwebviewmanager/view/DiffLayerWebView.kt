/*
 * Embeds a web page as a same-layer view: createView inflates a layout holding a progress bar and
 * a ThingWebview, sets the user agent, clients and the gzlJSBridge interface, and loads src.
 * change loads the page again and reapplies the progress bar, while the clients report back
 * through setProgress, sendError and sendEvent. Web view work must run on the main thread:
 * createWebView and setProgress assert it, and postMessage, reload, evaluateJavascript and
 * onDestroy hop there through runInMainThread.
 */
package com.calverex.smart.plugin.tunidlwebviewmanager.view

import android.content.Context
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.alibaba.fastjson.JSON
import com.zenlanex.smart.gzlminiapp.anno.difflayer.DLCMethod
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerViewModule
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.jsbridge.view.ThingWebview
import com.calverex.smart.plugin.tunidifflayermanager.core.utils.onEvent
import com.calverex.smart.plugin.tunidlwebviewmanager.R
import com.calverex.smart.plugin.tunidlwebviewmanager.client.DFChromeClient
import com.calverex.smart.plugin.tunidlwebviewmanager.client.DFWebViewClient
import com.calverex.smart.utils.ApplicationUtil

open class DiffLayerWebView(val thingUniContext: TUNIContext): BaseDiffLayerViewModule(thingUniContext) {
    companion object {
        /**
         * Event names sent through onEvent; sendError always uses the error one.
         */
        const val EVENT_BIND_ERROR = "error"

        const val EVENT_BIND_LOAD = "load"

        const val EVENT_BIND_MESSAGE = "message"

        const val EVENT_ONCHANGE = "onChange"

        /**
         * Returned by getNativeType as this view's type.
         */
        const val DF_WEB_VIEW = 4
    }

    internal val TAG = "DiffLayerWebView"
    private var progressBar: ProgressBar? = null
    internal var webView: ThingWebview? = null
    private var mainView: View? = null
    /**
     * Must be set before createWebView reads it, which is why createView stores it first; change
     * never updates it.
     */
    private var mediaPlaybackRequiresUserAction: Boolean = true

    /**
     * Created on first use; only needed when an action arrives from another thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Missing progressBar means the bar is shown; a null src builds the view without loading any
     * page.
     */
    override fun createView(nativeApiData: Map<String, *>): View? {
        val data = getParamsFormNativeApiData(nativeApiData)
        GZLLog.i(TAG, "---load data: $data")
        val src = data["src"] as String?
        GZLLog.i(TAG, "---load url: $src")
        val showProgress = data["progressBar"] as? Boolean ?: true
        mediaPlaybackRequiresUserAction = data["mediaPlaybackRequiresUserAction"] as? Boolean ?: true

        val context = thingUniContext.context
        return createWebView(context, src, showProgress)
    }

    /**
     * Every change that carries src loads it again, even when it equals the current page.
     */
    override fun change(nativeApiData: Map<String, Any>?) {
        super.change(nativeApiData)
        nativeApiData?.let {
            val data = getParamsFormNativeApiData(nativeApiData)
            GZLLog.i(TAG, "change ---load data: $data")
            val src = data["src"] as String?
            if(src != null) {
                try {
                    val url = Uri.parse(src)
                    if (url.scheme == "webview") {
                        webView?.loadUrl(
                            "https://thing.miniapp.com/__webview__/${url.host}${url.path}",
                            getHeader(url)
                        )
                    } else {
                        webView?.loadUrl(src, getHeader(url))
                    }
                } catch (e: Exception) {
                    GZLLog.e(TAG, "change loadUrl error = $e")
                }
            } else {
                GZLLog.e(TAG, "change loadUrl error with url is empty")
            }
            // The bar's visibility is reapplied on every change, shown when the key is absent.
            val showProgress = data["progressBar"] as? Boolean ?: true
            progressBar?.visibility = if(showProgress) View.VISIBLE else View.GONE
        }
    }

    override fun getView(): View?  = mainView

    override fun getNativeType(): Int = DF_WEB_VIEW

    /**
     * No handling of its own; every call goes to the base module.
     */
    override fun invoke(
        invokeParams: InvokeParams,
        success: ITUNIChannelCallback<ThingPluginResult<Any>>?,
        fail: ITUNIChannelCallback<ThingPluginResult<Any>>?
    ) {
        super.invoke(invokeParams, success, fail)
    }

    /**
     * Throws from checkMainThread when called off the main thread, before anything is inflated.
     */
    private fun createWebView(context: Context, src: String?, showProgress: Boolean): View? {
        checkMainThread()
        mainView = LayoutInflater.from(context)
            .inflate(R.layout.mini_df_webview_main_layout, null)
        val layout = mainView?.findViewById<FrameLayout?>(R.id.mini_df_webview_layout_main)
        progressBar = mainView?.findViewById<ProgressBar?>(R.id.mini_df_progress_bar)
        progressBar?.visibility = if(showProgress) View.VISIBLE else View.GONE

        webView = ThingWebview(context)
        // Appends " ThingSmart miniProgram <appId> <versionName>" to the default user agent; the
        // appId part is empty when resources are null.
        webView?.settings?.userAgentString = "${webView?.settings?.userAgentString} ThingSmart miniProgram ${context.resources?.getInteger(R.integer.appId)?.toString() ?: ""} ${ApplicationUtil.getAppVersionName()}"
        webView?.settings?.mediaPlaybackRequiresUserGesture = mediaPlaybackRequiresUserAction
        // Index 0 places the web view first in the FrameLayout, so the children after it, such as
        // the progress bar, draw on top.
        layout?.addView(webView, 0, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        )
        val dfClient = DFWebViewClient(this)
        webView!!.webViewClient = dfClient
        webView!!.webChromeClient = DFChromeClient(this, dfClient)
        webView!!.settings.javaScriptEnabled = true
        // postMessage later calls receiveMessageHandler under this same global name in the page.
        webView!!.addJavascriptInterface(DFWebViewJsBridge(this), "gzlJSBridge")
        // Same scheme rewrite and Referer as in change, here without a try/catch.
        src?.let {
            val url = Uri.parse(src)
            if (url.scheme == "webview") {
                webView?.loadUrl(
                    "https://thing.miniapp.com/__webview__/${url.host}${url.path}",
                    getHeader(url)
                )
            } else {
                webView?.loadUrl(src, getHeader(url))
            }
        }
        return mainView
    }

    /**
     * Runs on the main thread, and does nothing once onDestroy has cleared webView.
     */
    fun evaluateJavascript(jsString: String) {
        runInMainThread {
            webView?.evaluateJavascript(jsString)
        }
    }

    private fun getHeader(url: Uri?): MutableMap<String, String> {
        val header: MutableMap<String, String> = LinkedHashMap()
        header["Referer"] = "${url?.scheme}://${url?.host}"
        return header
    }

    /**
     * Called from a client with the load progress; at 100 or more the bar is hidden and only a
     * later change shows it again.
     */
    open fun setProgress(newProgress: Int) {
        checkMainThread()
        progressBar?.let {
            it.progress = newProgress
            if (newProgress >= 100) {
                it.visibility = View.GONE
            }
        }
    }

    /**
     * The base is torn down first; off the main thread the web view is destroyed later, by a
     * posted action, after this method returns.
     */
    override fun onDestroy() {
        super.onDestroy()
        runInMainThread {
            GZLLog.i(TAG, "--onDestroy--")
            webView?.apply {
                destroy()
                webView = null
            }
        }
    }

    /**
     * Sends the error event with keys url, fullUrl, errMsg and errCode; errCode is null unless
     * given.
     */
    open fun sendError(url: String?, failingUrl: String?, errMsg: String?, errorCode: String? = null) {
        val params = HashMap<String, String?>(8).apply {
            put("url", url)
            put("fullUrl", failingUrl)
            put("errMsg", errMsg)
            put("errCode", errorCode)
        }
        onEvent(this, thingUniContext, EVENT_BIND_ERROR, params)
    }

    fun sendEvent(eventName: String, params: Map<String, *>) {
        onEvent(this, thingUniContext, eventName, params)
    }

    /**
     * The params are serialized with fastjson into the call, e.g. {"a":"b"} becomes
     * receiveMessageHandler({"a":"b"}); after destroy the message is only logged as failed.
     */
    @DLCMethod
    fun postMessage(params: Map<String, String?>) {
        runInMainThread {
            val script = "javascript:window.gzlJSBridge.receiveMessageHandler(${JSON.toJSONString(params)})"
            GZLLog.i(TAG, "invoke postMessage: $script")
            if (webView != null) {
                webView?.evaluateJavascript(script)
            } else {
                GZLLog.w(TAG, "postMessage failed : webview is null")
            }
        }
    }

    /**
     * The params are not read; the current page is reloaded on the main thread.
     */
    @DLCMethod
    fun reload(params: Map<String, String?>) {
        runInMainThread {
            webView?.reload()
        }
    }

    private fun checkMainThread() {
        val mainLooper = Looper.getMainLooper()
        // check throws IllegalStateException when the caller is not the main looper's thread.
        check(Thread.currentThread() == mainLooper.thread)
    }

    /**
     * Runs the action inline on the main thread, otherwise posts it to the main handler, where
     * posted actions run in the order they were posted.
     */
    private fun runInMainThread(action: () -> Unit) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            action.invoke()
        } else {
            mainHandler.post { action.invoke() }
        }
    }
}
