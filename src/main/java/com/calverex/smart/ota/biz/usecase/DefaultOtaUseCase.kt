/*
 * Hands out a new logic plugin on each call and one shared, lazily created local cache. It
 * forwards the new-version device query after turning the home id into a number.
 */
package com.calverex.smart.ota.biz.usecase

import com.calverex.sdk.device.ota.ThingOTAServiceImpl
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.ota.biz.cache.DefaultLocalConnectionCache
import com.calverex.smart.ota.biz.logic.DefaultOtaLogicPlugin
import com.calverex.smart.panel.ota.api.ILocalFirmwareCache
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.sdk.api.IThingDataCallback

/**
 * The upgrade use case of one screen: a logic plugin per device over OtaServiceManager, and the
 * home's list of devices with new firmware.
 */
class DefaultOtaUseCase : IOtaUseCase {

    /**
     * Created on first use, then the same instance is returned by every getLocalDevFirmwareCache
     * call.
     */
    private val localCache by lazy { DefaultLocalConnectionCache() }

    override fun obtainOtaLogicPlugin(devId: String): IOtaLogicPlugin = DefaultOtaLogicPlugin(devId)

    override fun getDevListWithNewVersion(homeId: String, callback: IThingDataCallback<UpgradeDevListBean>) {
        // A non-numeric or empty id, such as "abc", fails with HOME_NOT_EXISTS without calling the
        // service; "42" goes on as 42.
        val id = homeId.toLongOrNull()
        if (id == null) {
            callback.onError("HOME_NOT_EXISTS", "home $homeId does not exist")
            return
        }
        ThingOTAServiceImpl.getDevListWithNewVersion(id, callback)
    }

    override fun getLocalDevFirmwareCache(): ILocalFirmwareCache = localCache

    override fun onDestroy() {
    }
}
