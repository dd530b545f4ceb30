/*
 * Adds an AI assistant bar to a host screen (a device panel or a mini app) as an add-on.
 * onCreateAddOn checks support, then builds one of two controllers depending on env.isPanel, calls
 * setUp, and applies the starting orientation and dark mode from the properties bundle. Later
 * property changes go to the same controller through onEnvPropertiesChanged, and onDestroyAddOn
 * tears it down. The panel controller places the bar view in a named container, hides it in
 * landscape or when the RN page count is not one, and restarts the host when the agent type
 * changes. The mini app controller instead receives bar params from UI extra data published for
 * its mini app id.
 */
package com.calverex.smart.panel.common.ai

import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.Observer
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppUiStateService
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.api.utils.Tag
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppInterfaceService
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.ai.assistant.api.AIBarShowStyleChangeObserver
import com.calverex.smart.ai.assistant.data.AIBarShowStyle
import com.calverex.smart.ai.assistant.data.AIBarSupportSource
import com.calverex.smart.ai.assistant.data.PanelAgentInfo
import com.calverex.smart.ai.assistant.data.RNAIBarSource
import com.calverex.smart.ai.assistant.data.RNMiniAppAIBarSource
import com.calverex.smart.ai.assistant.data.StandaloneAgent
import com.calverex.smart.ai.assistant.view.AIBarParams
import com.calverex.smart.ai.assistant.view.AICircleBarTouchListener
import com.calverex.smart.ai.assistant.view.IAIBarView
import com.calverex.smart.ai.assistant.view.IAIBarViewGroup
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.common.api.addon.AIAgentAddOn
import com.calverex.smart.panel.common.api.addon.AIAgentBarAddOn
import com.calverex.smart.panel.common.api.addon.AddOnBinding
import com.calverex.smart.panel.common.api.addon.AddOnEnv
import com.calverex.smart.panel.common.api.addon.AddOnStartFlow
import com.calverex.smart.panelapi.AbsRNLayoutService
import com.calverex.smart.panelapi.RNPageMonitor

class AIAgentBarAddOnImpl : AIAgentBarAddOn, Loggable by Tag("AIAgentBarAddOn") {

