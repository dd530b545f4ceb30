package com.calverex.smart.panel.common.service

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panel.common.admob.AdmobAddOnImpl
import com.calverex.smart.panel.common.ai.AIAgentAddOnImpl
import com.calverex.smart.panel.common.ai.AIAgentBarAddOnImpl
import com.calverex.smart.panel.common.api.addon.AIAgentAddOn
import com.calverex.smart.panel.common.api.addon.AIAgentBarAddOn
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.CdmKeepAliveAddOnProvider
import com.calverex.smart.panel.common.api.addon.PanelAddOn
import com.calverex.smart.panel.common.risk.RiskTipAddOnImpl

/**
 * AddOn 工厂类
 *
 * 职责：统一管理和创建所有 AddOn 实例
 *
 * 设计原则：
 * 1. 必需 AddOn：始终加载
 *    - RiskTipAddOn：风险提示
 *    - AdmobAddOn：广告
 *    - CdmKeepAlive AddOn：由服务提供时加载
 *
 * 2. 可选 AddOn：按需加载的扩展功能 AddOn
 *    - AIAgentAddOn：AI Agent
 *    - AIAgentBarAddOn：AI Agent 快捷栏
 *
 */
class AddOnFactory {

    companion object {
        private const val TAG = "AddOnFactory"
    }

    /**
     * 创建必需的 AddOn 以及指定的可选 AddOn 实例
     *
     * @param env AddOn 环境
     * @param include 需要加载的可选 AddOn 类型（为 null 时不加载可选 AddOn）
     * @return AddOn 列表
     */
    fun createAddOns(env: AddOnEnv, include: Set<Class<out PanelAddOn>>? = null): List<PanelAddOn> {
        // Required add-ons always come first in the list, followed by optional ones in the fixed
        // order of the checks below.
        return createRequiredAddOns(env) + createOptionalAddOns(env, include)
    }

    /**
     * 创建必需的 AddOn（始终加载的 AddOn）
     */
    private fun createRequiredAddOns(env: AddOnEnv): List<PanelAddOn> {
        val addOns = mutableListOf<PanelAddOn>()

        // 1. 风险提示 AddOn
        addOns.add(RiskTipAddOnImpl())

        // 2. 广告 AddOn
        addOns.add(AdmobAddOnImpl())

        // Null when no provider service is registered, the provider returns null or a non-add-on,
        // or the lookup throws; the list then holds only the two fixed add-ons.
        createCdmKeepAliveAddOn()?.let {
            addOns.add(it)
        }

        return addOns
    }

    @Suppress("UNCHECKED_CAST")
    private fun createCdmKeepAliveAddOn(): PanelAddOn? {
        // Any exception from lookup or creation is logged and turned into null, so one failing
        // provider never stops the other add-ons from loading.
        return runCatching {
            val provider = MicroServiceManager.getInstance()
                .findServiceByInterface(CdmKeepAliveAddOnProvider::class.java.name) as? CdmKeepAliveAddOnProvider
            val addOn = provider?.create()
            // The cast checks only PanelAddOn itself; the AddOnEnv type argument is erased and
            // cannot be checked at runtime.
            addOn as? PanelAddOn
        }.onFailure {
            L.w(TAG, "createCdmKeepAliveAddOn failed: ${it.message}")
        }.getOrNull()
    }

    /**
     * 创建可选的 AddOn（按需加载的扩展功能 AddOn）
     * 仅创建 include 中包含的 AddOn
     */
    private fun createOptionalAddOns(
        env: AddOnEnv,
        include: Set<Class<out PanelAddOn>>? = null
    ): List<PanelAddOn> {
        val addOns = mutableListOf<PanelAddOn>()
        // Matching is by the exact interface Class object; an implementation class in include does
        // not match. A null or empty include yields an empty list.
        if (include?.contains(AIAgentAddOn::class.java) == true) {
            addOns.add(AIAgentAddOnImpl())
        }
        if (include?.contains(AIAgentBarAddOn::class.java) == true) {
            addOns.add(AIAgentBarAddOnImpl())
        }
        return addOns
    }
}
