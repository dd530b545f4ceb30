package com.calverex.smart.activator.home.entrance.bean

/**
 * Whether the category page's sticky search bar is spread out or folded into the title bar.
 */
enum class StickyBarState {
    Expanded,
    Collapsed
}
