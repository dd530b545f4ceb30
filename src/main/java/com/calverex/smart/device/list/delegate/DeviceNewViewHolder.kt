/*
 * The constructor inflates the card into the container, which is the holder's itemView, and finds
 * its four views. update rebinds those views on every bind. Clicks only send the item id, as a
 * named block, to AbsHomeCommonLogicService.
 */
package com.calverex.smart.device.list.delegate

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.R
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.dp.DpController
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

/**
 * A small device card: icon, name, room (when the list shows rooms) or state, and the switch.
 * A tap opens the device ("home_device_click"), the switch toggles it ("home_card_switch_click").
 */
class DeviceNewViewHolder(
    container: ViewGroup,
    private val config: DeviceListConfig,
    private val controller: DpController,
    inflater: LayoutInflater,
    layout: Int,
    onInflated: (View) -> Unit
) : RecyclerView.ViewHolder(container) {

    /**
     * The card is inflated unattached and then added by hand, and onInflated runs before the views
     * below are looked up.
     */
    private val content: View = inflater.inflate(layout, container, false).also {
        container.addView(it)
        onInflated(it)
    }

    /**
     * The !! makes construction fail at once when the layout lacks one of these ids.
     */
    private val icon: ImageView = content.findViewById(R.id.device_card_icon)!!
    private val name: TextView = content.findViewById(R.id.device_card_name)!!
    private val state: TextView = content.findViewById(R.id.device_card_state)!!
    private val switch: ImageView = content.findViewById(R.id.device_card_switch)!!

    fun update(context: Context, item: HomeItemUIBean, payloads: MutableList<Any>) {
        name.text = item.name
        val room = item.room
        // Offline wins, so an online item shows its room only when config.roomFilter exists and
        // its showRoomInfo is true; otherwise it shows the online text.
        state.text = when {
            !item.isOnline -> context.getString(R.string.device_card_offline)
            room != null && config.roomFilter?.showRoomInfo() == true -> room.name
            else -> context.getString(R.string.device_card_online)
        }
        itemView.alpha = if (item.isOnline) 1f else 0.5f
        val switchIds = item.getProperty("_switch_ids_") as? List<*>
        // The switch is hidden when the item is offline or has no switch ids, and it is selected
        // only when _switch_status_ is exactly 1.
        switch.visibility = if (item.isOnline && !switchIds.isNullOrEmpty()) View.VISIBLE else View.GONE
        switch.isSelected = item.getProperty("_switch_status_") == 1
        // Listeners are reset on every bind, so a reused holder sends the id of the item bound
        // now.
        switch.setOnClickListener { execute("home_card_switch_click", item.id) }
        content.setOnClickListener { execute("home_device_click", item.id) }
        // A partial rebind (non-empty payloads) or a missing url leaves the icon as it is.
        if (!item.iconUrl.isNullOrEmpty() && payloads.isEmpty()) {
            Glide.with(context).load(item.iconUrl).into(icon)
        }
    }

    private fun execute(block: String, id: String) {
        serviceOf<AbsHomeCommonLogicService>()?.executeBlock(block, Bundle().apply { putString("id", id) })
    }
}
