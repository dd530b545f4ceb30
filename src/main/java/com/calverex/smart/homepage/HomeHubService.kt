package com.calverex.smart.homepage

import android.content.Context
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.util.concurrent.ConcurrentHashMap

/**
 * The hubs by name, each an ordered list of entries (one per uniqueId). showHub pops the enabled
 * entries of a hub up under the anchor; an entry's click closes the pop-up and runs its listener.
 */
class HomeHubService : AbsHomeHubService() {

    private val hubs = ConcurrentHashMap<String, LinkedHashMap<String, IHomeHubItem>>()

    override fun registerHubItem(hubName: String, item: IHomeHubItem) {
        val hub = hubs.getOrPut(hubName) { LinkedHashMap() }
        synchronized(hub) {
            hub[item.uniqueId()] = item
        }
    }

    /** The enabled entries of [hubName], in the order they were first registered. */
    fun enabledItems(hubName: String): List<IHomeHubItem> {
        val hub = hubs[hubName] ?: return emptyList()
        return synchronized(hub) { hub.values.filter { it.isEnabled } }
    }

    override fun showHub(context: Context, hubName: String, anchor: View) {
        val items = enabledItems(hubName)
        if (items.isEmpty()) {
            return
        }
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val popup = PopupWindow(list, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, true)
        items.forEach { item ->
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                contentDescription = item.contentDesc
            }
            if (item.icon != 0) {
                row.addView(ImageView(context).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, item.icon))
                    setColorFilter(item.getTintColor(context), PorterDuff.Mode.SRC_IN)
                })
            }
            row.addView(TextView(context).apply { text = item.name })
            row.setOnClickListener {
                popup.dismiss()
                item.clickListener.onClick(it)
            }
            list.addView(row)
        }
        popup.showAsDropDown(anchor)
    }
}