    /**
     * Stays null when the bar is unsupported, there is no context, agent info is missing, the
     * agent type is unknown or the service returns no view; every later use goes through ?. so
     * these cases become no-ops.
     */
    private var aiBarController: AIBarController? = null
    /**
     * Looked up once on first use; if it is null, no bar view is produced and the panel support
     * check returns false.
     */
    private val aiAssistantEnableService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<AIAssistantEnableService>(
            AIAssistantEnableService::class.java.name
        )
    }

    override fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle) {
        // For non-panel environments canShowAIBar returns true, so only panels are filtered here.
        if (!canShowAIBar(addOnBinding)) {
            if (isEnabled(LogType.D)) {
                logD("Skip show ai agent: not supported")
            }
            return
        }
        // Without a context no controller is created.
        aiBarController = addOnBinding.context?.let { context ->
            if (addOnBinding.env.isPanel) {
                // The agent info is read from the binding arguments under "agent_info"; a missing
                // value or one of another type skips the bar.
                val info = addOnBinding.arguments.getSerializable("agent_info") as? PanelAgentInfo
                if (info == null) {
                    if (isEnabled(LogType.D)) {
                        logD("Skip show panel agent: not found")
                    }
                    null
                } else {
                    if (isEnabled(LogType.D)) {
                        logD("Panel agent info: ${info.standalone}")
                    }
                    // agent type 2 floats over the panel, type 3 is appended at the bottom
                    val aiBarView = when (info.standalone?.type) {
                        2 -> {
                            aiAssistantEnableService?.getDevicePanelAIBarViewByStyle(context, AIBarShowStyle.FLOAT)
                        }

                        3 -> {
                            aiAssistantEnableService?.getDevicePanelAIBarViewByStyle(context, AIBarShowStyle.APPEND)
                        }

                        else -> null
                    }
                    aiBarView?.let {
                        // requireNotNull cannot fail here, because a null standalone already fell
                        // into the else branch and gave no view; the true flag lets APPEND bars
                        // start the RN page monitor.
                        PanelAIBarController(addOnBinding, it, requireNotNull(info.standalone), true)
                    }
                }
            } else {
                // Outside panels the bar view is requested without a style choice.
                aiAssistantEnableService?.getAIBarView(context)?.let {
                    SmartMiniAppAIBarController(addOnBinding, it)
                }
            }
        }
        // setUp runs first so the view is attached before the initial hooks fire; e.g. orientation
        // 2 (landscape) differs from the default portrait, so updateAIBarState(2, -1) hides the
        // bar immediately.
        aiBarController?.apply {
            setUp()
            if (properties.containsKey("orientation")) {
                setOrientation(properties.getInt("orientation"))
            }
            if (properties.containsKey("darkMode")) {
                // darkMode starts as null, so the first applyTheme with either Boolean always
                // reaches onThemeChanged.
                applyTheme(properties.getBoolean("darkMode", false))
            }
        }
    }

    override fun onDestroyAddOn() {
        // Clearing the reference turns any later property change into a no-op.
        aiBarController?.destroy()
        aiBarController = null
    }

    override fun onEnvPropertiesChanged(propKey: String, propValue: Any?) {
        if (propKey == "orientation") {
            (propValue as? Int)?.takeIf { aiBarController != null }?.let {
                aiBarController?.setOrientation(it)
            }
        } else if (propKey == "darkMode") {
            // A missing or non-Boolean value is treated as light mode.
            aiBarController?.applyTheme((propValue as? Boolean) ?: false)
        }
    }

    private fun canShowAIBar(addOnBinding: AddOnBinding): Boolean {
        return if (addOnBinding.env.isPanel) {
            isPanelSupportAIBar(addOnBinding)
        } else {
            true
        }
    }

    /**
     * A MiniApp environment is checked by its mini app id; any other panel environment is checked
     * with an RNAIBarSource. A missing service counts as unsupported.
     */
    private fun isPanelSupportAIBar(addOnBinding: AddOnBinding): Boolean {
        return addOnBinding.env.let { env ->
            val aiBarSupportSource: AIBarSupportSource = when (env) {
                is AddOnEnv.MiniApp -> RNMiniAppAIBarSource(
                    env.miniAppId
                )

                else -> RNAIBarSource("")
            }
            aiAssistantEnableService?.isSupportAIBarView(aiBarSupportSource) ?: false
        }
    }

    override fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow) {
        // do nothing
    }

    override fun onExit(addOnBinding: AddOnBinding) {
        // do nothing
    }


    /**
     * Base controller holding the binding and the bar view, tracking attachment, orientation and
     * theme; setOrientation and applyTheme drop repeated values and notify subclasses through the
     * open hooks.
     */
    private abstract class AIBarController(
        protected val addOnBinding: AddOnBinding,
        protected val aiBar: IAIBarView,
    ) {
        protected val panelCommonService: PanelCommonService? by lazy {
            MicroServiceManager.getInstance()
                .findServiceByInterface(PanelCommonService::class.java.name)
        }

        /**
         * Prevents adding the view twice; it is set only after addView has run.
         */
        protected var attached = false
            private set
        /**
         * Starts at portrait, so an initial portrait value triggers no hook.
         */
        protected var orientation = Configuration.ORIENTATION_PORTRAIT
            private set
        /**
         * Null means no theme has been applied yet.
         */
        protected var darkMode: Boolean? = null
            private set

        abstract fun setUp()

        abstract fun destroy()

        protected open fun onOrientationChanged(orientation: Int) {

        }

        protected open fun onThemeChanged(darkMode: Boolean?) {

        }

        /**
         * Bars that are not Views cannot be added and are skipped. For view groups, a touch down
         * turns off pulling on the AIAgentAddOn found through the env token, and up or cancel
         * turns it back on; a missing token or add-on does nothing.
         */
        protected fun attachFloating() {
            if (aiBar !is View || attached) return
            if (aiBar is IAIBarViewGroup) {
                aiBar.setAICircleBarTouchListener(object : AICircleBarTouchListener {
                    override fun onCircleAIBarTouch(motionEventAction: Int) {
                        when (motionEventAction) {
                            MotionEvent.ACTION_DOWN -> {
                                addOnBinding.env.token?.let { panelCommonService?.findAddOn(it, AIAgentAddOn::class.java) }?.suppressPulling(true)
                            }
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                addOnBinding.env.token?.let { panelCommonService?.findAddOn(it, AIAgentAddOn::class.java) }?.suppressPulling(false)
                            }

                            else -> {}
                        }
                    }
                })
            }
            // Without a "safeArea" container the method returns before attached is set, so a later
            // call may try again.
            val container = addOnBinding.findContainerView("safeArea") ?: return
            container.addView(aiBar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            attached = true
        }

        protected fun attachBottom() {
            if (aiBar !is View || attached) return
            // The bottom bar takes the full width and wraps its height.
            val container = addOnBinding.findContainerView("bottom") ?: return
            container.addView(aiBar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            attached = true
        }

        /**
         * An unchanged value returns early, so the hooks fire only on real changes.
         */
        fun setOrientation(newOrientation: Int) {
            if (orientation == newOrientation) return
            orientation = newOrientation
            onOrientationChanged(newOrientation)
        }

        fun applyTheme(isDarkMode: Boolean?) {
            if (darkMode == isDarkMode) return
            darkMode = isDarkMode
            onThemeChanged(isDarkMode)
        }
    }

    /**
     * Panel controller: attaches the view by its fixed style, sends device params, watches RN
     * pages and host resumes, and restarts the host when the cached agent type no longer matches
     * agentInfo.type.
     */
    private class PanelAIBarController(
        addOnBinding: AddOnBinding,
        aiBar: IAIBarView,
        private val agentInfo: StandaloneAgent,
        private val enableBarOnFirstPage: Boolean,
    ) : AIBarController(addOnBinding, aiBar), RNPageMonitor.Listener, AIBarShowStyleChangeObserver,
        Loggable by Tag("PanelAIBarController") {
        private val rnLayoutService by lazy {
            MicroServiceManager.getInstance().findServiceByInterface<AbsRNLayoutService>(
                AbsRNLayoutService::class.java.name
            )
        }
        private val aiAssistantService by lazy {
            MicroServiceManager.getInstance().findServiceByInterface<AIAssistantEnableService>(
                AIAssistantEnableService::class.java.name
            )
        }
        /**
         * Read once from the view; a later style change is handled by restarting the host, not by
         * re-reading this field.
         */
        private val aiBarStyle: AIBarShowStyle
        private var rnPageMonitor: RNPageMonitor? = null
        /**
         * -1 means no page count has arrived yet; updateAIBarState treats any negative count as
         * allowing the bar.
         */
        private var rnPageCount: Int = -1
        /**
         * Last visibility written to the view; it starts true, so the first update writes only
         * when the bar must hide.
         */
        private var aiBarVisible: Boolean = true
        /**
         * The first ON_RESUME is the initial show and is skipped; only later resumes check for
         * changes.
         */
        private var hostFirstResumed = false

        init {
            this.aiBarStyle = aiBar.getAIBarShowStyle()
        }

        /**
         * Attaches with agentKey, or "agent_ai_equipment_management" when it is null, then
         * restarts or rechecks the style on resume and listens for show style changes until
         * destroy unregisters.
         */
        override fun setUp() {
            // layout
            attachToLayout(agentInfo.agent.agentKey ?: "agent_ai_equipment_management")
            // observe host lifecycle
            addOnBinding.host?.lifecycle?.addObserver(
                LifecycleEventObserver { _, event ->
                    when (event) {
                        Lifecycle.Event.ON_RESUME -> {
                            onHostResume()
                        }

                        else -> {
                            // ignore
                        }
                    }
                }
            )
            // register observer
            aiAssistantService?.registerAIBarShowStyleChangeObserver(this)
        }

        private fun attachToLayout(agentKey: String) {
            when (aiBarStyle) {
                AIBarShowStyle.FLOAT -> {
                    attachFloating()
                }
                AIBarShowStyle.APPEND -> {
                    attachBottom()
                    // Only the APPEND style watches RN pages.
                    mayInitRNPageMonitor()
                }
                else -> {}
            }
            // apply params
            val argsParser = MiniAppArgsParser(addOnBinding.arguments)
            // deviceId and pid are sent only when parsed; homeId, a fixed "devicepanel" source and
            // the agent key are always sent.
            aiBar.setAIBarParams(mutableMapOf<String, String>().apply {
                argsParser.deviceId?.let {
                    put("deviceId", it)
                }
                argsParser.pid?.let {
                    put("pid", it)
                }
                put("homeId", argsParser.homeId.toString())
                put("source", "devicepanel")
                put("agentKey", agentKey)
            })
        }

        private fun mayInitRNPageMonitor() {
            // Only RN app hosts whose controller was created with enableBarOnFirstPage set use the
            // monitor.
            if (addOnBinding.env !is AddOnEnv.RnApp || !enableBarOnFirstPage) {
                return
            }
            // The old monitor is stopped before it is replaced, so that only one monitor reports
            // to this listener.
            rnPageMonitor?.stop()
            // A host that is not an Activity yields no monitor.
            rnPageMonitor = (addOnBinding.host as? Activity)?.let {
                rnLayoutService?.createRNPageMonitor(it)
            }
            rnPageMonitor?.start(this)
        }

        /**
         * Only a changed count triggers an update; the new count is passed explicitly because the
         * field is stored afterwards.
         */
        override fun onRNPageUpdate(pages: List<View>) {
            val count = pages.size
            if (rnPageCount != count) {
                updateAIBarState(orientation, count)
                rnPageCount = count
            }
        }

        override fun onOrientationChanged(orientation: Int) {
            updateAIBarState(orientation, rnPageCount)
        }

        override fun onThemeChanged(darkMode: Boolean?) {
            aiBar.setAIBarInputThemeMode(darkMode == true)
        }

        /**
         * Portrait with count 1 is visible, count 2 is hidden, count -1 is visible; landscape is
         * hidden whatever the count.
         */
        private fun updateAIBarState(orientation: Int, rnPageCount: Int) {
            val visible =
                (orientation != Configuration.ORIENTATION_LANDSCAPE && (rnPageCount < 0 || rnPageCount == 1))
            if (aiBarVisible != visible) {
                (aiBar as? View)?.isVisible = visible
                aiBarVisible = visible
            }
        }

        /**
         * The style argument is not used; the decision rests on the cached agent type. Work is
         * moved to the main thread because it touches the host lifecycle and may recreate the
         * Activity.
         */
        override fun onChanged(style: AIBarShowStyle) {
            if (!isAgentStyleChanged()) return
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                handleStyleChange()
            } else {
                Handler(Looper.getMainLooper()).post {
                    handleStyleChange()
                }
            }
        }

        private fun handleStyleChange() {
            // Restarts only while the host is resumed; otherwise the next onHostResume repeats the
            // agent type check.
            if (addOnBinding.host?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
                restartPanel()
            }
        }

        private fun onHostResume() {
            if (hostFirstResumed) {
                // check if agent type changed
                if (isAgentStyleChanged()) {
                    restartPanel()
                } else {
                    // check if style changed
                    checkStyle()
                }
            }
            hostFirstResumed = true
        }

        /**
         * Compares the cached agent type for the parsed pid with the type at creation. A null
         * service, missing pid or missing cache entry gives false.
         */
        private fun isAgentStyleChanged(): Boolean {
            return aiAssistantService?.let {
                val newAgentInfo: StandaloneAgent? =
                    MiniAppArgsParser(addOnBinding.arguments).pid?.let { pid ->
                        it.getPanelAgentInfoCached(pid)
                    }?.standalone
                if (isEnabled(LogType.D)) {
                    logD("Check agent style: newAgentInfo=$newAgentInfo, agentInfo=$agentInfo")
                }
                newAgentInfo != null && newAgentInfo.type != agentInfo.type
            } ?: false
        }

        /**
         * The style check is requested only once the view has been added to a container.
         */
        private fun checkStyle() {
            if (attached) {
                addOnBinding.context?.let {
                    aiAssistantService?.checkAIBarViewStyle(it)
                }
            }
        }

        /**
         * An RN app recreates its Activity, a mini app is restarted by id and extraId through the
         * mini app service, and other environments do nothing.
         */
        private fun restartPanel() {
            if (isEnabled(LogType.I)) {
                logI("Restart panel for agent style changing")
            }
            when (val env = addOnBinding.env) {
                is AddOnEnv.RnApp -> {
                    (addOnBinding.host as? Activity)?.recreate()
                }
                is AddOnEnv.MiniApp -> {
                    MicroServiceManager.getInstance().findServiceByInterface<AbsMiniAppInterfaceService>(
                        AbsMiniAppInterfaceService::class.java.name
                    )?.restartMiniApp(env.miniAppId, env.extraId)
                }
                else -> {}
            }
        }

        /**
         * Stops page updates and style change callbacks so no more state or visibility updates
         * reach this controller.
         */
        override fun destroy() {
            rnPageMonitor?.stop()
            rnPageMonitor = null
            aiAssistantService?.unRegisterAIBarShowStyleChangeObserver(this)
        }
    }

    /**
     * Used outside panels; setUp subscribes only in a MiniApp environment, otherwise the
     * subscriber stays null and destroy does nothing.
     */
    private class SmartMiniAppAIBarController(
        addOnBinding: AddOnBinding,
        aiBar: IAIBarView
    ) : AIBarController(addOnBinding, aiBar) {
        private var paramSubscriber: AIBarParamsSubscriber? = null

        override fun setUp() {
            paramSubscriber = (addOnBinding.env as? AddOnEnv.MiniApp)?.miniAppId?.let {
                AIBarParamsSubscriber(aiBar).apply {
                    subscribe(it)
                }
            }
        }

        override fun destroy() {
            paramSubscriber?.unsubscribe()
            paramSubscriber = null
        }
    }

    /**
     * Receives UI extra data for one mini app and forwards AIBarParams values to the bar view.
     */
    private class AIBarParamsSubscriber(
        private val aiBar: IAIBarView
    ) : Observer<Any> {
        private var subscribedMiniAppId: String? = null
        private val miniAppUiStateService by lazy {
            MicroServiceManager.getInstance().findServiceByInterface<AbsMiniAppUiStateService>(
                AbsMiniAppUiStateService::class.java.name
            )
        }

        fun subscribe(miniAppId: String) {
            val service = miniAppUiStateService ?: return
            // Only the first subscribe takes effect; another id is ignored until unsubscribe
            // clears the stored one.
            if (subscribedMiniAppId == null) {
                service.subscribeUiExtraData(miniAppId, UI_EXTRA_KEY_AI_AGENT_BAR_PARAMS, this)
                subscribedMiniAppId = miniAppId
            }
        }

        /**
         * Values of any other type, including null, are ignored.
         */
        override fun onChanged(value: Any?) {
            if (value is AIBarParams) {
                aiBar.setAIBarParams(value)
            }
        }

        fun unsubscribe() {
            // Does nothing if subscribe never succeeded, e.g. because the service was missing.
            subscribedMiniAppId?.let {
                miniAppUiStateService?.unsubscribeUiExtraData(
                    it,
                    UI_EXTRA_KEY_AI_AGENT_BAR_PARAMS,
                    this
                )
                subscribedMiniAppId = null
            }
        }
    }

    companion object {
        /**
         * The same key must be used for subscribe and unsubscribe so that the unsubscribe call
         * refers to the same subscription.
         */
        private const val UI_EXTRA_KEY_AI_AGENT_BAR_PARAMS = "ai_agent_bar_params"
    }
}
