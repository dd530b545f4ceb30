/*
 * Gathers the SDK lookups the home page uses. These are device, group and product beans by id,
 * mesh device and group instances, the home cache and homes, admin checks and an asynchronous
 * device query. Most lookups are declared nullable, so callers must handle null for an unknown id.
 * The home cache getter and isHomeAdmin are declared non-null.
 */
package com.calverex.smart.homepage.repo.api

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean

/**
 * The home page's access to the SDK's devices, groups, homes and the user.
 */
interface IHomeDeviceCoreProxy {

    /**
     * Nullable, so callers must cope with no user.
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

    fun getHomeCacheDataInstance(): IThingHomeDataManager

    fun getThingHome(homeId: Long): IThingHome?

    fun isHomeAdmin(homeId: Long): Boolean

    /**
     * Unlike getDeviceBean, this answers through the callback rather than by return value, and the
     * bean passed to it may be null.
     */
    fun queryDevice(devId: String?, callback: IThingDataCallback<DeviceBean?>)
}
