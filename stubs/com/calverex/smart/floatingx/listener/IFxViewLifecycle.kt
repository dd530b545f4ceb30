// Stand-in for the floating-window library (floatingx) behind the panel's floating agent: a view kept over the
// activity's content, moved by drag, shown and hidden by its scope control.
package com.calverex.smart.floatingx.listener

/** Told when a floating view is shown or hidden (View.VISIBLE, View.GONE …). */
interface IFxViewLifecycle {
    fun windowsVisibility(visibility: Int) {}
}
