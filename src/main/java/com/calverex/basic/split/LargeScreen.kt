package com.calverex.basic.split

import android.app.Activity
import android.content.Context
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells the registered screens when the usable window size changes.
 */
object LargeScreen {

    private val listeners = CopyOnWriteArrayList<ISafeSizeScreenOnChangeListener>()
    private var lastSize = IntArray(2)

    @JvmStatic
    fun registerSafeSizeOnChange(listener: ISafeSizeScreenOnChangeListener) {
        listeners.addIfAbsent(listener)
    }

    @JvmStatic
    fun unregisterSafeSizeOnChange(listener: ISafeSizeScreenOnChangeListener) {
        listeners.remove(listener)
    }

    /**
     * The activity's window changed between folded and opened: passes its new size, and the one
     * before, to every listener.
     */
    @JvmStatic
    fun modeChanged(activity: Activity) {
        val size = getMaxWindowSizeInt(activity)
        val old = lastSize
        lastSize = size
        for (listener in listeners) {
            listener.onSafeSizeScreenChange(size, old)
        }
    }

    @JvmStatic
    fun isSplitMode(context: Context): Boolean = ThingSplitController.isSplitMode()

    /**
     * The window's [width, height] in px.
     */
    @JvmStatic
    fun getMaxWindowSizeInt(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
