/*
 * Frame container that intercepts touches meant for its children. A DOWN that lands inside a band
 * just below an anchor view claims the whole gesture and relays it to a SeekBar through the
 * bridge. Otherwise, while swipes are enabled, a mostly-upward move claims the gesture, and
 * onTouchEvent reports a swipe-up from a fling or from a long enough lift. onInterceptTouchEvent
 * and onTouchEvent share the down point and flags, which UP, CANCEL and disabling swipes reset.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.isVisible
import kotlin.math.abs

/**
 * 基于 FrameLayout 的触摸拦截容器：
 * 1. 当上滑手势被检测到时，将事件上报给监听者；
 * 2. 当触摸点落在 SeekBar 的扩展热区时，将触摸事件转发给指定的 SeekBar，以仍保证进度条内拖动可用；
 * 3. 通过 [setSwipeEnabled] 可随播放状态动态开启或关闭上滑手势。
 */
class TouchInterceptorLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    fun interface OnSwipeListener {
        fun onSwipeUp()
    }

    /**
     * The layout checks isSeekBarInteractive before claiming a DOWN, and then passes every event
     * of the gesture to forwardTouchToSeekBar.
     */
    interface SeekBarTouchBridge {
        fun isSeekBarInteractive(): Boolean
        fun forwardTouchToSeekBar(source: View, event: MotionEvent): Boolean
    }

    private var swipeListener: OnSwipeListener? = null
    private var seekBarBridge: SeekBarTouchBridge? = null
    private var seekHotZoneAnchor: View? = null
    private var seekHotZoneExtensionPx: Int = 0
    /**
     * Decided anew on each DOWN and cleared on UP or CANCEL in onTouchEvent.
     */
    private var isForwardingToSeekBar: Boolean = false
    private var swipeEnabled: Boolean = true

    private var downY: Float = 0f
    private var downX: Float = 0f
    /**
     * Intercept state shared with onTouchEvent; it lasts one gesture.
     */
    private var hasMovedUp: Boolean = false
    private var isIntercepting: Boolean = false

    fun setOnSwipeListener(listener: OnSwipeListener) {
        swipeListener = listener
    }

    fun setSeekBarHotZone(anchor: View, extensionPx: Int, bridge: SeekBarTouchBridge) {
        seekHotZoneAnchor = anchor
        seekHotZoneExtensionPx = extensionPx
        seekBarBridge = bridge
    }

    /**
     * The band starts at the anchor's bottom edge. Example: anchor screen top 800 and height 40,
     * layout screen top 100, extension 60, so the band is y 740..800 in layout coordinates and y
     * 760 is inside it.
     */
    private fun isInSeekHotZone(ev: MotionEvent): Boolean {
        val anchor = seekHotZoneAnchor ?: return false
        val bridge = seekBarBridge ?: return false
        if (!anchor.isVisible || !bridge.isSeekBarInteractive()) {
            return false
        }

        val anchorLocation = IntArray(2)
        val rootLocation = IntArray(2)
        anchor.getLocationOnScreen(anchorLocation)
        getLocationOnScreen(rootLocation)
        val topInRoot = anchorLocation[1] + anchor.height - rootLocation[1]
        val bottomInRoot = topInRoot + seekHotZoneExtensionPx
        val y = ev.y
        return y >= topInRoot && y <= bottomInRoot
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
        // Clearing the flags makes a gesture already being intercepted stop being claimed at its
        // next event.
        if (!enabled) {
            isIntercepting = false
            hasMovedUp = false
        }
    }

    private val gestureDetector: GestureDetector = GestureDetector(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onFling(
                e1: MotionEvent?,
                e2: MotionEvent,
                velocityX: Float,
                velocityY: Float
            ): Boolean {
                // GestureDetector can pass a null start event, and no distance can be measured
                // without it.
                if (e1 == null) return false
                val distanceY = e1.y - e2.y
                // The start must lie more than 100 px below the end, with vertical speed over 100
                // px/s in either direction.
                if (distanceY > 100 && abs(velocityY) > 100) {
                    swipeListener?.onSwipeUp()
                    return true
                }
                return false
            }
        }
    )

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // The hot-zone check runs only on DOWN, even when swipes are disabled; returning true
            // sends this DOWN and the rest of the gesture to onTouchEvent.
            isForwardingToSeekBar = isInSeekHotZone(ev)
            if (isForwardingToSeekBar) {
                return true
            }
        }

        // When disabled, every event outside a hot-zone gesture goes on to the children.
        if (!swipeEnabled) {
            return false
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isIntercepting = false
                hasMovedUp = false
                return false
            }

            else -> Unit
        }

        // Once claimed, the gesture stays with this layout until UP or CANCEL.
        if (isIntercepting) {
            return true
        }

        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isIntercepting = false
                hasMovedUp = false
            }

            MotionEvent.ACTION_MOVE -> {
                val distanceX = abs(ev.x - downX)
                val distanceY = abs(ev.y - downY)
                // Example: DOWN at (100, 500), MOVE to (110, 470): it rose 30 > 20 and vertical 30
                // > horizontal 10, so the gesture is claimed and children receive CANCEL.
                if (downY - ev.y > 20 && distanceY > distanceX) {
                    isIntercepting = true
                    hasMovedUp = true
                }
            }
        }

        return isIntercepting
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (isForwardingToSeekBar) {
            // The bridge's return value is ignored; returning true keeps the stream coming here.
            seekBarBridge?.forwardTouchToSeekBar(this, event)
            if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) {
                isForwardingToSeekBar = false
            }
            return true
        }

        if (!swipeEnabled) {
            return false
        }
        gestureDetector.onTouchEvent(event)

        if (event.action == MotionEvent.ACTION_UP && isIntercepting) {
            // Example: DOWN at y 500 and UP at y 440 rose 60 > 50, so a swipe-up is reported.
            if (hasMovedUp && downY - event.y > 50) {
                swipeListener?.onSwipeUp()
            }
        }

        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            isIntercepting = false
            hasMovedUp = false
        }

        // Returning true keeps this layout receiving the gesture even when no child took the DOWN.
        return true
    }
}
