/*
 * Captures a view's on-screen pixels into a bitmap, running the capture on the main thread and
 * blocking a background caller for up to five seconds. On API 26 and up with an attached window it
 * asks PixelCopy for the view's rectangle of the window; otherwise, or if that copy fails, it
 * draws the view into a canvas. It then looks under the view for visible SurfaceView and
 * TextureView descendants and captures each one separately. It layers the window image over those
 * captures in one new bitmap and recycles the pieces. A null result from takeScreenshot means bad
 * input or a timeout waiting for the main thread.
 */
package com.calverex.smart.plugin.tuniutilsmanager.utils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

object ScreenshotUtil {

    private const val MAIN_THREAD_TIMEOUT_MS = 5_000L
    private const val PIXEL_COPY_TIMEOUT_MS = 1_000L

    /**
     * Returns null at once for a missing activity or view, or for a zero or negative size, since
     * Bitmap.createBitmap needs a positive width and height.
     */
    fun takeScreenshot(activity: Activity?, target: View?): Bitmap? {
        if (activity == null || target == null || target.height <= 0 || target.width <= 0) {
            return null
        }

        // Already on the main thread, the capture runs inline, because posting and then waiting
        // here would block the very looper that has to run the task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            return takeScreenshotOnMainThread(activity, target)
        }

        // From any other thread the work is posted to the main looper and this thread waits on the
        // latch; countDown sits in finally so the waiter is released even when the capture throws,
        // leaving result null.
        val latch = CountDownLatch(1)
        var result: Bitmap? = null
        Handler(Looper.getMainLooper()).post {
            try {
                result = takeScreenshotOnMainThread(activity, target)
            } finally {
                latch.countDown()
            }
        }
        return if (latch.await(MAIN_THREAD_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
            result
        } else {
            null
        }
    }

