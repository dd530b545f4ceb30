/*
 * Binds a scanned Bluetooth device into a list row, showing the bean's name and loading its icon
 * through Glide into the row's image view.
 */
package com.calverex.smart.activator.ui.kit.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean
import com.calverex.smart.activator.ui.kit.R

/**
 * 发现蓝牙设备 item适配器
 */
class ActivatorFindBlueViewHolder( val item: View) : RecyclerView.ViewHolder(item) {

    /**
     * The !! makes construction throw at once if the inflated layout lacks these ids.
     */
    val imgIcon = item.findViewById<ImageView>(R.id.img_icon)!!
    val tvName = item.findViewById<TextView>(R.id.tv_name)!!


    fun binding(deviceBean: ThingActivatorScanDeviceBean){
        tvName.text = deviceBean.name
        Glide.with(item)
            .load(deviceBean.icon)
            .into(imgIcon)
    }
}
