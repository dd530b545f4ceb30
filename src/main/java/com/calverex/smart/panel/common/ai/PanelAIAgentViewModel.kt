/*
 * Turns a caller-supplied ProductAIInfoBean into two LiveData configs, one for the pull-down agent
 * list and one for the floating agent. It also turns agent taps into RouterEvent values for the UI
 * to route. init must run before onAIAgentClick or either disable toggle, because those read
 * lateinit fields. The disable flags are folded into each config's enabled bit at init and again
 * whenever a flag changes.
 */
package com.calverex.smart.panel.common.ai

import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.panel.common.ai.utils.StatUtils

/**
 * PanelAIAgentViewModel
 *
 * @Description AI设备-拉取AI智能体 ViewModel
 */
class PanelAIAgentViewModel : ViewModel() {
    private lateinit var miniAppArgsParser: MiniAppArgsParser // 介入方参数解析
    private lateinit var agentsInfo: ProductAIInfoBean // 介入方指定的数据
    /**
     * Kept as a field so that both handleAIAgentsResult and the later toggles apply it.
     */
    private var pullDownAgentsDisabled = false // 拉取下拉的智能体列表控制状态, 当下拉的智能体控件不可用时，设置为true
    private var floatingAgentDisabled = false // 拉取浮动的智能体列表控制状态, 当浮动智能体控件不可用时，设置为true
    val floatingAgentConfig = MutableLiveData<FloatingAgentConfig?>(null) // 浮动智能体
    val pullDownAgentsConfig = MutableLiveData<PullDownAgentsConfig?>(null) // 业务介入方-智能体
    val routerEvent = MutableLiveData<RouterEvent?>(null)

    /**
     * 初始化
     *
     * @param miniAppArgs 介入方我们原始参数对象
     * @param agentsInfo 介入方指定 智能体数据
     */
    fun init(miniAppArgs: MiniAppArgsParser, agentsInfo: ProductAIInfoBean) {
        miniAppArgsParser = miniAppArgs
        this.agentsInfo = agentsInfo
        handleAIAgentsResult(agentsInfo)
    }

    /**
     * 处理智能体返回结果
     */
    private fun handleAIAgentsResult(agentsInfo: ProductAIInfoBean) {
        // 处理下拉智能体列表
        pullDownAgentsConfig.value = if (!agentsInfo.projectList.isNullOrEmpty()) {
            // A null or empty project list yields a disabled config with default values for the
            // other fields.
            PullDownAgentsConfig(!pullDownAgentsDisabled, agentsInfo.dropDownText, agentsInfo.projectList)
        } else {
            PullDownAgentsConfig(false)
        }
        // 处理浮动logo, 展示与否
        floatingAgentConfig.value = if (agentsInfo.floatProject != null) {
            // floatEnabled is numeric; any non-zero value counts as on, and only if the floating
            // widget is not disabled.
            FloatingAgentConfig(agentsInfo.floatEnabled != 0 && !floatingAgentDisabled, agentsInfo.floatProject)
        } else {
            FloatingAgentConfig(false)
        }
    }

    /**
     * 智能体点击事件
     */
    fun onAIAgentClick(agent: ProductAIAgentInfoBean){
        // 上报数据
        StatUtils.event("thing_pgFMrMeVTZWNgXCubnEya45RIMK2RFLJ", miniAppArgsParser.originalArgs)
        // The stat event is reported before routing, with the caller's original args.
        openMiniApp(agent)
    }

    /**
     * 打开 godzilla小程序 或链接
     */
    private fun openMiniApp(data: ProductAIAgentInfoBean) {
        // 有链接时按链接跳转
        if (!data.link.isNullOrEmpty()) {
            // Link route: pid, homeId and deviceId are appended as query parameters, and any
            // parameters already in the link are kept.
            val builder: Uri.Builder = Uri.parse(data.link).buildUpon()
            builder.appendQueryParameter("pid", miniAppArgsParser.pid)
            builder.appendQueryParameter("homeId", miniAppArgsParser.homeId.toString())
            builder.appendQueryParameter("deviceId", miniAppArgsParser.deviceId)
            val url: Uri = builder.build()
            val routeUrl = url.toString()
            routerEvent.value = RouterEvent(routeUrl)
        } else {
            val miniParam = Bundle()
            // Without a link, the route is "godzilla" plus miniProgramId as authority. The route
            // and parameters travel in a Bundle, with homeId stored as a long.
            val url = Uri.Builder().scheme("godzilla").authority(data.miniProgramId).toString()
            miniParam.putString("url", url)
            miniParam.putString("deviceId", miniAppArgsParser.deviceId)
            miniParam.putString("pid", miniAppArgsParser.pid)
            miniParam.putLong("homeId", miniAppArgsParser.homeId)
            miniParam.putString("aiPtChannel", data.aiPtChannel)
            routerEvent.value = RouterEvent("miniApp", miniParam)
        }
    }

    /**
     * 拉取浮动的智能体列表控制状态
     *
     * @param disabled 当浮动智能体控件不可用时，设置为true
     */
    fun onFloatingAgentDisabled(disabled: Boolean) {
        if (floatingAgentDisabled != disabled) {
            floatingAgentDisabled = disabled
            // copy replaces only the first (enabled) field and keeps floatProject. It is a no-op
            // while the value is null, but init always sets a non-null value.
            floatingAgentConfig.value = floatingAgentConfig.value?.copy(agentsInfo.floatEnabled != 0 && !disabled)
        }
    }

    /**
     * 拉取下拉的智能体列表控制状态
     *
     * @param disabled 当下拉的智能体控件不可用时，设置为true
     */
    fun onPullDownAgentDisabled(disabled: Boolean) {
        if (pullDownAgentsDisabled != disabled) {
            pullDownAgentsDisabled = disabled
            // The pull-down list stays disabled when projectList is empty, even if the disable
            // flag is cleared.
            pullDownAgentsConfig.value = pullDownAgentsConfig.value?.copy(!disabled && !agentsInfo.projectList.isNullOrEmpty())
        }
    }
}
