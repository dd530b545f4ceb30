/*
 * Full-window guide overlay for one target view. setLayout records the target's window position,
 * inflates the guide layout into this container, places its arrow under the target and adds the
 * container to the activity's content frame. onDraw dims the screen and erases a circle over the
 * target. The target's tag points back here so checkLocation can move the arrow later.
 */
package com.calverex.smart.home

import android.app.Activity
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.graphics.ColorUtils
import com.calverex.smart.android.common.utils.L
import kotlin.math.max

class GuideContainerLayout(context: Context) : FrameLayout(context) {

    private val paint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.FILL
            it.color = Color.BLUE
            // CLEAR erases pixels in the offscreen layer that onDraw opens, which leaves the hole
            // transparent.
            it.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
    }

    private val drawRect by lazy {
        RectF()
    }

    private var param: GuideParam? = null

    private val location: IntArray by lazy {
        intArrayOf(0, 0)
    }

    private val colorPaint by lazy {
        Paint(Paint.ANTI_ALIAS_FLAG).also {
            it.style = Paint.Style.FILL
            it.color = Color.BLUE
        }
    }

    private var windowHeight = 0

    init {
        // ViewGroups skip onDraw by default, so without this call the dim overlay and the hole
        // would not be drawn.
        setWillNotDraw(false)
        // The empty listener consumes taps, so views underneath the overlay cannot be clicked.
        setOnClickListener { }
    }

    fun checkLocation() {
        param?.let { param ->
            val preX = location[0]
            param.target.getLocationInWindow(location)
            L.d(TAG, "checkLocation location:${location[0]} ${location[1]}")
            // Only a horizontal move is handled; the topMargin set in setLayout is left as it is.
            if (location[0] != preX) {
                L.d("home_pop","x coordinate changed from $preX tp ${location[0]}")
                val arrowView = findViewById<View>(param.arrowId)!!
                val lp = arrowView.layoutParams as MarginLayoutParams
                lp.leftMargin =
                    location[0] + param.target.width / 2 - arrowView.measuredWidth + param.offsetX
                arrowView.layoutParams = lp
            }
        }
    }

    fun setLayout(param: GuideParam, activity: Activity, action: () -> Unit) {
        this.param = param
        param.target.tag = this
        param.target.getLocationInWindow(location)
        L.d(TAG, "setLayout location:${location[0]} ${location[1]}")
        windowHeight = activity.window?.decorView?.height ?: 0
        val layout = LayoutInflater.from(activity)
            .inflate(param.associateLayout, this, true)

        val arrowView = layout.findViewById<View>(param.arrowId)!!

        // The arrow is measured here so measuredWidth is known for the margin before any layout
        // pass; checkLocation reuses this width.
        arrowView.measure(
            MeasureSpec.makeMeasureSpec(9999, MeasureSpec.AT_MOST),
            MeasureSpec.makeMeasureSpec(9999, MeasureSpec.AT_MOST)
        )
        val lp = arrowView.layoutParams as MarginLayoutParams
        // The arrow's top sits offsetY below the target's bottom edge, in window coordinates.
        lp.topMargin = location[1] + param.target.height + param.offsetY
        // For example, a target at x 200 with width 100, an arrow 30 wide and offsetX 24 give 200
        // + 50 - 30 + 24 = 244.
        lp.leftMargin =
            location[0] + param.target.width / 2 - arrowView.measuredWidth + param.offsetX
        arrowView.layoutParams = lp


        layout.findViewById<View>(param.actionId)!!.setOnClickListener {
            (parent as ViewGroup?)?.removeView(layout)
            it.setOnClickListener(null)
            param.target.tag = null
            action()
        }
        activity.findViewById<FrameLayout>(android.R.id.content)!!.addView(this)
    }

    override fun onDraw(canvas: Canvas) {
        // The offscreen layer lets the CLEAR paint cut the hole only out of the dim colour, not
        // out of the content beneath.
        val saveCount = canvas.saveLayer(0f, 0f, width.toFloat(), height.toFloat(), null)
        val defaultColor = Color.BLACK
        val alpha = 127
        val alpha1 = ColorUtils.setAlphaComponent(defaultColor, alpha)

        canvas.drawColor(alpha1)

        colorPaint.color = alpha1

        // Clear a round hole over the target so it shows through the dimmed overlay
        param?.let { param ->
            param.target.let { widget ->
                val max = max(widget.width, widget.height)


                // This is a square of the target's larger side centred on the target, and a radius
                // of half that side makes it a circle; a 100x40 target at (20,300) gives max 100
                // and the rect (20,270)-(120,370).
                val left =
                    location[0].toFloat() + widget.width / 2.0f - max / 2.0f

                val top = location[1].toFloat() + widget.height / 2.0f - max / 2.0f

                drawRect.set(left, top, left + max, top + max)
                canvas.drawRoundRect(drawRect, max / 2f, max / 2f, paint)
            }
        }
        canvas.restoreToCount(saveCount)
    }

    companion object {
        private const val TAG = "home_app"
    }

}
