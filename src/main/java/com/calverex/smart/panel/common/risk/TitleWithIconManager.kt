/*
 * Builds a dialog part by inflating a layout and filling its standard icon, title and message
 * views from resource ids.
 */
package com.calverex.smart.panel.common.risk

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.uispecs.component.dialog.DialogPartManager

/**
 * A dialog title made from [contentLayout]: its android:id/icon shows [iconId], android:id/title
 * the text [titleId] and android:id/message the text [contentId].
 */
class TitleWithIconManager(
    private val context: Context,
    private val contentLayout: Int,
    private val titleId: Int,
    private val contentId: Int,
    private val iconId: Int,
) : DialogPartManager {

    override fun createView(dialog: Dialog, parent: ViewGroup): View {
        // Inflated without attaching to parent; the caller receives the view and places it.
        val view = LayoutInflater.from(context).inflate(contentLayout, parent, false)
        // Each lookup is null-safe, so a layout lacking any of the three ids just skips that part.
        view.findViewById<ImageView>(android.R.id.icon)?.setImageResource(iconId)
        view.findViewById<TextView>(android.R.id.title)?.setText(titleId)
        view.findViewById<TextView>(android.R.id.message)?.setText(contentId)
        return view
    }
}
