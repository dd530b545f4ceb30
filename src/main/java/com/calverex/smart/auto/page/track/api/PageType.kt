package com.calverex.smart.auto.page.track.api

/**
 * The kind of a tracked page.
 */
enum class PageType {
    NATIVE,
    MINI_APP,
    RN_PANEL,
    H5
}
