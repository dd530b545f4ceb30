/*
 * Loads the current home's details through the family service, either from local storage only or
 * from the network with optional cache use. When the service reports no current home yet, with id
 * 0, it first asks for the current family. It then continues with that family's details, or fails
 * the callback if the id is still 0. Patch data goes through the same service. When the service is
 * absent, nothing is requested and the callback is never invoked.
 */
package com.calverex.smart.device.list.initializer.datasource

import com.calverex.smart.android.common.utils.NetworkUtil
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.IThingHomeResultCallbackEx
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyDefaultGetter
import com.calverex.smart.commonbiz.api.family.OnCurrentFamilyGetter
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.initializer.IgnoreFamilyShift
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback

class DeviceRequestProxy {

    /**
     * Nullable, unlike the one in CacheDataSource, so a missing service turns each call into a
     * no-op instead of an exception.
     */
    private val familyService: AbsFamilyService? by lazy {
        serviceOf(AbsFamilyService::class)
    }

    /**
     * Get device list
     * @param callback Callback
     */
    fun fetchDevList(callback: IThingHomeResultCallbackEx, useCache: Boolean, isOnlyCache: Boolean) {
        if (null != familyService && 0L == familyService?.currentHomeId) {
            logDevList("DeviceRequestProxy => currentHome is not ready! requestCurrentFamilyInfo.")
            // Network availability is sampled once, here, and handed to the family request.
            val networkAvailable = NetworkUtil.networkAvailable(MicroContext.getApplication())
            familyService?.requestCurrentFamilyInfo(object : OnCurrentFamilyDefaultGetter() {
                override fun onCurrentFamilyInfoGet(id: Long, name: String) {
                    IgnoreFamilyShift.ignoreFamilyShift(id)
                    logDevList("DeviceRequestProxy => onCurrentFamilyInfoGet. id: $id, name: $name")
                    // Cancels this listener's registration as soon as it has received an answer.
                    familyService?.cancelRequestCurrentFamilyInfo(this)
                    if (0L != id) {
                        if (isOnlyCache) {
                            familyService?.getHomeDetailFromLocal(callback)
                        } else {
                            familyService?.getHomeDetail(callback, useCache)
                        }
                    } else {
                        // Still no home after the lookup, so the error is reported with no code
                        // and no message.
                        callback.onError(null, null)
                    }
                }
            }, networkAvailable)
        } else {
            // A home id is already known, or the service is absent, so the detail request goes out
            // directly.
            if (isOnlyCache) {
                familyService?.getHomeDetailFromLocal(callback)
            } else {
                logDevList("DeviceRequestProxy => getHomeDetail.")
                familyService?.getHomeDetail(callback, useCache)
            }
        }
    }

    fun fetchPatchData() {
        logDevList("DeviceRequestProxy => fetchPatchData.")
        familyService?.getHomePatch()
    }
}
