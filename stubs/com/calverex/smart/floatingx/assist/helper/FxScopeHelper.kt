// Stand-in for the floating-window library (floatingx) behind the panel's floating agent: a view kept over the
// activity's content, moved by drag, shown and hidden by its scope control.
package com.calverex.smart.floatingx.assist.helper

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import com.calverex.smart.floatingx.assist.FxDisplayMode
import com.calverex.smart.floatingx.listener.IFxTouchListener
import com.calverex.smart.floatingx.listener.IFxViewLifecycle
import com.calverex.smart.floatingx.listener.control.IFxConfigControl
import com.calverex.smart.floatingx.listener.control.IFxScopeControl
import com.calverex.smart.floatingx.view.FxViewHolder

/**
 * A floating view shown inside a parent view (the scope): its layout and first position; the
 * control that [toControl] gives shows it, lets the user drag it (Normal mode) and moves it.
 */
class FxScopeHelper private constructor(
    val x: Float,
    val y: Float,
    val layoutId: Int,
    val enableLog: Boolean,
    val logTag: String
) {

    fun toControl(parent: ViewGroup): IFxScopeControl = ScopeControl(this, parent)

    class Builder {
        private var x = 0f
        private var y = 0f
        private var layoutId = 0
        private var enableLog = false
        private var logTag = "FloatingX"

        fun setXY(x: Float, y: Float) = apply {
            this.x = x
            this.y = y
        }

        fun setLayout(layoutId: Int) = apply { this.layoutId = layoutId }

        fun setEnableLog(enable: Boolean, tag: String) = apply {
            enableLog = enable
            logTag = tag
        }

        fun build() = FxScopeHelper(x, y, layoutId, enableLog, logTag)
    }

    private class ScopeControl(private val helper: FxScopeHelper, private val parent: ViewGroup) :
        IFxScopeControl, IFxConfigControl {

        private var container: FxContainer? = null
        var mode = FxDisplayMode.Normal
        var edgeRebound = true
        var edgeAdsorption = true
        val lifecycles = ArrayList<IFxViewLifecycle>()
        var touch: IFxTouchListener? = null

        fun log(text: String) {
            if (helper.enableLog) {
                Log.d(helper.logTag, text)
            }
        }

        override fun show() {
            if (container == null) {
                val view = FxContainer(parent.context, this)
                LayoutInflater.from(parent.context).inflate(helper.layoutId, view, true)
                view.x = helper.x
                view.y = helper.y
                parent.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                container = view
                log("show at ${helper.x}, ${helper.y}")
            }
            container!!.visibility = View.VISIBLE
            lifecycles.forEach { it.windowsVisibility(View.VISIBLE) }
        }

        override fun cancel() {
            container?.let {
                parent.removeView(it)
                lifecycles.forEach { l -> l.windowsVisibility(View.GONE) }
                log("cancel")
            }
            container = null
        }

        override fun move(x: Float, y: Float, useAnimation: Boolean) {
            container?.let {
                if (useAnimation) {
                    it.animate().x(x).y(y).start()
                } else {
                    it.x = x
                    it.y = y
                }
            }
        }

        override fun updateViewContent(provider: (FxViewHolder) -> Unit) {
            container?.getChildAt(0)?.let { provider(FxViewHolder(it)) }
        }

        override fun getView(): View? = container

        override fun getConfigControl(): IFxConfigControl = this

        override fun setDisplayMode(mode: FxDisplayMode) {
            this.mode = mode
        }

        override fun setEnableEdgeRebound(enable: Boolean) {
            edgeRebound = enable
        }

        override fun setEnableEdgeAdsorption(enable: Boolean) {
            edgeAdsorption = enable
        }

        override fun addViewLifecycleListener(listener: IFxViewLifecycle) {
            lifecycles.add(listener)
        }

        override fun setTouchListener(listener: IFxTouchListener) {
            touch = listener
        }

        /** The x and y that keep the view inside the parent. */
        fun inside(view: View, x: Float, y: Float): Pair<Float, Float> {
            val maxX = (parent.width - view.width).coerceAtLeast(0).toFloat()
            val maxY = (parent.height - view.height).coerceAtLeast(0).toFloat()
            return Pair(x.coerceIn(0f, maxX), y.coerceIn(0f, maxY))
        }

        fun release(view: View) {
            var (x, y) = if (edgeRebound) inside(view, view.x, view.y) else Pair(view.x, view.y)
            if (edgeAdsorption) {
                x = if (x + view.width / 2f < parent.width / 2f) 0f else (parent.width - view.width).toFloat()
            }
            view.x = x
            view.y = y
        }
    }

    /** Holds the content; in Normal mode a move past the touch slop drags it instead of tapping. */
    @SuppressLint("ViewConstructor")
    private class FxContainer(context: Context, private val control: ScopeControl) : FrameLayout(context) {

        private val slop = ViewConfiguration.get(context).scaledTouchSlop
        private var downX = 0f
        private var downY = 0f
        private var startX = 0f
        private var startY = 0f
        private var dragging = false

        override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
            if (control.mode != FxDisplayMode.Normal) {
                return false
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> down(event)
                MotionEvent.ACTION_MOVE -> dragging = dragging || moved(event)
            }
            return dragging
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(event: MotionEvent): Boolean {
            if (control.mode != FxDisplayMode.Normal) {
                return super.onTouchEvent(event)
            }
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> down(event)
                MotionEvent.ACTION_MOVE -> {
                    dragging = dragging || moved(event)
                    if (dragging) {
                        val (x, y) = control.inside(this, startX + event.rawX - downX, startY + event.rawY - downY)
                        this.x = x
                        this.y = y
                        control.touch?.onDragIng(event, x, y)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (dragging) {
                        control.release(this)
                    }
                    dragging = false
                    control.touch?.onUp()
                }
            }
            return true
        }

        private fun down(event: MotionEvent) {
            downX = event.rawX
            downY = event.rawY
            startX = x
            startY = y
            dragging = false
            control.touch?.onDown()
        }

        private fun moved(event: MotionEvent) =
            Math.abs(event.rawX - downX) > slop || Math.abs(event.rawY - downY) > slop
    }
}
