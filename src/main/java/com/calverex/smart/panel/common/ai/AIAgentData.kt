/*
 * Maps a panel agent detail onto a ProductAIAgentInfoBean, copying id, channel, icon, name, link
 * and agent key.
 */
package com.calverex.smart.panel.common.ai

import com.calverex.smart.ai.assistant.data.PanelAgentDetail

fun PanelAgentDetail.toProductAIAgentInfoBean(): ProductAIAgentInfoBean {
    return ProductAIAgentInfoBean(this.miniProgramId, this.aiPtChannel, this.icon, this.name, this.link, agentKey = this.agentKey)
}
