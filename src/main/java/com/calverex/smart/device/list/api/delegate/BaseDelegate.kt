package com.calverex.smart.device.list.api.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.dp.DpController

/**
 * Makes and binds the views of one kind of device-list item ([provideDataType]); the list's
 * adapter asks each enabled delegate. [controller] publishes what the cards set.
 */
abstract class BaseDelegate(val context: Context) {

    val layoutInflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    var controller: DpController? = null

    abstract fun isEnabled(): Boolean

    abstract fun provideDataType(): Class<out IHomeUIItem>

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(
        items: List<IHomeUIItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    )
}
