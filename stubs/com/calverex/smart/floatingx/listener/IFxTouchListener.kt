// Stand-in for the floating-window library (floatingx) behind the panel's floating agent: a view kept over the
// activity's content, moved by drag, shown and hidden by its scope control.
package com.calverex.smart.floatingx.listener

import android.view.MotionEvent

/** The touches of a floating view: press, release, and each drag step with its new position. */
interface IFxTouchListener {
    fun onDown() {}

    fun onUp() {}

    fun onDragIng(event: MotionEvent, x: Float, y: Float) {}
}
