// Stand-in for the floating-window library (floatingx) behind the panel's floating agent: a view kept over the
// activity's content, moved by drag, shown and hidden by its scope control.
package com.calverex.smart.floatingx.view

import android.view.View

/** The content of a floating view, to find its children. */
class FxViewHolder(val view: View) {
    fun <T : View> getView(id: Int): T = requireNotNull(view.findViewById<T>(id))
}
