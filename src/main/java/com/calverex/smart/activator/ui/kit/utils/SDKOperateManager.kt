package com.calverex.smart.activator.ui.kit.utils

import com.calverex.smart.activator.ui.kit.bean.ThingActivatorSubRelationBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import com.calverex.smart.stub.CloudException
import com.calverex.smart.stub.CloudStandIn

/**
 * The home (space) that pairing adds devices to: the family service's current home.
 */
object SDKOperateManager {

    fun getSpaceId(): Long {
        val familyService = MicroContext.getServiceManager()
            .findServiceByInterface<AbsBizBundleFamilyService>(AbsBizBundleFamilyService::class.java.name)
        return familyService?.currentHomeId ?: 0L
    }

    /**
     * The rooms of the current home, or null when it can't be read.
     */
    fun getSubRelationList(): List<ThingActivatorSubRelationBean>? {
        return try {
            val rooms = CloudStandIn.get().home(getSpaceId()).getJSONArray("rooms")
            (0 until rooms.size).map {
                val room = rooms.getJSONObject(it)
                ThingActivatorSubRelationBean(room.getLongValue("roomId"), room.getString("name"))
            }
        } catch (e: CloudException) {
            null
        }
    }
}
