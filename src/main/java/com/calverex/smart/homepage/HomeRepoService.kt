/*
 * Serves the home page's device, group and product lookups through one proxy object built with the
 * service. Device beans and home roles come from the SDK's home data. Groups and products are
 * searched in the current home of AbsFamilyService, so they are null when that service or its
 * current home is missing. Device and group handles are made only when the matching bean is found,
 * and every mesh factory answers null.
 */
package com.calverex.smart.homepage

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingHome
import com.calverex.smart.home.sdk.api.IThingHomeDataManager
import com.calverex.smart.homepage.repo.api.AbsHomeRepoService
import com.calverex.smart.homepage.repo.api.IHomeDeviceCoreProxy
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean

/**
 * The home page's repository: devices, groups and products of the user's homes from the home SDK.
 * This phone has no mesh radio, so mesh handles are null.
 */
class HomeRepoService : AbsHomeRepoService() {

    private val proxy = object : IHomeDeviceCoreProxy {

        override val user: User?
            get() = ThingHomeSdk.getUserInstance().user

        // A device handle is created only for an id that the home data knows; an unknown id gives
        // null rather than a handle.
        override fun getThingDevice(devId: String?): IThingDevice? =
            getDeviceBean(devId)?.let { com.calverex.sdk.os.ThingOSDevice.newDeviceInstance(devId) }

        override fun getDeviceBean(devId: String?): DeviceBean? = ThingHomeSdk.getDataInstance().getDeviceBean(devId)

        // A found group yields an IThingGroup that overrides nothing, so it carries only the
        // interface's own behaviour.
        override fun getThingGroup(groupId: Long): IThingGroup? =
            getGroupBean(groupId)?.let { object : IThingGroup {} }

        // Searches only the current home's groups, matching on id.
        override fun getGroupBean(groupId: Long): GroupBean? =
            serviceOf<AbsFamilyService>()?.currentHomeBean?.groupList?.firstOrNull { it.id == groupId }

        /** The product of a device of the current home that has it. */
        override fun getProductBean(productId: String?): ProductBean? =
            serviceOf<AbsFamilyService>()?.currentHomeBean?.deviceList
                ?.firstOrNull { it.productId == productId }?.productBean

        // Ids the home data doesn't know map to null entries, so the list keeps the length of
        // devIds. For example, devIds a and b with only a known gives [bean of a, null]. A null
        // devIds gives an empty list, and an unknown group gives null.
        override fun getGroupDeviceList(groupId: Long): List<DeviceBean?>? =
            getGroupBean(groupId)?.let { group -> (group.devIds ?: emptyList()).map { getDeviceBean(it) } }

        override fun newSigMeshDeviceInstance(meshId: String): IThingBlueMeshDevice? = null

        override fun newBlueMeshDeviceInstance(meshId: String): IThingBlueMeshDevice? = null

        override fun newSigMeshGroupInstance(groupId: Long): IThingBlueMeshGroup? = null

        override fun newBlueMeshGroupInstance(groupId: Long): IThingBlueMeshGroup? = null

        override fun getSigMeshInstance(): ISigMeshManager? = null

        override fun getHomeCacheDataInstance(): IThingHomeDataManager = ThingHomeSdk.getDataInstance()

        override fun getThingHome(homeId: Long): IThingHome? = ThingHomeSdk.newHomeInstance(homeId)

        // Any role value of 1 or more counts as admin.
        override fun isHomeAdmin(homeId: Long): Boolean = ThingHomeSdk.getDataInstance().getHomeRole(homeId) >= 1

        // Answers synchronously on the caller's thread from the home data, without a cloud
        // request; an unknown id gets the error code DEVICE_NOT_EXISTS.
        override fun queryDevice(devId: String?, callback: IThingDataCallback<DeviceBean?>) {
            val bean = getDeviceBean(devId)
            if (bean != null) {
                callback.onSuccess(bean)
            } else {
                callback.onError("DEVICE_NOT_EXISTS", "device $devId is in no home")
            }
        }
    }

    override fun getDeviceCoreProxy(): IHomeDeviceCoreProxy = proxy
}
