// Stand-in for the floating-window library (floatingx) behind the panel's floating agent: a view kept over the
// activity's content, moved by drag, shown and hidden by its scope control.
package com.calverex.smart.floatingx.listener.control

import android.view.View
import com.calverex.smart.floatingx.view.FxViewHolder

/** A floating view inside one parent view: show, move, change and remove it. */
interface IFxScopeControl {
    fun show()

    fun cancel()

    fun move(x: Float, y: Float, useAnimation: Boolean)

    fun updateViewContent(provider: (FxViewHolder) -> Unit)

    fun getView(): View?

    fun getConfigControl(): IFxConfigControl
}
