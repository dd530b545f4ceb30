/*
 * Fans out device-ready and error events to a list of registered listeners. Every read and write
 * of that list holds the list's own monitor. Ready events go to all listeners; error events go
 * only to listeners that also implement OnDeviceDataReadyCallbackWithError.
 */
package com.calverex.smart.device.list.data

import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallbackWithError
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class DeviceDataCallbackManager: OnDeviceDataReadyCallbackWithError {

    /**
     * This list is also the lock object for every method.
     */
    private val listeners by lazy {
        arrayListOf<OnDeviceDataReadyCallback>()
    }

    /**
     * Walks a copy under the lock, the same as onDeviceReady; listeners without the error
     * interface are skipped.
     */
    override fun onError(errorCode: String?, errorMsg: String?) {
        synchronized(listeners) {
            listeners.toList().forEach {
                if (it is OnDeviceDataReadyCallbackWithError) {
                    it.onError(errorCode,errorMsg)
                }
            }
        }
    }

    override fun onDeviceReady(devices: List<DeviceBean>, groups: List<GroupBean>) {
        // Callbacks run while holding the lock; they iterate over a copy, so a callback may
        // add or remove listeners.
        synchronized(listeners) {
            listeners.toList().forEach {
                it.onDeviceReady(devices,groups)
            }
        }
    }

    /**
     * A listener already present by equals is not added again, so each one is notified at most
     * once per event.
     */
    fun addDeviceDataListener(listener: OnDeviceDataReadyCallback) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }


    /**
     * Removing a listener that is not registered does nothing.
     */
    fun removeDeviceDataListener(listener: OnDeviceDataReadyCallback) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }

}
