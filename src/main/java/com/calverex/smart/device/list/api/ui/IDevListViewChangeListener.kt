package com.calverex.smart.device.list.api.ui

import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem

/**
 * Hears the device list's item views come into and go out of sight.
 */
interface IDevListViewChangeListener {

    fun onItemViewAttached(uiBeanList: List<IHomeUIItem>)

    fun onItemViewDetached(uiBeanList: List<IHomeUIItem>)
}
