/*
 * Shows discovered devices in a RecyclerView, one row per scan bean, using the find-blue layout.
 * Callers push beans one at a time through updateData, which appends and redraws everything.
 * onBindViewHolder hands each bean to the inner holder, which fills the name and loads the icon
 * with a placeholder chosen by activation mode.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.ui.kit.R

internal class DiscoverDeviceAdapter(private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Public and mutable, so editing it outside updateData needs a notify call before the rows
     * refresh.
     */
    var dataList: MutableList<ThingActivatorScanDeviceBean> = mutableListOf()


    fun updateData(data: ThingActivatorScanDeviceBean) {
        // There is no duplicate check, so the same device added twice shows as two rows.
        dataList.add(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return DeviceVH(
            LayoutInflater.from(context).inflate(R.layout.activator_item_find_blue, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DeviceVH).bind(dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    inner class DeviceVH(rootView: View) : RecyclerView.ViewHolder(rootView) {
        private val tvName = rootView.findViewById<TextView>(R.id.tv_name)!!
        private val imgIcon = rootView.findViewById<ImageView>(R.id.img_icon)!!
        fun bind(bean: ThingActivatorScanDeviceBean) {
            // A null or empty name falls back to the literal New Device.
            tvName.text = if (TextUtils.isEmpty(bean.name)) "New Device" else bean.name

            val placeholderIcon: Int =
                if (bean.supprotActivatorTypeList.contains(ThingDeviceActiveModeEnum.LIGHTNING)) {
                    R.drawable.config_bitmap
                } else {
                    R.drawable.config_popup_default_ble_icon
                }
            val glideBuilder = Glide
                .with(itemView)
                .load(bean.icon)

            if (placeholderIcon != 0) {
                glideBuilder.placeholder(placeholderIcon)
            }
            glideBuilder
                .into(imgIcon)
        }
    }


}
