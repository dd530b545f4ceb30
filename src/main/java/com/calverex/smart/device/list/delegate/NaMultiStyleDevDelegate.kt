/*
 * RecyclerView delegate that shows HomeItemUIBean items as small device cards. onCreateViewHolder
 * builds a root from createContentContainer and wraps it in a DeviceNewViewHolder. That holder
 * gets the device list config, the controller, the layout from getLayout and onViewInflated as its
 * inflate callback. onBindViewHolder then passes each item and its payloads to that holder's
 * update. Subclasses can swap the container, layout and inflate hook. As a ScrollSpeedListener it
 * pauses Glide image requests while scrolling fast and resumes them when scrolling slows.
 */
package com.calverex.smart.device.list.delegate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.device.list.R
import com.calverex.smart.device.list.api.ScrollSpeedListener
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.delegate.BaseDelegate
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.uibizcomponents.home.devicecard.SmallCardShellLayout

/**
 * 设备多样式布局
 */
open class NaMultiStyleDevDelegate(
    context: Context,
    private val enabled: Boolean
) : BaseDelegate(context), ScrollSpeedListener {

    /**
     * Looked up through MicroServiceManager on first access and may be null, in which case
     * onViewInflated applies no theme.
     */
    val themeService: AbsHomeThemeService? by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsHomeThemeService>(AbsHomeThemeService::class.java.name)
    }

    override fun isEnabled(): Boolean {
        return enabled
    }

    /**
     * Looked up on first use, which is in onCreateViewHolder, to read deviceListConfig for each
     * new holder.
     */
    internal val service: AbsDeviceListService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsDeviceListService>(AbsDeviceListService::class.java.name)
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        // The holder's root is a fresh container from createContentContainer; this local shadows
        // the RecyclerView parent argument.
        val parent = createContentContainer().also {
            // RecyclerView.LayoutParams because the container becomes a direct RecyclerView child:
            // full width, height from content.
            it.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            it.isClickable = false
        }

        // controller!! throws if the controller has not been set before the first view holder is
        // created.
        return DeviceNewViewHolder(
            parent,
            service.deviceListConfig,
            controller!!,
            layoutInflater,
            getLayout(),
            ::onViewInflated
        )
    }

    open fun createContentContainer(): ViewGroup {
        return SmallCardShellLayout(context).apply {
            setBackgroundResource(
                com.calverex.smart.native_uibizcomponents.R.drawable
                    .uibiz_device_card_small_bg
            )
        }
    }

    /**
     * Applies the "device_card_s" theme to each inflated card view; nothing happens when
     * themeService is null.
     */
    open fun onViewInflated(view: View){
        themeService?.applyTheme(view, "device_card_s")
    }

    open fun getLayout(): Int {
        return R.layout.device_list_device_card_small
    }

    override fun provideDataType(): Class<out IHomeUIItem> {
        return HomeItemUIBean::class.java
    }

    /**
     * The casts assume the holder came from onCreateViewHolder and the item at position is a
     * HomeItemUIBean; otherwise a ClassCastException is thrown.
     */
    override fun onBindViewHolder(
        items: List<IHomeUIItem>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: MutableList<Any>
    ) {
        (holder as DeviceNewViewHolder).update(
            holder.itemView.context,
            items[position] as HomeItemUIBean,
            payloads
        )
    }

    /**
     * Pauses Glide loads for this context until onScrollSlow resumes them.
     */
    override fun onScrollFast() {
        Glide.with(context).pauseRequests()
    }

    override fun onScrollSlow() {
        Glide.with(context).resumeRequests()
    }

}