    private fun takeScreenshotOnMainThread(activity: Activity, target: View): Bitmap {
        // PixelCopy of a window needs API 26, a window and an attached view; without them, or when
        // the copy returns null, drawViewToBitmap is used instead.
        val windowScreenshot = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            activity.window != null &&
            target.isAttachedToWindow
        ) {
            takeScreenshotByPixelCopy(activity, target)
        } else {
            null
        }
        return compositeWithSurfaceContent(target, windowScreenshot ?: drawViewToBitmap(target))
    }

    private fun drawViewToBitmap(target: View): Bitmap {
        val bitmap = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Shifting by the negative scroll puts the scrolled-to area at the origin: with scrollY
        // 200, content at y 200 lands on row 0.
        canvas.translate(-target.scrollX.toFloat(), -target.scrollY.toFloat())
        target.draw(canvas)
        return bitmap
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun takeScreenshotByPixelCopy(activity: Activity, target: View): Bitmap? {
        val bitmap = Bitmap.createBitmap(target.width, target.height, Bitmap.Config.ARGB_8888)
        val windowLocation = IntArray(2)
        // The source rect is the view's bounds in window coordinates, so a 1080x500 view placed at
        // (0, 100) copies (0, 100, 1080, 600).
        target.getLocationInWindow(windowLocation)
        val rect = Rect(
            windowLocation[0],
            windowLocation[1],
            windowLocation[0] + target.width,
            windowLocation[1] + target.height,
        )

        val latch = CountDownLatch(1)
        val copyResult = AtomicInteger(PixelCopy.ERROR_UNKNOWN)
        // The listener gets its own HandlerThread because this method runs on the main thread and
        // blocks it in await; a main-looper handler could not deliver the result until the wait
        // had already timed out.
        val handlerThread = HandlerThread("TUNIUtilsScreenshotPixelCopy").apply { start() }

        return try {
            PixelCopy.request(
                activity.window!!,
                rect,
                bitmap,
                PixelCopy.OnPixelCopyFinishedListener { result ->
                    copyResult.set(result)
                    latch.countDown()
                },
                Handler(handlerThread.looper),
            )
            // Anything other than SUCCESS within PIXEL_COPY_TIMEOUT_MS, or an
            // IllegalArgumentException from the request, recycles the bitmap and returns null; the
            // finally block quits the handler thread on every path.
            if (!latch.await(PIXEL_COPY_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                bitmap.recycle()
                return null
            }
            if (copyResult.get() == PixelCopy.SUCCESS) {
                bitmap
            } else {
                bitmap.recycle()
                null
            }
        } catch (_: IllegalArgumentException) {
            bitmap.recycle()
            null
        } finally {
            handlerThread.quitSafely()
        }
    }

    private fun compositeWithSurfaceContent(target: View, windowBitmap: Bitmap): Bitmap {
        // Holds one captured surface together with its offset from the top-left corner of target.
        data class SurfaceCapture(
            val bitmap: Bitmap,
            val left: Int,
            val top: Int,
        )

        val surfaceViews = ArrayList<View>()
        collectEmbeddedSurfaceViews(target, surfaceViews)
        // With no surface views found, or none that could be captured, the window bitmap is
        // returned as it is, without a copy.
        if (surfaceViews.isEmpty()) {
            return windowBitmap
        }

        val rootLocation = IntArray(2)
        target.getLocationInWindow(rootLocation)
        val surfaceBitmaps = ArrayList<SurfaceCapture>()
        for (surfaceView in surfaceViews) {
            val surfaceBitmap = captureEmbeddedSurfaceView(surfaceView) ?: continue
            val surfaceLocation = IntArray(2)
            surfaceView.getLocationInWindow(surfaceLocation)
            // Offsets are relative to target: a surface at window (0, 300) under a target at (0,
            // 100) is drawn at top 200.
            surfaceBitmaps.add(
                SurfaceCapture(
                    bitmap = surfaceBitmap,
                    left = surfaceLocation[0] - rootLocation[0],
                    top = surfaceLocation[1] - rootLocation[1],
                ),
            )
        }
        if (surfaceBitmaps.isEmpty()) {
            return windowBitmap
        }

        // Surface captures are drawn first, then the window content on top of them.
        val composite = Bitmap.createBitmap(windowBitmap.width, windowBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(composite)
        for (capture in surfaceBitmaps) {
            canvas.drawBitmap(capture.bitmap, capture.left.toFloat(), capture.top.toFloat(), null)
        }
        canvas.drawBitmap(windowBitmap, 0f, 0f, null)
        // Once composited, the surface captures and windowBitmap are no longer needed, so their
        // memory is freed before composite is returned.
        surfaceBitmaps.forEach { capture ->
            if (!capture.bitmap.isRecycled) {
                capture.bitmap.recycle()
            }
        }
        windowBitmap.recycle()
        return composite
    }

    private fun collectEmbeddedSurfaceViews(view: View, result: MutableList<View>) {
        // A hidden, detached or empty view is skipped along with its whole subtree.
        if (view.visibility != View.VISIBLE || !view.isAttachedToWindow || view.width <= 0 || view.height <= 0) {
            return
        }
        // Surface-backed views are collected without searching their children; only ViewGroups are
        // searched further, in child order.
        if (view is SurfaceView || view is TextureView) {
            result.add(view)
            return
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                collectEmbeddedSurfaceViews(view.getChildAt(index), result)
            }
        }
    }

    private fun captureEmbeddedSurfaceView(view: View): Bitmap? {
        // SurfaceView content is copied with PixelCopy, which needs API 26, so older devices get
        // null and the caller skips that surface; TextureView gives its current frame at its own
        // size.
        return when (view) {
            is SurfaceView -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                takeSurfaceViewScreenshot(view)
            } else {
                null
            }

            is TextureView -> view.getBitmap(view.width, view.height)
            else -> null
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun takeSurfaceViewScreenshot(surfaceView: SurfaceView): Bitmap? {
        // This follows the same blocking pattern as takeScreenshotByPixelCopy, but the copy source
        // is the SurfaceView's own surface, so no window rect is needed.
        val bitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888)
        val latch = CountDownLatch(1)
        val copyResult = AtomicInteger(PixelCopy.ERROR_UNKNOWN)
        val handlerThread = HandlerThread("TUNIUtilsScreenshotSurfacePixelCopy").apply { start() }

        return try {
            PixelCopy.request(
                surfaceView,
                bitmap,
                PixelCopy.OnPixelCopyFinishedListener { result ->
                    copyResult.set(result)
                    latch.countDown()
                },
                Handler(handlerThread.looper),
            )
            if (!latch.await(PIXEL_COPY_TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                bitmap.recycle()
                return null
            }
            if (copyResult.get() == PixelCopy.SUCCESS) {
                bitmap
            } else {
                bitmap.recycle()
                null
            }
        } catch (_: IllegalArgumentException) {
            bitmap.recycle()
            null
        } finally {
            handlerThread.quitSafely()
        }
    }
}
