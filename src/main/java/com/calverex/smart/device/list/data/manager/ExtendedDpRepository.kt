/*
 * Keeps the device list's dp translator in step with the rules held by the extended dp service.
 * Construction registers a change observer and loads all current rules without a cache refresh.
 * runEx asks the service to query capabilities for the codes, biz id and biz type in its bundle.
 * Each rule change removes the old rule at once and queues a notification; onComplete reloads
 * every rule, refreshes the cache, then runs the queue, which posts an extended_dp_change block to
 * the main thread. destroy unregisters the observer.
 */
package com.calverex.smart.device.list.data.manager

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.device.list.api.bean.dp.DpTranslateRuleWrapper
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDpTranslatorManager
import com.calverex.smart.device.list.api.data.minor.IMinorDataRepositoryEx
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.listener.DeviceListDataManager
import com.calverex.smart.dp.extended.AbsExtendedDpService
import com.calverex.smart.dp.extended.RuleChangeCallback
import com.calverex.smart.dp.extended.bean.DpTranslateRule
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class ExtendedDpRepository : IMinorDataRepositoryEx {

    private val relationManager: IRelationManager by lazy {
        serviceOf(AbsDeviceListService::class)!!.deviceListConfig.relationManager
    }

    internal val dpTranslator: IDpTranslatorManager by lazy {
        serviceOf(AbsDeviceListService::class)!!.deviceListConfig.dpTranslatorManager
    }

    override fun name(): String {
        return "DpAddedService"
    }

    override fun run() {
    }

    override fun runEx(bundle: Bundle?) {
        val codes = bundle?.getStringArrayList("codes")
        val id = bundle?.getString("bizId")
        val type = bundle?.getString("bizType")

        // All three bundle values must be present; otherwise no query is made, and the same holds
        // when bundle is null.
        if (codes != null && id != null && type != null) {
            logDevList("DpAddedService => start request")
            serviceOf(AbsExtendedDpService::class)?.queryCapability(codes, id, type, relationManager.relationId())
        }
    }

    override fun fusion(list: Map<String, HomeItemUIBean>) {
    }

    override fun triggerTiming(): Int {
        return 268435456
    }

    override fun destroy() {
        serviceOf(AbsExtendedDpService::class)?.removeObserver(callback)
    }

    private val pendingActions by lazy {
        arrayListOf<Runnable>()
    }

    private val callback : RuleChangeCallback by lazy {
        object : RuleChangeCallback {
            override fun onRuleChanged(bizId: String, newRule: DpTranslateRule?, oldRule: DpTranslateRule?) {
                // The replacement rule is not added here; it arrives with the full reload in
                // onComplete.
                oldRule?.let {
                    dpTranslator.removeDpTranslateRule(DpTranslateRuleWrapper(it))
                }
                pendingActions.add(Runnable {
                    // Falls back to the old rule's id so that a removed rule (newRule null) still
                    // notifies; with neither id the action does nothing.
                    val id = newRule?.originId ?: oldRule?.originId
                    if (id != null) {
                        val main = Handler(Looper.getMainLooper())
                        main.post {
                            serviceOf(AbsHomeCommonLogicService::class)?.let {
                                val block = Bundle().apply {
                                    putString("capability", newRule?.capability ?: oldRule?.capability)
                                    putString("id", id)
                                }
                                it.executeBlock("extended_dp_change", block)
                            }
                        }
                    }
                })
            }

            override fun onComplete(bizId: String) {
                (serviceOf(AbsExtendedDpService::class))?.let {
                    addAllRules(it.allRules)
                }
                // Queued actions run only after the rules are reloaded, and the list is then
                // cleared so each change notifies once.
                pendingActions.forEach { it.run() }
                pendingActions.clear()
            }

        }
    }

    /**
     * This block must stay below the callback and pendingActions declarations: property
     * initializers run in order, so reading callback earlier would hit a delegate that is not yet
     * set.
     */
    init {
        (serviceOf(AbsExtendedDpService::class))?.let {
            it.addObserver(callback)
            // update = false skips DeviceListDataManager.updateCache during construction.
            addAllRules(it.allRules, update = false)
        }
    }

    private fun addAllRules(allRules: Collection<DpTranslateRule>, update: Boolean = true) {
        dpTranslator.addDpTranslateRules(allRules.map { DpTranslateRuleWrapper(it) })
        if (update) {
            DeviceListDataManager.updateCache()
        }
    }
}
