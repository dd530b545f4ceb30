/*
 * Abstract MicroService contract for GHA device support: callers can check isSupportGHA, obtain a
 * GHAHomeClientPlugin, and register listeners for device-list changes or device-state changes.
 * Each register method has an unregister counterpart with the same parameters, and the
 * state-listener pair also has an overload taking a devId.
 */
package com.calverex.smart.google.home.api

import com.calverex.smart.api.service.MicroService

abstract class AbsGoogleHomeDeviceService :MicroService(){

    abstract fun isSupportGHA():Boolean

    abstract fun obtainGHAHomeClient(): GHAHomeClientPlugin

    abstract fun registerGHADeviceListChangeListener(devlist: DeviceListChangeListener)
    abstract fun unRegisterGHADeviceListChangeListener(devlist: DeviceListChangeListener)

    abstract fun registerGHADeviceStateListener(ghaDeviceStateListener: GHADeviceStateListener)
    abstract fun unregisterGHADeviceStateListener(ghaDeviceStateListener: GHADeviceStateListener)

    abstract fun registerGHADeviceStateListener(devId:String,ghaDeviceStateListener: GHADeviceStateListener)
    abstract fun unregisterGHADeviceStateListener(devId:String,ghaDeviceStateListener: GHADeviceStateListener)
}
