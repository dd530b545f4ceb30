/*
 * Serves a home's devices, groups, rooms and id from one HomeBean snapshot. The snapshot is the
 * bean passed in or, when that is null, the family service's current home. It is resolved once, on
 * first access, and then reused. Every getter falls back to an empty list or 0 when no home is
 * available.
 */
package com.calverex.smart.device.list.initializer.datasource

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

class CacheDataSource(
    private val homeBean: HomeBean?
) : SimpleDataSource() {

    /**
     * Created only when cache needs it, because a non-null bean was not supplied; the !! throws
     * NullPointerException if the service is not registered.
     */
    private val familyService by lazy {
        serviceOf(AbsFamilyService::class)!!
    }

    /**
     * Fixed after the first read, so later changes to the current home are not seen by this
     * instance.
     */
    private val cache: HomeBean? by lazy {
        homeBean ?: familyService.currentHomeBean
    }

    override val ownDevices: List<DeviceBean>
        get() = cache?.deviceList ?: ArrayList()

    override val ownGroups: List<GroupBean>
        get() = cache?.groupList ?: ArrayList()

    override val sharedDevices: List<DeviceBean>
        get() = cache?.sharedDeviceList ?: ArrayList()

    override val sharedGroups: List<GroupBean>
        get() = cache?.sharedGroupList ?: ArrayList()

    override fun hasCache(): Boolean = null != cache

    override val homeId: Long
        get() = cache?.homeId ?: 0L

    override val rooms: List<RoomUIBean>
        get() {
            val homeId = cache?.homeId ?: 0L
            // Each room becomes a RoomUIBean tagged with the home id as text; for example, home 42
            // gives a relationId of "42".
            return cache?.rooms?.map {
                RoomUIBean().apply {
                    id = it.roomId
                    name = it.name
                    relationId = homeId.toString()
                }
            } ?: ArrayList()
        }
}
