/*
 * Builds and caches the UI data points for one device in the device list: switch status, type and
 * ids, operable dp beans and display sensor beans. Every public getter reads them from
 * getCurrentState, which keeps one DpState and rebuilds it through createDpState only when the
 * device id or version changes. A subclass supplies the parser and wires the getters into the
 * property system in registerProperties, which setup runs once.
 */
package com.calverex.smart.device.list.data.mapper.dp

import android.os.SystemClock
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.AbsDeviceService
import com.calverex.smart.commonbiz.api.iconfont.AbsIconFontService
import com.calverex.smart.device.list.api.bean.ClientDpUiBean
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.SensorUIBean
import com.calverex.smart.device.list.api.ext.removeHomePrefix
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.mapper.BaseDataMapper
import com.calverex.smart.dp.parser.api.IDeviceDpParser
import com.calverex.smart.dp.parser.api.IDpParser

/**
 * DpConverter for deviceList module.
 */
abstract class AbstractDpConverter<T>(
    private val mapper: BaseDataMapper<T>
) {
    /**
     * Resolved on first access, and the !! throws if no AbsDeviceListService is registered.
     */
    val config: DeviceListConfig by lazy {
        serviceOf<AbsDeviceListService>()!!.deviceListConfig
    }

    /**
     * When no icon font service is found, this stays null and each operable dp gets a null
     * iconFontContent.
     */
    private val fontService: AbsIconFontService? by lazy {
        serviceOf()
    }

    val service: AbsDeviceService by lazy {
        serviceOf()!!
    }

    private var initialized = false
    abstract fun registerProperties()
    /**
     * The initialized flag makes repeated calls register the property getters only once.
     */
    fun setup() {
        if (initialized) return
        initialized = true
        registerProperties()
    }

    /**
     * A single-slot cache for the last device and version asked for, so alternating between two
     * devices rebuilds the state on every call.
     */
    private var dpState: DpState? = null

    private fun getCurrentState(bean: T, version: Long, update: Boolean, tag: String): DpState {
        val id = mapper.getId(bean)
        val state = dpState
        // Rebuild when there is no cache, the version differs from the cached tag, or the id
        // differs. Example: getSwitchStatus(A, 5) builds, getSwitchType(A, 5) reuses it, and
        // getSwitchStatus(B, 5) rebuilds.
        if (state == null || version != state.tag || id != dpState?.id) {
            if (update) {
                val newState = createDpState(bean, id, version, update(bean))
                dpState = newState
                return newState
            }
            val parser = getParser(bean)
            if (parser != null) {
                val newState = createDpState(bean, id, version, parser)
                dpState = newState
                return newState
            }
            // With no parser, an empty state tagged -1 is cached, so any later version other than
            // -1 misses the cache and tries again.
            val emptyState = DpState(id, -1, 0, -9999, null, null, null)
            dpState = emptyState
            return emptyState
        }
        return dpState!!
    }

    /**
     * Each getter passes update = true, so a cache miss always rebuilds from update(bean).
     */
    fun getSwitchIds(bean: T, version: Long): List<String>? {
        val ids = getCurrentState(bean, version, true, "getSwitchIds").switchDpIds
        return ids
    }

    fun getSwitchStatus(bean: T, version: Long): Int {
        val switchStatus = getCurrentState(bean, version, true, "getSwitchStatus").switchStatus
        return switchStatus
    }

    fun getSwitchType(bean: T, version: Long): Int {
        val switchType = getCurrentState(bean, version, true, "getSwitchType").switchType
        return switchType
    }

    fun getOperateDp(bean: T, version: Long): List<ClientDpUiBean>? {
        return getCurrentState(bean, version, true, "getOperateDp").operates
    }

    fun getDisplayDp(bean: T, version: Long): List<SensorUIBean>? {
        return getCurrentState(bean, version, true, "getDisplayDp").displays
    }

    private fun createDpState(bean: T, deviceId: String, version: Long, dps: IDeviceDpParser): DpState {
        L.d("DpTest2", "create ${deviceId} dp state")
        // Without a switch dp, the status defaults to 0 and the type to -9999.
        val switchStatus = dps.switchDp?.switchStatus ?: 0
        val switchType = dps.switchDp?.switchType ?: -9999
        // One timestamp is shared by every translate call in this build.
        val timeStamp = SystemClock.elapsedRealtimeNanos()
        // The mapper must return a Boolean for "_online_"; any other value, including null, makes
        // this cast throw.
        val isOnline = mapper.getProperty(bean, "_online_", version) as Boolean
        // The translator gets the id without its home prefix, while parentId below keeps the full
        // deviceId.
        val id = removeHomePrefix(deviceId)
        val operableDp = dps.operableDp.mapIndexed { index, parser ->
            val dp = ClientDpUiBean()
            dp.switchStatus = switchStatus
            // status uses the quick-operation text and displayStatus the normal text; both are
            // null when the config has no dpTranslatorManager.
            dp.status = config.dpTranslatorManager?.translate(
                id,
                timeStamp,
                parser as IDpParser<Any>,
                parser.displayStatusForQuickOp
            )
            dp.displayStatus =
                config.dpTranslatorManager?.translate(
                    id,
                    timeStamp,
                    parser as IDpParser<Any>,
                    parser.displayStatus
                )
            dp.title = parser.displayTitle
            dp.parentId = deviceId
            dp.online = isOnline
            dp.id = parser.dpId
            dp.index = index
            // Only a show type of exactly "bool" marks the dp as boolean.
            dp.boolDp = "bool" == parser.dpShowType
            dp.iconFontContent = fontService?.getIconFontContent(parser.iconFont)
            dp
        }

        val displayDp = dps.displayDp.map { parser ->
            val dp = SensorUIBean()
            dp.dpId = parser.dpId
            dp.icon = parser.iconFont
            L.d("DpTest2", "convert ${deviceId} dp ${parser.dpId}")
            dp.content = config.dpTranslatorManager?.translate(
                id,
                timeStamp,
                parser as IDpParser<Any>,
                parser.displayStatus
            )
            dp
        }

        // The tag is the requested version, which getCurrentState compares on the next call.
        return DpState(
            deviceId,
            version,
            switchStatus,
            switchType,
            operableDp,
            displayDp,
            dps.switchDp?.switchDpIds
        )
    }

    abstract fun getParser(data: T): IDeviceDpParser?
    abstract fun update(data: T): IDeviceDpParser
    abstract fun removeDeviceParseBean(data: T)
}
