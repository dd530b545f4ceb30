package com.calverex.smart.personal.customer.service

import android.os.Bundle
import android.util.Log
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.calverex.smart.personal.cloud.project.proxy.UserProxy
import com.calverex.smart.personal.customer.service.common.Constants
import com.calverex.smart.personal.customer.service.databinding.ActivityCustomerServiceBinding
import com.calverex.stencil.base.activity.BaseActivity

class CustomerServiceActivity : BaseActivity() {
    private lateinit var binding: ActivityCustomerServiceBinding

    private val TAG = "CustomerServiceActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize view binding
        binding = ActivityCustomerServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Set window insets listener to handle IME and system bars
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            // Get bottom insets for IME (keyboard) and system bars
            val systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // While the keyboard is shown its bottom inset replaces the system bar inset, so the
            // web input stays above the keyboard.
            val imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

            // Determine which insets to use based on the keyboard state
            val bottomInset = when {
                imeInsets.bottom > 0 -> imeInsets.bottom  // Keyboard is visible
                else -> systemBarsInsets.bottom          // Keyboard is hidden, use system bars
            }

            // Apply padding to the view for left, top, right, and bottom
            v.setPadding(
                systemBarsInsets.left,
                systemBarsInsets.top,
                systemBarsInsets.right,
                bottomInset
            )
            // Consumed here so child views do not apply the same insets a second time.
            WindowInsetsCompat.CONSUMED // Mark insets as consumed
        }

        // Retrieve user alias and nickname from UserProxy
        val userAlias = UserProxy.getUserInstance()?.user?.userAlias?.toString() ?: ""
        // A missing user or field is sent as an empty string.
        val userNickName = UserProxy.getUserInstance()?.user?.nickName?.toString() ?: ""

        // Construct the URL with user info and add parameter to show home back button
        val url = Constants.buildPushUrl(userAlias, userNickName) + "&isShowHomeBack=1"
        Log.d(TAG, "url: $url")

        // Create a WebView fragment instance
        val webViewFragment = CustomerServiceWebViewFragment.newInstance()
        // Set arguments for the WebView fragment
        val args = Bundle().apply {
            putString("Uri", url)
            putBoolean("Toolbar", false)  // Disable toolbar
            putBoolean("enablePageLoading", true)  // Enable page loading indicator
            putBoolean("disableBackPressed", false)  // Allow back press
            putBoolean("tab_mode", false)  // Disable tab mode
        }
        webViewFragment.arguments = args

        // Replace the fragment container with the WebView fragment
        supportFragmentManager.beginTransaction()
            .replace(binding.webContainer.id, webViewFragment)
            .commit()
    }

    override fun getPageName(): String {
        return TAG
    }

    /**
     * Bar padding comes from the insets listener above, not from the base class.
     */
    override fun isSystemBarsPadding(): Boolean {
        return false
    }
}
