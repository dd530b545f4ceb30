/*
 * Adapts the home repository's device core proxy to the device-list IDeviceCoreProxy contract.
 * Nearly every call is forwarded unchanged to realProxy. The two room lookups instead read the
 * home cache and wrap the RoomBean they find in a RoomUIBean stamped with the current relation id.
 * Both backing services are resolved lazily, so nothing is looked up until a member first needs
 * it.
 */
package com.calverex.smart.device.list.initializer

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.data.IDeviceCoreProxy
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.homepage.repo.api.AbsHomeRepoService
import com.calverex.smart.homepage.repo.api.IHomeDeviceCoreProxy
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingGroup
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.sdk.bean.ProductBean

class DelegateDeviceCoreProxy : IDeviceCoreProxy {

    /**
     * Resolved on first use rather than at construction; if AbsHomeRepoService is not registered
     * by then, the !! throws NullPointerException inside whichever call touched it first.
     */
    private val realProxy: IHomeDeviceCoreProxy by lazy {
        serviceOf(AbsHomeRepoService::class)!!.deviceCoreProxy
    }

    override val user: User?
        get() = realProxy.user
    /**
     * Read lazily from the device-list config, so only the room lookups depend on that config
     * existing; the forwarding calls never touch it.
     */
    private val relationManager: IRelationManager by lazy {
        serviceOf(AbsDeviceListService::class)!!.deviceListConfig.relationManager
    }

    override fun getThingDevice(devId: String?): IThingDevice? {
        return realProxy.getThingDevice(devId)
    }

    override fun getDeviceBean(devId: String?): DeviceBean? {
        return realProxy.getDeviceBean(devId)
    }

    override fun getThingGroup(groupId: Long): IThingGroup? {
        return realProxy.getThingGroup(groupId)
    }

    override fun getGroupBean(groupId: Long): GroupBean? {
        return realProxy.getGroupBean(groupId)
    }

    override fun getProductBean(productId: String?): ProductBean? {
        return realProxy.getProductBean(productId)
    }

    override fun getGroupDeviceList(groupId: Long): List<DeviceBean?>? {
        return realProxy.getGroupDeviceList(groupId)
    }

    override fun newSigMeshDeviceInstance(meshId: String): IThingBlueMeshDevice? {
        return realProxy.newSigMeshDeviceInstance(meshId)
    }

    override fun newBlueMeshDeviceInstance(meshId: String): IThingBlueMeshDevice? {
        return realProxy.newBlueMeshDeviceInstance(meshId)
    }

    override fun newSigMeshGroupInstance(groupId: Long): IThingBlueMeshGroup? {
        return realProxy.newSigMeshGroupInstance(groupId)
    }

    override fun newBlueMeshGroupInstance(groupId: Long): IThingBlueMeshGroup? {
        return realProxy.newBlueMeshGroupInstance(groupId)
    }

    override fun getSigMeshInstance(): ISigMeshManager? {
        return realProxy.getSigMeshInstance()
    }

    /**
     * The relation id scopes the home-cache search and is also stamped on the result as a string,
     * e.g. relation id 1024 gives relationId "1024"; a device with no room in the cache yields
     * null.
     */
    override fun getDeviceRoomBean(devId: String): RoomUIBean? {
        // Read once and reused for both the lookup and the result, so the two cannot disagree if
        // the relation changes mid-call.
        val relationId = relationManager.relationId()
        val roomBeanByHomeInDevice: RoomBean? = realProxy.getHomeCacheDataInstance()
            .getRoomBeanByHomeInDevice(relationId, devId)
        if (roomBeanByHomeInDevice != null) {
            val bean = RoomUIBean()
            bean.id = roomBeanByHomeInDevice.roomId
            bean.name = roomBeanByHomeInDevice.name
            bean.relationId = relationId.toString()
            logDevList("getDeviceRoomBean:$devId->>" + roomBeanByHomeInDevice.roomId + "," + roomBeanByHomeInDevice.name)
            return bean
        }
        return null
    }

    /**
     * Unlike the device lookup, the cache is queried by group id alone; the relation id is only
     * attached to the result and is read fresh on each call.
     */
    override fun getGroupRoomBean(groupId: Long): RoomUIBean? {
        val groupRoomBean: RoomBean? = realProxy.getHomeCacheDataInstance().getGroupRoomBean(groupId)
        if (groupRoomBean != null) {
            val bean = RoomUIBean()
            bean.id = groupRoomBean.roomId
            bean.name = groupRoomBean.name
            bean.relationId = relationManager.relationId().toString()
            return bean
        }
        return null
    }

    /**
     * The result arrives through the callback, not a return value; the name differs from the
     * underlying queryDevice.
     */
    override fun queryDev(devId: String?, callback: IThingDataCallback<DeviceBean?>) {
        realProxy.queryDevice(devId, callback)
    }

}
