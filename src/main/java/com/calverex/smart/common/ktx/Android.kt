package com.calverex.smart.common.ktx

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.api.MicroContext

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs [block] now on the main thread, or posts it there from another thread. */
fun runOnUiThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        block()
    } else {
        mainHandler.post(block)
    }
}

/** [value] dp in pixels of the app's screen. */
fun dp(value: Int): Int =
    (value * MicroContext.getApplication().resources.displayMetrics.density + 0.5f).toInt()

/** The Activity this context is or wraps, or null. */
fun Context.resolveActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

/** A flag kept across app starts. */
fun getBoolKv(key: String, default: Boolean = false): Boolean = PreferencesUtil.getBoolean(key, default)

fun setKv(key: String, value: Boolean) = PreferencesUtil.set(key, value)
