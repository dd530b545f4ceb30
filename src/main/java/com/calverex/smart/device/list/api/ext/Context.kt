@file:JvmName("ContextExt")

package com.calverex.smart.device.list.api.ext

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.calverex.smart.api.MicroContext

/** The activity this context is, or wraps; null when there is none. */
fun Context.getActivity(): Activity? {
    var context: Context? = this
    while (context != null) {
        if (context is Activity) {
            return context
        }
        context = (context as? ContextWrapper)?.baseContext
    }
    return null
}

/** A string of the app's resources. */
fun getStringGlobal(res: Int): String = MicroContext.getApplication().getString(res)
