/*
 * Draws a theme-tinted scan-line bitmap that sweeps down the view and wraps back above the top.
 * onDraw reschedules itself on every frame, whatever the state, while start only switches on
 * drawing of the line, which advances one step per drawn frame.
 */
package com.calverex.smart.mlkit.qrcode.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import com.calverex.smart.android.common.utils.ThingCommonUtil
import com.calverex.smart.multimedia.qrcode.R

/**
 * 识别框
 *
 */
class ViewfinderView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)


    private var scanLineTop: Int = 0
    /**
     * Pixels the line moves down per drawn frame.
     */
    private val SCAN_VELOCITY = 12
    private var isStart = false

    private var scanLight: Bitmap = BitmapFactory.decodeResource(resources, R.drawable.scan)
    private var scanRect = Rect()
    private var scanHeight: Int = 0

    /**
     * Posting defers reading height until after layout; drawScanLight retries if the value is
     * still zero.
     */
    init {
        //获取视图的高度
        this.post {
            scanHeight = height
        }
    }

    public override fun onDraw(canvas: Canvas) {
        val frame = Rect(0, 0, width, height)

        if (isStart) drawScanLight(canvas, frame) //界面刷新后重新执行扫描更新UI

        // Schedules the next frame on every draw, including before start, so the view redraws
        // about every ANIMATION_DELAY milliseconds over the full view grown by POINT_SIZE on each
        // side.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left - POINT_SIZE,
                frame.top - POINT_SIZE, frame.right + POINT_SIZE,
                frame.bottom + POINT_SIZE)
    }

    fun start() {
        this.isStart = true
    }

    private fun drawScanLight(canvas: Canvas, rect: Rect) {
        if (scanHeight == 0) {
            scanHeight = height
        }

        val scanLineSize = ThingCommonUtil.dip2px(context, 64f);
        //从上面移动到下面
        if (scanLineTop <= 0 - scanLineSize) {
            scanLineTop = 0 - scanLineSize;
        }
        // Wraps once the line's bottom reaches the view bottom. For example, with a height of 800
        // and a 192 px line, the top climbs by 12 from -192 until it reaches at least 608, then
        // restarts at -192.
        if (scanLineTop >= (scanHeight - scanLineSize)) {
            scanLineTop = 0 - scanLineSize;
        } else {
            scanLineTop += SCAN_VELOCITY;
        }

        // 绘画扫描线
        drawRect(rect.left, scanLineTop, rect.right, scanLineTop + scanLineSize)
        // SRC_IN keeps the bitmap's shape but fills it with the theme color, and scanRect
        // stretches it to the full width and the line height.
        scanLight.let { bitmap ->
            paint.colorFilter = PorterDuffColorFilter(context.resources.getColor(com.calverex.smart.theme.R.color.thing_theme_color_m1), PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, null, scanRect, paint)
        }

    }

    // 实时更新扫描线的位置;
    private fun drawRect(left: Int, top: Int, right: Int, bottom: Int) {
        scanRect.set(left, top, right, bottom)
    }

    companion object {
        private const val TAG = "ViewfinderView"
        private const val ANIMATION_DELAY: Long = 5
        private const val POINT_SIZE = 6
    }

}
