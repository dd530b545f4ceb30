package com.calverex.smart.panel.common.ai

/**
 * The AI agents of a product's panel: the pull-down list (with its hint text) and the floating
 * agent, shown when floatEnabled is not 0.
 */
data class ProductAIInfoBean(
    val projectList: List<ProductAIAgentInfoBean>? = null,
    val dropDownText: String? = null,
    val floatProject: ProductAIAgentInfoBean? = null,
    val floatEnabled: Int = 0
)
