// Stand-in for the floating-window library (floatingx) behind the panel's floating agent: a view kept over the
// activity's content, moved by drag, shown and hidden by its scope control.
package com.calverex.smart.floatingx.assist

/** What a floating view lets the user do: drag and tap it (Normal), or only tap it. */
enum class FxDisplayMode {
    Normal,
    ClickOnly
}
