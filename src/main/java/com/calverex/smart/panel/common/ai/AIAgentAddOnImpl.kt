/*
 * Attaches a PanelAIAgentFragment to each entered binding, but only when the panel arguments carry
 * a qualifying agent info. The dark-mode and disable/suppress flags are kept in fields so that a
 * fragment attached later starts with the current state. The setters can be called from any
 * thread: on the main thread they apply at once, and otherwise they post to a main-looper handler.
 * They change a field only when the value differs and then push it to the fragment found by tag in
 * each binding still entered. onEnter and onExit keep that list of bindings.
 */
package com.calverex.smart.panel.common.ai

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.calverex.smart.ai.assistant.data.PanelAgentInfo
import com.calverex.smart.panel.common.api.addon.AIAgentAddOn
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.AddOnEnvPropertyKey
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow

class AIAgentAddOnImpl : AIAgentAddOn {

    /**
     * Holds the bindings between onEnter and onExit; only their fragments receive later flag or
     * theme changes.
     */
    private val contextList = mutableListOf<AddOnBinding>()

    /**
     * Stays null until a theme value arrives; while null, bindFragment skips setDarkMode, and the
     * first value always differs and is stored.
     */
    private var darkMode: Boolean? = null

    private var env: AddOnEnv? = null

    /**
     * Combined with floatingDisabled by OR, so either flag being true disables the floating agent
     * on fragments.
     */
    private var floatingIgnored = false

    private var floatingDisabled = false

    private var pullDownDisabled = false

    /**
     * Non-null only when onCreateAddOn accepted the agent in a panel; while it is null, onEnter
     * attaches no fragment.
     */
    private var aiAgentInfo: PanelAgentInfo? = null

    private var pullDownSuppressed: Boolean = false

    companion object {
        private const val AGENT_FRAGMENT_TAG = "aiAgent"
    }

    override fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle) {
        if (addOnBinding.env.isPanel) {
            // The safe cast gives null for a missing or differently typed value, which skips
            // binding entirely.
            val agentInfo = addOnBinding.arguments.getSerializable("agent_info") as? PanelAgentInfo
            // Only bind the agent when it offers a pull-down entry or a standalone agent of type 1
            if (agentInfo != null && (agentInfo.pullDown != null || agentInfo.standalone?.type == 1)) {
                this.aiAgentInfo = agentInfo
                // Dark mode is read only for an accepted agent; with no bindings entered yet, this
                // only records the value for later fragments.
                if (properties.containsKey("darkMode")) {
                    val darkMode = properties.getBoolean("darkMode")
                    onEnvThemeChanged(darkMode)
                }
            }
        }
        // Stored for every environment, panel or not, because getContainerId reads it.
        this.env = addOnBinding.env
    }

    override fun onEnvPropertiesChanged(@AddOnEnvPropertyKey propKey: String, propValue: Any?) {
        // A missing or non-Boolean value is treated as false, i.e. light mode.
        when (propKey) {
            "darkMode" -> onEnvThemeChanged(propValue as? Boolean ?: false)
        }
    }

    override fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow) {
        // The binding is added before binding the fragment, so later flag changes reach this new
        // fragment as well.
        contextList.add(addOnBinding)
        aiAgentInfo?.let { bindFragment(addOnBinding, it) }
        startFlow.proceed()
    }

    override fun onExit(addOnBinding: AddOnBinding) {
        contextList.remove(addOnBinding)
    }

    override fun setPullDownAgentDisabled(disabled: Boolean) {
        // The comparison is repeated inside the posted block, so it tests the state when it runs;
        // two posted calls with true leave the second as a no-op.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            if (pullDownDisabled != disabled) {
                pullDownDisabled = disabled
                contextList.forEach {
                    (it.find(AGENT_FRAGMENT_TAG) as? PanelAIAgentFragment)?.setPullDownAgentDisabled(disabled)
                }
            }
        } else {
            mainHandler.post {
                if (pullDownDisabled != disabled) {
                    pullDownDisabled = disabled
                    contextList.forEach {
                        (it.find(AGENT_FRAGMENT_TAG) as? PanelAIAgentFragment)?.setPullDownAgentDisabled(disabled)
                    }
                }
            }
        }
    }

    override fun setFloatingAgentDisabled(disabled: Boolean) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            if (floatingDisabled != disabled) {
                floatingDisabled = disabled
                contextList.forEach {
                    (it.find(AGENT_FRAGMENT_TAG) as? PanelAIAgentFragment)?.setFloatingAgentDisabled(disabled || floatingIgnored)
                }
            }
        } else {
            mainHandler.post {
                if (floatingDisabled != disabled) {
                    floatingDisabled = disabled
                    contextList.forEach {
                        (it.find(AGENT_FRAGMENT_TAG) as? PanelAIAgentFragment)?.setFloatingAgentDisabled(disabled || floatingIgnored)
                    }
                }
            }
        }
    }

    /**
     * This is tracked separately from pullDownDisabled and is forwarded to the fragment's own
     * suppressPulling.
     */
    override fun suppressPulling(suppressed: Boolean) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            if (pullDownSuppressed != suppressed) {
                pullDownSuppressed = suppressed
                contextList.forEach {
                    (it.find(AGENT_FRAGMENT_TAG) as? PanelAIAgentFragment)?.suppressPulling(suppressed)
                }
            }
        } else {
            mainHandler.post {
                if (pullDownSuppressed != suppressed) {
                    pullDownSuppressed = suppressed
                    contextList.forEach {
                        (it.find(AGENT_FRAGMENT_TAG) as? PanelAIAgentFragment)?.suppressPulling(suppressed)
                    }
                }
            }
        }
    }

    override fun onDestroyAddOn() {

    }

    override fun getContainerId(miniappId: String): Int? {
        // Matches only when env is a MiniApp with the same id; a panel env or another id returns
        // null, as does a missing "default" container.
        return if ((env as? AddOnEnv.MiniApp)?.miniAppId == miniappId) {
            env?.viewContainerIds?.get("default")
        } else {
            null
        }
    }

    /**
     * The early return skips redundant fragment updates when the theme has not actually changed.
     */
    private fun onEnvThemeChanged(darkMode: Boolean) {
        if (this.darkMode == darkMode) {
            return
        }
        this.darkMode = darkMode
        contextList.forEach {
            (it.find(AGENT_FRAGMENT_TAG) as? PanelAIAgentFragment)?.setDarkMode(darkMode)
        }
    }

    private fun bindFragment(addOnBinding: AddOnBinding, agentInfo: PanelAgentInfo) {
        // A fresh fragment is configured with every current flag before attach, so it starts in
        // sync with the other bindings.
        val fragment = PanelAIAgentFragment.create(addOnBinding.arguments, agentInfo)
        fragment.setFloatingAgentDisabled(floatingDisabled || floatingIgnored)
        fragment.setPullDownAgentDisabled(pullDownDisabled)
        fragment.suppressPulling(pullDownSuppressed)
        darkMode?.let { fragment.setDarkMode(it) }
        addOnBinding.attach(fragment, AGENT_FRAGMENT_TAG)
    }

    /**
     * The main-looper handler is created on first use, i.e. the first setter call made off the
     * main thread.
     */
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    private fun runInMainThread(action: () -> Unit) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            action()
        } else {
            mainHandler.post { action() }
        }
    }
}
