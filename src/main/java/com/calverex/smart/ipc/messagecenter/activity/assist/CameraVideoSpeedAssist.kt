/*
 * Keeps one chosen playback speed that both the portrait dialog and the landscape list read and
 * change. Either path ends in select, which stores the speed and then calls the callback. The
 * landscape container is looked up anew on each access, so in a layout without it the list calls
 * do nothing and isShowSpeedView is false.
 */
package com.calverex.smart.ipc.messagecenter.activity.assist

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.calverex.smart.ipc.camera.ui.R

/**
 * The playback speed choice of the message video player: a dialog in portrait, a translucent list
 * (the speed container of the video panel) in landscape. A choice is handed to the callback.
 */
class CameraVideoSpeedAssist(
    private val activity: Activity,
    private val onSpeedSelected: (Float) -> Unit,
) {
    /**
     * Starts at 1, so before any choice the shown text is "1".
     */
    private var selected = 1f
    private var dialog: AlertDialog? = null

    /**
     * This is a getter, so findViewById runs on every access; it is null if the current layout
     * lacks the container.
     */
    private val speedContainer: LinearLayout?
        get() = activity.findViewById(R.id.ll_video_msg_view_speed_container)

    /** The chosen speed as shown: "1", "2", "4". */
    fun getSelectSpeedTxt(): String =
        if (selected == selected.toInt().toFloat()) selected.toInt().toString() else selected.toString()

    fun isSpeedDialogShow(): Boolean = dialog?.isShowing == true

    fun showSpeedDialog(currentSpeed: Int) {
        // A speed of 2 becomes 2f, and the dialog checks index 1. A speed not in SPEEDS, such as
        // 3, gives index -1, so no item is checked, but it still becomes the stored selection.
        selected = currentSpeed.toFloat()
        val labels = SPEEDS.map { label(it) }.toTypedArray()
        dialog = AlertDialog.Builder(activity)
            .setSingleChoiceItems(labels, SPEEDS.indexOf(selected)) { d, which ->
                d.dismiss()
                // The dialog is dismissed before the callback runs, so the callback sees it
                // closed.
                select(SPEEDS[which])
            }
            .show()
    }

    fun dismissSpeedDialog() {
        dialog?.dismiss()
    }

    fun isShowSpeedView(): Boolean = speedContainer?.visibility == View.VISIBLE

    fun showSpeedView() {
        val container = speedContainer ?: return
        // The list is rebuilt on each show, so the highlight follows the current selection and
        // items never pile up.
        container.removeAllViews()
        SPEEDS.forEach { speed ->
            container.addView(TextView(activity).apply {
                text = label(speed)
                // Orange marks the chosen speed; all others are white.
                setTextColor(if (speed == selected) 0xFFFF6A00.toInt() else 0xFFFFFFFF.toInt())
                setPadding(24, 16, 24, 16)
                setOnClickListener {
                    hideSpeedView()
                    select(speed)
                }
            })
        }
        container.visibility = View.VISIBLE
    }

    fun hideSpeedView() {
        speedContainer?.visibility = View.GONE
    }

    private fun select(speed: Float) {
        selected = speed
        onSpeedSelected(speed)
    }

    /**
     * 2f gives "2X"; a fractional speed such as 1.5f would keep its decimals, giving "1.5X".
     */
    private fun label(speed: Float): String =
        (if (speed == speed.toInt().toFloat()) speed.toInt().toString() else speed.toString()) + "X"

    companion object {
        /**
         * The order here is the order of the dialog items, so dialog index 0 is 1x and index 2 is
         * 4x.
         */
        private val SPEEDS = listOf(1f, 2f, 4f)
    }
}
