/*
 * Shows a dialog that asks the user to allow full-screen intents; DeviceOperationBridge queues it
 * through the pop-view service. showView builds three button actions and passes them to
 * showCustomDialog. That method inflates the layout, wires the buttons, sizes the window for a
 * landscape pad or other screens, and shows the dialog. Every button dismisses the dialog, and the
 * dismiss listener calls hideView, so the pop view is released however the dialog closes. The
 * always-neglect button also stores the preference that stops DeviceOperationBridge from queuing
 * this prompt.
 */
package com.calverex.smart.device.list.block

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.calverex.basic.pad.ThingPadUtil
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.device.list.R
import com.calverex.smart.home.BasePopView
import com.calverex.smart.uispecs.component.util.DisplayUtil

class FullScreenPermissionPopView(private val activity: FragmentActivity) : BasePopView(196608) {
    /**
     * Kept as a field so the button callbacks, which are built before the dialog exists, can
     * dismiss it; showCustomDialog assigns it.
     */
    var dialog: AlertDialog? = null

    override fun showView() {
        val title = activity.getString(R.string.full_screen_permission_title)
        val content = activity.getString(R.string.full_screen_permission_content)
        val gotoSettingText = activity.getString(R.string.full_screen_permission_goto_setting)
        val neglectText = activity.getString(R.string.full_screen_permission_neglect)
        val alwaysNeglectText = activity.getString(R.string.full_screen_permission_always_neglect)
        showCustomDialog(
            title,
            content,
            gotoSettingText,
            neglectText,
            alwaysNeglectText,
            { // gotoSetting
                // Opens the system settings page for full-screen intents, targeted at this app
                // through the package URI.
                val intent = Intent(android.provider.Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT)
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivity(intent)
                dialog?.dismiss()
            },
            { // neglect
                dialog?.dismiss()
            },
            { // alwaysNeglect
                dialog?.dismiss()
                // This is the same key DeviceOperationBridge reads before queuing this view.
                PreferencesUtil.set("full_screen_permission_always_neglect", true)
            },
        )
    }

    override fun tag(): String {
        return "FullScreenPermission"
    }

    /**
     * 用 AlertDialog 实现和原生 AlertDialog 一样的弹窗效果
     */
    private fun showCustomDialog(
        title: String,
        content: String,
        gotoSettingText: String,
        neglectText: String,
        alwaysNeglectText: String,
        gotoSettingClickListener: View.OnClickListener?,
        neglectClickListener: View.OnClickListener?,
        alwaysNeglectClickListener: View.OnClickListener?,
    ) {
        val view = LayoutInflater.from(activity).inflate(
            R.layout.full_screen_dialog_custom,
            null,
        )
        // Each !! throws if the inflated layout lacks that id.
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)!!
        val tvContent = view.findViewById<TextView>(R.id.tvContent)!!
        tvTitle.text = title
        tvContent.text = content

        val gotoSettingView = view.findViewById<TextView>(R.id.tv_gotoSetting)!!
        val neglectView = view.findViewById<TextView>(R.id.tv_neglect)!!
        val alwaysNeglect = view.findViewById<TextView>(R.id.tv_alwaysNeglect)!!
        gotoSettingView.text = gotoSettingText
        neglectView.text = neglectText
        alwaysNeglect.text = alwaysNeglectText
        // A null listener leaves its button with no action.
        gotoSettingView.setOnClickListener { v -> gotoSettingClickListener?.onClick(v) }
        neglectView.setOnClickListener { v -> neglectClickListener?.onClick(v) }
        alwaysNeglect.setOnClickListener { v -> alwaysNeglectClickListener?.onClick(v) }
        // Any dismissal, including back or an outside touch, goes through hideView.
        dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setOnDismissListener { hideView() }
            .create()

        // 设置弹窗宽度与平板适配
        // 设置弹窗宽度为全屏宽度减去左右边距
        if (ThingPadUtil.isPad() && DisplayUtil.isLandscape(activity)) {
            // A landscape pad uses the first entry of the pad popup size spec as the width. Other
            // screens use the screen width minus 16dp on each side; for example, a 1080px screen
            // where 16dp is 48px gives 1080 - 96 = 984px.
            val padPopupSizeSpec = ThingPadUtil.getPadPopupSizeSpec(activity)
            dialog?.window?.setLayout(padPopupSizeSpec[0], WindowManager.LayoutParams.WRAP_CONTENT)
        } else {
            dialog?.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
            )
            // This width replaces the MATCH_PARENT width set just above, while the height stays
            // wrap-content.
            val lp = dialog?.window?.attributes
            if (lp != null) {
                val hPadding = activity.resources
                    .getDimensionPixelSize(com.calverex.smart.base.R.dimen.thing_dp_16)
                lp.width = activity.resources.displayMetrics.widthPixels - hPadding * 2
                dialog?.window?.attributes = lp
            }
        }

        // Replaces the default window background with this module's dialog drawable before
        // showing.
        dialog?.window?.setBackgroundDrawableResource(R.drawable.bg_full_screen_permission_dialog)
        dialog?.show()
    }
}
