/*
 * A FrameLayout that hands touch interception and touch handling to an optional TouchReceiver.
 * With a receiver set, its delegated methods decide the result and the FrameLayout defaults are
 * skipped. With none set, both calls fall back to FrameLayout.
 */
package com.calverex.smart.panel.common.api.addon

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout

class AddOnRootView : FrameLayout {

    private var touchReceiver: TouchReceiver? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    fun setTouchReceiver(touchReceiver: TouchReceiver?) {
        this.touchReceiver = touchReceiver
    }

    private fun init() {
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val receiver = this.touchReceiver
        // The receiver's answer replaces super entirely, so returning true here takes the gesture
        // from all children.
        return receiver?.onInterceptTouchEventDelegated(ev) ?: super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val receiver = this.touchReceiver
        return receiver?.onTouchEventDelegated(event) ?: super.onTouchEvent(event)
    }

    /**
     * Depth-first search in child order: a child that is itself a TouchReceiver is returned before
     * its own descendants or later siblings are checked, and the result is null when the tree
     * holds none.
     */
    private fun findTouchReceiver(root: ViewGroup): TouchReceiver? {
        val childCount = root.childCount
        for (i in 0 until childCount) {
            val child = root.getChildAt(i)
            if (child is TouchReceiver) {
                return child
            }

            if (child is ViewGroup) {
                val result = findTouchReceiver(child)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    /**
     * Implementations return true from onInterceptTouchEventDelegated to take the event stream
     * from children, and from onTouchEventDelegated to consume an event.
     */
    interface TouchReceiver {
        fun onTouchEventDelegated(event: MotionEvent): Boolean
        fun onInterceptTouchEventDelegated(ev: MotionEvent): Boolean
    }
}
