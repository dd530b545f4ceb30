/*
 * Builds its whole view in code. A vertical layout holds an optional title bar showing the page
 * address, then a WebView that fills the rest, with JavaScript and DOM storage on. A HybridContext
 * ties the host Activity and the WebView together for the client objects, and subclasses may swap
 * those clients through the two create methods. Unless disabled, a back-press callback walks the
 * page's history before handing the press on. The WebView lives from onCreateView to
 * onDestroyView.
 */
package com.calverex.smart.jsbridge.base.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import com.calverex.smart.jsbridge.R
import com.calverex.smart.jsbridge.client.ThingChromeClient
import com.calverex.smart.jsbridge.client.ThingWebViewClient
import com.calverex.smart.jsbridge.runtime.HybridContext

/**
 * A hybrid web page. Arguments: "Uri" (the page), "Toolbar" (a title bar above the page, in the
 * action_bar_layout area), "disableBackPressed" (back does not walk the page's history).
 */
open class WebViewFragment : Fragment() {

    var webView: WebView? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val context = inflater.context
        val args = arguments ?: Bundle()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        val actionBar = FrameLayout(context)
        actionBar.id = R.id.action_bar_layout
        val title = TextView(context)
        actionBar.addView(title)
        // The bar shows unless Toolbar is given as false.
        actionBar.visibility = if (args.getBoolean("Toolbar", true)) View.VISIBLE else View.GONE
        root.addView(actionBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val web = WebView(context)
        web.settings.javaScriptEnabled = true
        web.settings.domStorageEnabled = true
        val hybridContext = HybridContext(activity, web)
        web.webViewClient = createWebViewClient(hybridContext)
        web.webChromeClient = createWebChromeClient(hybridContext)
        // A height of 0 with weight 1 lets the page take all the space left under the bar.
        root.addView(web, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        webView = web

        args.getString("Uri")?.let {
            // The bar's text is the address itself; the page's own title goes to the Activity's
            // title through ThingChromeClient.
            title.text = it
            web.loadUrl(it)
        }
        if (!args.getBoolean("disableBackPressed", false)) {
            // Tied to the view's lifecycle, so this callback is removed when the view is
            // destroyed.
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (webView?.canGoBack() == true) {
                        webView?.goBack()
                    } else {
                        // Disabling it first keeps this callback from catching the re-dispatched
                        // press, so the next callback or the Activity's default back action runs.
                        // It stays disabled for the rest of this view's life.
                        isEnabled = false
                        requireActivity().onBackPressedDispatcher.onBackPressed()
                    }
                }
            })
        }
        return root
    }

    /** Whether the page may take the large-screen layout. */
    open fun shouldSupportPadMode(): Boolean = false

    open fun createWebChromeClient(context: HybridContext): ThingChromeClient = ThingChromeClient(context)

    open fun createWebViewClient(context: HybridContext): ThingWebViewClient = ThingWebViewClient(context)

    override fun onDestroyView() {
        // Frees the WebView's resources. From here until the next onCreateView, readers of webView
        // see null.
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
