package com.calverex.smart.device.list.impl

import com.calverex.smart.device.list.api.ui.IDataConvertLogic
import com.calverex.smart.device.list.api.ui.IDelegateProvider
import com.calverex.smart.device.list.api.ui.IDeviceListStyleProvider

/** The card delegates of the list (the list's views are the page's). */
class DelegateProviderImpl : IDelegateProvider

/** Turns the list's data into cards (the list's views are the page's). */
class DataToDeviceCardConvertImpl : IDataConvertLogic

/** The list's style (kept by the device list service). */
class DeviceListStyleProviderImpl : IDeviceListStyleProvider
