/*
 * Hands out one DeviceProperties and one GroupProperties instance. Each is created lazily on its
 * first request and then reused for every later call, so getters registered on a container stay in
 * place.
 */
package com.calverex.smart.device.list.data.mapper.property

import com.calverex.smart.device.list.api.data.property.IPropertyContainer
import com.calverex.smart.device.list.api.data.property.IPropertyManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

/**
 * Property manager impl.
 */
class PropertyManagerImpl : IPropertyManager {

    /**
     * Kotlin's default lazy runs the initializer at most once, even when threads call at the same
     * time.
     */
    private val device by lazy {
        DeviceProperties()
    }

    private val group by lazy {
        GroupProperties()
    }

    override fun getDevicePropertyContainer(): IPropertyContainer<DeviceBean> {
        return device
    }

    override fun getGroupPropertyContainer(): IPropertyContainer<GroupBean> {
        return group
    }

}
