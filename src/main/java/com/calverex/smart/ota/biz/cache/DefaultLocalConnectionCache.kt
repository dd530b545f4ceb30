/*
 * Stores one JSON-serialized UpgradeInfoBean per devId in a private preferences file and reads it
 * back. saveCurrentVersion changes only the version and channel of the stored entry.
 */
package com.calverex.smart.ota.biz.cache

import android.content.Context
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.api.MicroContext
import com.calverex.smart.panel.ota.api.ILocalFirmwareCache

/**
 * Firmware info of directly connected (hotspot) devices, kept in the app's preferences by devId.
 */
class DefaultLocalConnectionCache : ILocalFirmwareCache {

    private val prefs
        get() = MicroContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    override fun getFirmwareInfo(devId: String): UpgradeInfoBean? {
        // Null when nothing is stored for devId.
        val text = prefs.getString(devId, null) ?: return null
        return JSON.parseObject(text, UpgradeInfoBean::class.java)
    }

    override fun setFirmwareInfo(devId: String, info: UpgradeInfoBean) {
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        prefs.edit().putString(devId, JSON.toJSONString(info)).apply()
    }

    override fun saveCurrentVersion(devId: String, version: String, channel: Int) {
        // This is a read-modify-write: the other stored fields survive, and a device with no entry
        // gets a new bean.
        val info = getFirmwareInfo(devId) ?: UpgradeInfoBean()
        info.currentVersion = version
        info.type = channel
        setFirmwareInfo(devId, info)
    }

    companion object {
        private const val PREFS = "ota_local_connection_firmware"
    }
}
