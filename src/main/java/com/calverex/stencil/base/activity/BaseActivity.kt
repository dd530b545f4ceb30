package com.calverex.stencil.base.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Base of the app's screens: an AppCompat screen with a name for logs, whose content is padded by
 * the system bars unless [isSystemBarsPadding] says otherwise.
 */
abstract class BaseActivity : AppCompatActivity() {

    override fun onContentChanged() {
        super.onContentChanged()
        if (isSystemBarsPadding()) {
            val content = findViewById<android.view.View>(android.R.id.content) ?: return
            ViewCompat.setOnApplyWindowInsetsListener(content) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
                insets
            }
        }
    }

    /** The screen's name in logs. */
    open fun getPageName(): String = javaClass.simpleName

    /** Whether the content is padded by the system bars. */
    open fun isSystemBarsPadding(): Boolean = true
}
