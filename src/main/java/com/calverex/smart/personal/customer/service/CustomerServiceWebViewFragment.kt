/*
 * Shows the customer service page in a tab-mode web view with no toolbar or back handling.
 * newInstance fills the display arguments. onCreate adds a built page URL under "Uri" when none
 * was given, before the base fragment reads its arguments. The photo picker launcher registered in
 * onCreate is handed to the chrome client, and picked media flows back through
 * handleMediaSelectionResult.
 */
package com.calverex.smart.personal.customer.service

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.calverex.basic.split.ThingSplitController
import com.calverex.smart.jsbridge.base.webview.WebViewFragment
import com.calverex.smart.jsbridge.client.ThingChromeClient
import com.calverex.smart.jsbridge.client.ThingWebViewClient
import com.calverex.smart.jsbridge.runtime.HybridContext
import com.calverex.smart.personal.cloud.project.proxy.UserProxy
import com.calverex.smart.personal.customer.service.common.Constants

/**
 * Description: WebView Fragment for Customer Service
 * Implement WebView display of customer service page
 *
 */
class CustomerServiceWebViewFragment : WebViewFragment() {
    private var view: View? = null
    private lateinit var mediaPickerLauncher: ActivityResultLauncher<PickVisualMediaRequest>
    private var customerChromeClient: CustomerServiceChromeClient? = null

    companion object {
        /**
         * Create a new instance of CustomerServiceWebViewFragment
         */
        fun newInstance(): CustomerServiceWebViewFragment {
            val fragment = CustomerServiceWebViewFragment()
            val args = Bundle()
            // Set parameters needed to load customer service page
            args.putBoolean("enablePageLoading", true) // Whether to show loading dialog
            // Together with tab_mode, this marks the fragment as a tab page rather than a
            // standalone screen.
            args.putBoolean("disableBackPressed", true)

            // Tab mode
            args.putBoolean("tab_mode", true)
            // Configure Title
            args.putBoolean("enableResetTitle", true)

            args.putBoolean("Toolbar", false)        // Whether to show toolbar
            args.putBoolean("enableLeftArea", false)  // Whether to show left area
            args.putBoolean("enableRightMenu", false) // Whether to show right menu

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The launcher is registered first because registerForActivityResult must be called before the
     * fragment reaches STARTED, and createWebChromeClient reads it later.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Initialize media picker launcher
        initMediaPickerLauncher()

        val fragmentArguments = arguments
        val webUrl = fragmentArguments?.getString("Uri")
        if (webUrl.isNullOrEmpty()) {
            // A missing user or field is sent as an empty string.
            val userNameStr = UserProxy.getUserInstance()?.user?.userAlias?.toString() ?: ""
            val nickNameStr = UserProxy.getUserInstance()?.user?.nickName?.toString() ?: ""
            // The user alias and nick name feed the URL builder, and isShowHomeBack=0 is appended
            // to that result as an extra parameter.
            val newUrl = Constants.buildPushUrl(userNameStr, nickNameStr) + "&isShowHomeBack=0"
            // Nothing is stored if arguments is null. Fragments from newInstance always carry a
            // bundle.
            arguments?.putString("Uri", newUrl)
        }

        // super runs after the URL is in place so the base class loads it.
        super.onCreate(savedInstanceState)
    }

    private fun initMediaPickerLauncher() {
        // The chrome client receives a null uri when the user cancels the picker. Results that
        // arrive while customerChromeClient is null are dropped.
        mediaPickerLauncher = registerForActivityResult(
            ActivityResultContracts.PickVisualMedia()
        ) { uri ->
            customerChromeClient?.handleMediaSelectionResult(uri)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        view = super.onCreateView(inflater, container, savedInstanceState)
        // Hides the inherited action bar container as well, since the Toolbar argument alone
        // leaves this layout in place.
        view?.findViewById<FrameLayout>(com.calverex.smart.jsbridge.R.id.action_bar_layout)?.visibility = View.GONE
        return view
    }

    override fun shouldSupportPadMode(): Boolean {
        // Pad layout is used only on foldable large screens.
        return ThingSplitController.isFoldableLargeScreen()
    }

    override fun createWebChromeClient(context: HybridContext): ThingChromeClient {
        val chromeClient = CustomerServiceChromeClient(context)
        // Set the media picker launcher to the ChromeClient
        chromeClient.setMediaPickerLauncher(mediaPickerLauncher)
        customerChromeClient = chromeClient
        return chromeClient
    }

    override fun createWebViewClient(context: HybridContext): ThingWebViewClient {
        return CustomerServiceWebViewClient(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the chrome client means picker results after the view is gone are ignored, and
        // the old web view is not kept alive.
        customerChromeClient = null
        view = null
    }

}
