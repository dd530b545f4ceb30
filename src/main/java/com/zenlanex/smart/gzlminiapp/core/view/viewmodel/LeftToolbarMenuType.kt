package com.zenlanex.smart.gzlminiapp.core.view.viewmodel

/**
 * The left button of a page's navigation bar: back, home (to the entry page) or none.
 */
enum class LeftToolbarMenuType {
    BACK,
    HOME,
    NULL
}
