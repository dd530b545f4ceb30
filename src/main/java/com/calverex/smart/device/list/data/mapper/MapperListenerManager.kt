/*
 * Fans mapper callbacks out to any number of registered listeners, with one list for device
 * mappers and one for group mappers. Mappers are given deviceMapperListener or
 * groupMapperListener, whose callbacks forward each call to every registered listener in the order
 * they were added. Each list serves as its own lock, so registration, removal, clearing and
 * dispatch on the same list never overlap.
 */
package com.calverex.smart.device.list.data.mapper

import com.calverex.smart.device.list.api.OnDataMapperListener
import com.calverex.smart.device.list.api.data.IDeviceMapper
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * 管理全局的DataMapper监听器。
 */
object MapperListenerManager {

    /**
     * Created on first use, and also the monitor for every device-side add, remove, clear and
     * dispatch.
     */
    private val deviceMapperListeners by lazy { ArrayList<OnDataMapperListener<DeviceBean>>() }

    private val groupMapperListeners by lazy { ArrayList<OnDataMapperListener<GroupBean>>() }

    /**
     * 设备列表mapper监听器。
     * 内部委托给所有已注册的设备监听器处理。
     */
    val deviceMapperListener = object : OnDataMapperListener<DeviceBean> {

        override fun onBeforeDataMap() {
            // The lock is held while listeners run, so another thread's add or remove waits until
            // dispatch ends. A listener that adds or removes from inside its callback, on the same
            // thread, re-enters the lock and changes the list mid-forEach, which ArrayList rejects
            // with ConcurrentModificationException.
            synchronized(deviceMapperListeners) {
                deviceMapperListeners.forEach { it.onBeforeDataMap() }
            }
        }

        override fun onDataMapping(mapper: IDeviceMapper<DeviceBean>, data: DeviceBean) {
            synchronized(deviceMapperListeners) {
                deviceMapperListeners.forEach { it.onDataMapping(mapper, data) }
            }
        }

        override fun onDataMapped() {
            synchronized(deviceMapperListeners) {
                deviceMapperListeners.forEach { it.onDataMapped() }
            }
        }
    }

    /**
     * 群组列表mapper监听器。
     * 内部委托给所有已注册的群组监听器处理。
     */
    val groupMapperListener = object : OnDataMapperListener<GroupBean> {

        override fun onBeforeDataMap() {
            synchronized(groupMapperListeners) {
                groupMapperListeners.forEach { it.onBeforeDataMap() }
            }
        }

        override fun onDataMapping(mapper: IDeviceMapper<GroupBean>, data: GroupBean) {
            synchronized(groupMapperListeners) {
                groupMapperListeners.forEach { it.onDataMapping(mapper, data) }
            }
        }

        override fun onDataMapped() {
            synchronized(groupMapperListeners) {
                groupMapperListeners.forEach { it.onDataMapped() }
            }
        }
    }

    /** 添加一个设备映射监听器 */
    fun addDeviceMapperListener(listener: OnDataMapperListener<DeviceBean>) {
        synchronized(deviceMapperListeners) {
            // contains uses equals, so adding the same listener twice keeps one entry and it is
            // called once per event.
            if (!deviceMapperListeners.contains(listener)) {
                deviceMapperListeners.add(listener)
            }
        }
    }

    /** 移除一个设备映射监听器 */
    fun removeDeviceMapperListener(listener: OnDataMapperListener<DeviceBean>) {
        synchronized(deviceMapperListeners) {
            deviceMapperListeners.remove(listener)
        }
    }

    /** 添加一个群组映射监听器 */
    fun addGroupMapperListener(listener: OnDataMapperListener<GroupBean>) {
        synchronized(groupMapperListeners) {
            if (!groupMapperListeners.contains(listener)) {
                groupMapperListeners.add(listener)
            }
        }
    }

    /** 移除一个群组映射监听器 */
    fun removeGroupMapperListener(listener: OnDataMapperListener<GroupBean>) {
        synchronized(groupMapperListeners) {
            groupMapperListeners.remove(listener)
        }
    }

    /** 清除所有的内部监听器 */
    fun clear() {
        // Each list is locked on its own, so a group dispatch can still run between the two
        // clears.
        synchronized(deviceMapperListeners) {
            deviceMapperListeners.clear()
        }
        synchronized(groupMapperListeners) {
            groupMapperListeners.clear()
        }
    }
}
