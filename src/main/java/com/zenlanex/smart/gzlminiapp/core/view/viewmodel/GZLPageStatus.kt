package com.zenlanex.smart.gzlminiapp.core.view.viewmodel

/**
 * Where a page screen's page is: rendered, drawn, or failed (its exception view shows).
 */
enum class GZLPageStatus {
    PAGE_RENDER_FINISH,
    PAGE_DRAW_FINISH,
    PAGE_FAILURE
}
