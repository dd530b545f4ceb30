package com.calverex.smart.device.list.filter

import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.device.list.api.ui.IDeviceFilter
import com.calverex.smart.device.list.api.ui.IGroupFilter
import com.calverex.smart.device.list.api.ui.IHomeUIItemFilter

/** The devices of the current relation ([relationManager]) are all shown. */
class DeviceFilterImpl(private val relationManager: IRelationManager) : IDeviceFilter

/** All groups are shown. */
class GroupFilterImpl : IGroupFilter

/** All items are shown. */
class HomeUIItemFilterImpl : IHomeUIItemFilter
