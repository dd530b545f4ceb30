/*
 * Sets the text of Matter hints on home list cards from each device's controllable flag and ACL
 * sync status. run finds Matter devices in the cached data source, initialises the fabric when the
 * relation id is nonzero, and queries fabric nodes through a NodeCallback that receives this
 * repository. Both fusion overloads read the shared nodes map and aclWriter.aclStatus. They clear
 * each MatterHint, then pick the limited-sync notice, the limited control alert or the plain
 * control alert.
 */
package com.calverex.smart.device.list.data.manager

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.MatterHint
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.ext.getStringGlobal
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.device.list.api.util.SimpleDataCallback
import com.calverex.smart.device.list.data.R
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin

class MatterDeviceRepository : ISingleMinorDataRepository {

    /**
     * May resolve to null; run and the list fusion return early in that case.
     */
    private val plugin by lazy { PluginManager.service<IThingMatterDevicePlugin>(
        IThingMatterDevicePlugin::class.java) }

    private val config by lazy { serviceOf<AbsDeviceListService>()!!.deviceListConfig }

    /**
     * Receives the fabric manager only when the plugin is present; otherwise it receives null.
     */
    internal val aclWriter by lazy { AclWriter(plugin?.fabricManager) }

    private val unSyncedTipLimited by lazy { getStringGlobal(R.string.device_list_third_matter_acl_notice_limited) }

    private val unControllableTip by lazy { getStringGlobal(R.string.device_list_third_matter_control_alert) }

    private val unControllableTipLimited by lazy { getStringGlobal(R.string.device_list_third_matter_control_alert_limited) }

    /**
     * Device id to controllable flag; fusion treats a missing id as controllable.
     */
    internal val nodes by lazy { HashMap<String, Boolean>() }

    override fun name(): String {
        return "MatterDeviceRepository"
    }

    override fun fusion(list: Map<String, HomeItemUIBean>) {
        plugin ?: return

        logDevList("MatterDeviceRepository => fusion start------")
        list.values.forEach {
            if (it.deviceCardHint is MatterHint) {
                val hint = it.deviceCardHint
                if (hint != null) {
                    // The hint is cleared first, so a card with no ACL status, or a controllable
                    // card that is not over the limit, ends up with no hint.
                    hint.hint = null
                    val devId = ConfigUtil.parseDevIdFromUIBeanId(it.id)
                    // Defaults to true, so devices without a node entry only ever get the
                    // limited-sync notice.
                    val control = nodes[devId] ?: true
                    val aclStatus = aclWriter.aclStatus[devId]
                    if (aclStatus != null) {
                        if (control) {
                            // A controllable device is flagged only when the user is admin and the
                            // ACL is over the limit; a non-admin over the limit gets no hint.
                            if (config.relationManager.isAdmin && aclStatus.isOverLimit) {
                                logDevList("MatterDeviceRepository => $devId :: control:true, beyond limit:true")
                                hint.hint = unSyncedTipLimited
                            }
                        } else {
                            // A device that cannot be controlled always gets an alert; the limited
                            // variant is used when the ACL is over the limit.
                            logDevList("MatterDeviceRepository => $devId :: control:false, beyond limit:${aclStatus.isOverLimit}")
                            if (aclStatus.isOverLimit) {
                                hint.hint = unControllableTipLimited
                            } else {
                                hint.hint = unControllableTip
                            }
                        }
                    }
                }
            }
        }
        logDevList("MatterDeviceRepository => fusion end------")
    }

    /**
     * Uses the same hint rules as the list overload for one card, but does not check whether the
     * plugin is present.
     */
    override fun fusion(data: HomeItemUIBean) {
        logDevList("MatterDeviceRepository => fusion signle start------")
        if (data.deviceCardHint is MatterHint) {
            val hint = data.deviceCardHint
            if (hint != null) {
                hint.hint = null
                val devId = ConfigUtil.parseDevIdFromUIBeanId(data.id)
                val control = nodes[devId] ?: true
                val aclStatus = aclWriter.aclStatus[devId]
                if (aclStatus != null) {
                    if (control) {
                        if (config.relationManager.isAdmin && aclStatus.isOverLimit) {
                            logDevList("MatterDeviceRepository => $devId :: control:true, beyond limit:true")
                            hint.hint = unSyncedTipLimited
                        }
                    } else {
                        logDevList("MatterDeviceRepository => $devId :: control:false, beyond limit:${aclStatus.isOverLimit}")
                        if (aclStatus.isOverLimit) {
                            hint.hint = unControllableTipLimited
                        } else {
                            hint.hint = unControllableTip
                        }
                    }
                }
            }
        }
        logDevList("MatterDeviceRepository => fusion signle end------")
    }

    override fun destroy() {
        aclWriter.destroy()
    }

    override fun run() {
        plugin ?: return

        // Devices are resolved from the cache source only, not fetched fresh.
        val sources = config.dataSourceResolver.resolveDevice(
            config.deviceListDataSourceProvider.provideCacheSource()
        )

        // Does nothing when no cached device is Matter.
        sources.filter { it.isMatter }.takeIf { it.isNotEmpty() }?.also { matter ->
            logDevList("MatterDeviceRepository => init fabric")
            // A null or zero relation id skips fabric initialisation, but the node query below
            // still runs.
            config.relationManager.relationId()?.takeIf { it != 0L }?.let { id ->
                plugin.fabricManager.initFabric(
                    MicroContext.getApplication(),
                    id,
                    SimpleDataCallback()
                )
            }

            // query fabric nodes of all matter devices; third-party matter ids go to the callback
            plugin.fabricManager.getDevicesFabricNodes(
                matter.map { it.devId }.toSet(),
                NodeCallback(this, matter.filter { it.isTripartiteMatter }.map { it.devId })
            )
        }
    }

    /**
     * A bitmask that MinorDataEventHandler matches against event codes; 256 matches only events
     * whose bits are all within 256, which that handler logs as the refresh-end trigger.
     */
    override fun triggerTiming(): Int {
		return 256
    }
}
