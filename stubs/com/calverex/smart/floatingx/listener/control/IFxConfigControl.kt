// Stand-in for the floating-window library (floatingx) behind the panel's floating agent: a view kept over the
// activity's content, moved by drag, shown and hidden by its scope control.
package com.calverex.smart.floatingx.listener.control

import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle

/** The settings of a shown floating view. */
interface IFxConfigControl {
    fun setDisplayMode(mode: FxDisplayMode)

    /** Whether a view dragged past an edge springs back inside its parent. */
    fun setEnableEdgeRebound(enable: Boolean)

    /** Whether a released view moves to the nearer side edge. */
    fun setEnableEdgeAdsorption(enable: Boolean)

    fun addViewLifecycleListener(listener: IFxViewLifecycle)

    fun setTouchListener(listener: IFxTouchListener)
}
