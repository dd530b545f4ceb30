@file:JvmName("ResourceExt")

package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.calverex.smart.api.MicroContext

/**
 * A string of the app's resources.
 */
fun getString(resId: Int): String = MicroContext.getApplication().getString(resId)

/**
 * Opens a help page in the browser; an empty url opens nothing.
 */
fun openWebPage(context: Context, url: String) {
    if (url.isEmpty()) return
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    if (context !is android.app.Activity) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    context.startActivity(intent)
}
