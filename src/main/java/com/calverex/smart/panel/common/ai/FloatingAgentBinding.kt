package com.calverex.smart.panel.common.ai

import android.content.Context
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.ai.assistant.data.PanelAgentInfo
import com.calverex.smart.ai.assistant.data.StandaloneAgent
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType

/**
 * The panel's legacy floating agent (standalone type LEGACY_FLOATING) in the agent fragment: a
 * FloatingAgentContainerView fed by PanelAIAgentViewModel; a click opens the agent's link or
 * mini-app through the router.
 */
internal fun PanelAIAgentFragment.createFloatingAgentView(context: Context): View {
    val view = FloatingAgentContainerView(context)
    val info = agentInfo ?: return view
    if (!Fresco.hasBeenInitialized()) {
        // no native image code: the agent's icon is decoded into Java memory
        Fresco.initialize(context.applicationContext, ImagePipelineConfig.newBuilder(context.applicationContext)
            .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false)
    }
    val model = ViewModelProvider(this)[PanelAIAgentViewModel::class.java]
    model.init(MiniAppArgsParser(requireArguments()), info.toProductAIInfoBean())
    model.onFloatingAgentDisabled(floatingAgentDisabled)
    model.floatingAgentConfig.observe(this) { view.setAgentInfo(it) }
    model.routerEvent.observe(this) { event ->
        event?.let { UrlRouter.execute(UrlBuilder(context, it.target).putExtras(it.params)) }
    }
    view.setOnAgentClickListener(object : FloatingAgentContainerView.OnFloatingAgentClickListener {
        override fun onFloatingAgentClick(config: FloatingAgentConfig) {
            config.info?.let { model.onAIAgentClick(it) }
        }
    })
    return view
}

/** Tells the view model (once the fragment is attached) that the host turned the floating agent on or off. */
internal fun PanelAIAgentFragment.floatingAgentDisabledChanged(disabled: Boolean) {
    if (isAdded) {
        ViewModelProvider(this)[PanelAIAgentViewModel::class.java].onFloatingAgentDisabled(disabled)
    }
}

private fun PanelAgentInfo.toProductAIInfoBean(): ProductAIInfoBean {
    val floating = standalone?.takeIf { it.type == StandaloneAgent.AgentType.LEGACY_FLOATING }
    return ProductAIInfoBean(
        projectList = pullDown?.agents?.map { it.toProductAIAgentInfoBean() },
        dropDownText = pullDown?.text,
        floatProject = floating?.agent?.toProductAIAgentInfoBean(),
        floatEnabled = if (floating != null) 1 else 0
    )
}
