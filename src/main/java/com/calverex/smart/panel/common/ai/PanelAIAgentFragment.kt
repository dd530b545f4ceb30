package com.calverex.smart.panel.common.ai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.calverex.smart.ai.assistant.data.PanelAgentInfo

/**
 * The panel's AI agent area, attached by [AIAgentAddOnImpl] into the panel's add-on container: it
 * keeps the panel arguments and agents, and the floating, pull-down and theme states that the
 * add-on sets; its view shows the legacy floating agent.
 */
class PanelAIAgentFragment : Fragment() {

    var floatingAgentDisabled = false
        private set
    var pullDownAgentDisabled = false
        private set
    var pullingSuppressed = false
        private set
    var darkMode: Boolean? = null
        private set

    val agentInfo: PanelAgentInfo?
        get() = arguments?.getSerializable(ARG_AGENT_INFO) as? PanelAgentInfo

    fun setFloatingAgentDisabled(disabled: Boolean) {
        floatingAgentDisabled = disabled
        floatingAgentDisabledChanged(disabled)
    }

    fun setPullDownAgentDisabled(disabled: Boolean) {
        pullDownAgentDisabled = disabled
    }

    fun suppressPulling(suppressed: Boolean) {
        pullingSuppressed = suppressed
    }

    fun setDarkMode(darkMode: Boolean) {
        this.darkMode = darkMode
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return createFloatingAgentView(inflater.context)
    }

    companion object {
        private const val ARG_AGENT_INFO = "agent_info"

        fun create(args: Bundle, agentInfo: PanelAgentInfo): PanelAIAgentFragment {
            val fragment = PanelAIAgentFragment()
            fragment.arguments = Bundle(args).apply { putSerializable(ARG_AGENT_INFO, agentInfo) }
            return fragment
        }
    }
}
