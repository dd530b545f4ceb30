package com.calverex.smart.device.list.api.ui

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.calverex.smart.device.list.dp.DpController

/** Filters the devices the list shows. */
interface IDeviceFilter

/** Filters the groups the list shows. */
interface IGroupFilter

/** Filters the list's items. */
interface IHomeUIItemFilter

/** Gives the card delegates of the list. */
interface IDelegateProvider

/** Turns the list's data into device cards. */
interface IDataConvertLogic

/** Tells the list's style (grid or list). */
interface IDeviceListStyleProvider

/** Gives the controller that publishes the data points a card sets. */
interface IDpControllerProvider {

    fun provideDpController(activity: Activity): DpController
}

/** The page the device list is shown in. */
interface IDeviceListController {

    val activity: FragmentActivity?
}
