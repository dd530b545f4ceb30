package com.calverex.smart.jsbridge.base.webview

import android.os.Bundle
import android.widget.FrameLayout
import com.calverex.stencil.base.activity.BaseActivity

/**
 * A screen with one hybrid web page; the intent's extras are the page's arguments
 * ([WebViewFragment]).
 */
open class WebViewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = android.R.id.custom
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = WebViewFragment()
            fragment.arguments = intent.extras ?: Bundle()
            supportFragmentManager.beginTransaction().replace(container.id, fragment).commit()
        }
    }
}
