/*
 * Declares lookups from ids to SDK device, group and product objects, factories for mesh device
 * and group handles, lookups of the room of a device or group, and an asynchronous device query
 * that answers through a callback. Each getter and factory has a nullable return type, and
 * getGroupDeviceList may return a null list or null entries, so callers must check both.
 */
package com.calverex.smart.device.list.api.data

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean

/**
 * The device list's view of the SDK: devices, groups, products, mesh handles and rooms.
 */
interface IDeviceCoreProxy {

    /**
     * Nullable, so callers must handle the case where there is no user.
     */
    val user: User?

    fun getThingDevice(devId: String?): IThingDevice?

    fun getDeviceBean(devId: String?): DeviceBean?

    fun getThingGroup(groupId: Long): IThingGroup?

    fun getGroupBean(groupId: Long): GroupBean?

    fun getProductBean(productId: String?): ProductBean?

    fun getGroupDeviceList(groupId: Long): List<DeviceBean?>?

    fun newSigMeshDeviceInstance(meshId: String): IThingBlueMeshDevice?

    fun newBlueMeshDeviceInstance(meshId: String): IThingBlueMeshDevice?

    fun newSigMeshGroupInstance(groupId: Long): IThingBlueMeshGroup?

    fun newBlueMeshGroupInstance(groupId: Long): IThingBlueMeshGroup?

    fun getSigMeshInstance(): ISigMeshManager?

    fun getDeviceRoomBean(devId: String): RoomUIBean?

    fun getGroupRoomBean(groupId: Long): RoomUIBean?

    fun queryDev(devId: String?, callback: IThingDataCallback<DeviceBean?>)
}
