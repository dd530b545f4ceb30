package com.calverex.stencil.base.activity

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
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

    /** The screen's tool bar, when it has one. */
    @JvmField
    protected var mToolBar: Toolbar? = null

    /** Sets up the screen's tool bar. */
    protected open fun initToolbar() {
    }

    /** Whether the screen takes the app theme's colours. */
    open fun isAdaptTheme(): Boolean = true

    /** The tool bar's back icon; a click runs the listener, or goes back without one. */
    protected fun setDisplayHomeAsUpEnabled(iconRes: Int, listener: View.OnClickListener?) {
        mToolBar?.setNavigationIcon(iconRes)
        mToolBar?.setNavigationOnClickListener(listener ?: View.OnClickListener { onBackPressed() })
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        mToolBar?.title = title
    }

    /** The tool bar's back arrow going back. */
    protected fun setDisplayHomeAsUpEnabled() {
        mToolBar?.setNavigationOnClickListener { onBackPressed() }
    }

    /** A short toast. */
    fun showToast(text: String?) {
        android.widget.Toast.makeText(this, text, android.widget.Toast.LENGTH_SHORT).show()
    }
}
