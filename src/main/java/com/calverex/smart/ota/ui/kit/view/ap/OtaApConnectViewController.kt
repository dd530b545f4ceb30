/*
 * Wraps OtaApConnectView in a full-screen, non-cancelable dialog that guides the user onto a
 * device hotspot and reports the outcome through the completion callback. present checks the SSID,
 * builds the controller and shows the dialog. The confirm button opens system Wi-Fi settings and
 * sets a flag, so the host's next handleHostResume posts wifiCheckTask to compare the current SSID
 * with wifiName. A match, a reconnect-tip tap, close and back all end in dismiss, whose
 * isDismissed flag makes later calls, checks and resumes do nothing. The SSID check only runs when
 * the host forwards its resume to handleHostResume.
 */
package com.calverex.smart.ota.ui.kit.view.ap

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.ViewGroup
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.util.DeviceUtils

class OtaApConnectViewController private constructor(
    private val activity: Activity,
    private val wifiName: String,
    private val password: String,
    private val completion: ((Boolean, Throwable?) -> Unit)?
) {
    private
    /**
     * wifiCheckTask is posted to and removed from the main thread, so its view updates and dismiss
     * calls run there.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set once by dismiss and never reset. The callbacks and checks test it so nothing runs after
     * the outcome is reported.
     */
    private var isDismissed = false
    /**
     * True only between a successful startActivity for Wi-Fi settings and the next
     * handleHostResume, so ordinary resumes do not start an SSID check.
     */
    private var expectingReturnFromWifiSettings = false

    private
    /**
     * Built lazily on first use by the dialog, with wifiName and password bound once.
     */
    val apConnectView by lazy {
        OtaApConnectView(activity).apply {
            bindHotspotInfo(wifiName, password)
            setCloseAction {
                dismiss(
                    confirmed = false,
                    notifyCompletion = true,
                    error = RuntimeException(ERROR_USER_CANCEL)
                )
            }
            setConfirmAction {
                openWifiSettings()
            }
            // The reconnect tips are visible only in the retry state, which lets the user report
            // success when the SSID check did not confirm it.
            setReconnectTipsAction {
                L.i(TAG, "User confirmed hotspot connected manually, treating as success")
                dismiss(confirmed = true, notifyCompletion = true, error = null)
            }
        }
    }


    private
    val dialog by lazy {
        Dialog(activity).apply {
            // Neither the back key nor an outside touch closes the dialog by itself. Back is
            // routed through handleBackPressed so the completion still fires.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(
                apConnectView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )
            window?.apply {
                setBackgroundDrawable(ColorDrawable(0x00000000))
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                setGravity(Gravity.BOTTOM)
                setWindowAnimations(R.style.BottomSheetDialog)
            }
        }
    }

    // Checks whether the device is now on the expected hotspot after returning from Wi-Fi settings.
    private
    val wifiCheckTask = Runnable {
        if (isDismissed) {
            return@Runnable
        }
        // Without SSID permission, the check moves into the permission callback. That callback
        // tests isDismissed again because the dialog may have closed while the request was
        // pending.
        if (!DeviceUtils.hasSsidPermission(activity)) {
            DeviceUtils.requestLocationPermissionIfNeeded(activity) {
                if (isDismissed) {
                    return@requestLocationPermissionIfNeeded
                }
                val currentSsid = DeviceUtils.getWifiSsidWithPermissionCheck(activity)
                if (isSsidMatch(currentSsid)) {
                    dismiss(confirmed = true, notifyCompletion = true, error = null)
                } else {
                    apConnectView.showRetryState()
                }
            }
            // Returns so the direct check below does not also run without permission.
            return@Runnable
        }
        val currentSsid = DeviceUtils.getWifiSsidWithPermissionCheck(activity)
        if (isSsidMatch(currentSsid)) {
            dismiss(confirmed = true, notifyCompletion = true, error = null)
        } else {
            apConnectView.showRetryState()
        }
    }

    fun show() {
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        dialog.show()
        // Asks for location permission right after showing the dialog, ahead of the SSID check
        // that needs it.
        DeviceUtils.requestLocationPermissionIfNeeded(activity)
    }

    fun handleHostResume(): Boolean {
        // Returns false when no dialog is on screen, so the host handles the resume itself.
        if (isDismissed || !isShowing()) {
            return false
        }
        // The dialog is still showing but the user is not returning from settings, so the resume
        // is claimed without a check.
        if (!expectingReturnFromWifiSettings) {
            return true
        }
        expectingReturnFromWifiSettings = false
        // Removing the task first keeps at most one check pending, even if resume fires twice
        // before it runs.
        mainHandler.removeCallbacks(wifiCheckTask)
        mainHandler.post(wifiCheckTask)
        return true
    }

    fun handleBackPressed(): Boolean {
        if (!isShowing()) {
            return false
        }
        dismiss(
            confirmed = false,
            notifyCompletion = true,
            error = RuntimeException(ERROR_USER_CANCEL)
        )
        return true
    }

    fun isShowing(): Boolean {
        // Tests isDismissed first, so once dismissed the lazy dialog is not consulted.
        return !isDismissed && dialog.isShowing
    }

    fun matches(targetWifiName: String, targetPassword: String): Boolean {
        // Compares the stored SSID and password exactly, and the comparison is case-sensitive.
        return wifiName == targetWifiName && password == targetPassword
    }

    fun dismiss(
        confirmed: Boolean = false,
        notifyCompletion: Boolean = false,
        error: Throwable? = null
    ) {
        // This guard means completion is invoked at most once. For example, a close tap after a
        // reconnect-tip tap does nothing.
        if (isDismissed) {
            return
        }
        isDismissed = true
        // Cancels any queued SSID check so it cannot report a second result.
        mainHandler.removeCallbacks(wifiCheckTask)
        if (dialog.isShowing) {
            dialog.dismiss()
        }
        // With its default arguments, dismiss closes the dialog without invoking completion.
        if (notifyCompletion) {
            completion?.invoke(confirmed, error)
        }
    }

    private fun openWifiSettings() {
        val action = Settings.ACTION_WIFI_SETTINGS
        val intent = Intent(action)
        try {
            // Set before startActivity. The catch clears it if starting the settings screen
            // throws, so the next resume runs no check.
            expectingReturnFromWifiSettings = true
            activity.startActivity(intent)
        } catch (e: Exception) {
            expectingReturnFromWifiSettings = false
            L.w(TAG, "open wifi settings failed: ${e.message}")
        }
    }

    private
    fun isSsidMatch(ssid: String): Boolean {
        val currentSsid = ssid.trim()
        val targetSsid = wifiName.trim()
        // Both sides are trimmed and must be non-empty, and the match is exact. For example, " Cam
        // " matches "Cam" but "cam" does not, and a blank SSID never matches.
        return currentSsid.isNotEmpty() && targetSsid.isNotEmpty() && currentSsid == targetSsid
    }

    companion object {
        private const val TAG = "firmware_ota_OtaApConnectViewController"
        private const val ERROR_USER_CANCEL = "user cancel"

        @JvmStatic
        fun present(
            activity: Activity,
            wifiName: String,
            password: String,
            completion: ((Boolean, Throwable?) -> Unit)? = null
        ): OtaApConnectViewController? {
            // A blank SSID fails at once through completion, with no dialog and a null return.
            if (wifiName.trim().isEmpty()) {
                completion?.invoke(false, RuntimeException("missing hotspot ssid"))
                return null
            }

            // show does nothing if the activity is finishing or destroyed, but the controller is
            // still returned.
            val controller = OtaApConnectViewController(activity, wifiName, password, completion)
            controller.show()
            return controller
        }
    }
}
