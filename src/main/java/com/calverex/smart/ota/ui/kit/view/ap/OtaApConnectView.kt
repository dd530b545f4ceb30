/*
 * Inflates a hotspot-connection panel that shows a Wi-Fi name and password, can copy the password
 * to the clipboard, and forwards close, confirm and reconnect-tip taps to optional callbacks that
 * its owner installs. The owner calls bindHotspotInfo to fill in the labels. It then switches the
 * confirm button between its initial and retry look with showInitialState and showRetryState.
 * currentPassword is shared state that sets whether the copy button is enabled and supplies the
 * text for the clipboard copy.
 */
package com.calverex.smart.ota.ui.kit.view.ap

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.uispecs.component.toast.ThingToast

class OtaApConnectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * The callbacks start as null, so taps made before a setter is called do nothing.
     */
    private var closeAction: (() -> Unit)? = null
    private var confirmAction: (() -> Unit)? = null
    private var reconnectTipsAction: (() -> Unit)? = null

    private val closeView: ImageView
    private val wifiLabel: TextView
    private val passwordLabel: TextView
    private val copyView: TextView
    private val confirmView: TextView
    private val otaApConnectReconnectTips: TextView
    /**
     * Holds the raw password, not the "-" placeholder shown in passwordLabel, so the placeholder
     * is never copied.
     */
    private var currentPassword: String = ""

    init {
        // Inflating into this FrameLayout must happen before the requireViewById calls below,
        // which throw if an id is not in the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.ota_dialog_ap_connect_layout, this, true)

        closeView = requireViewById(R.id.ota_ap_connect_close)
        wifiLabel = requireViewById(R.id.ota_ap_connect_wifi_label)
        passwordLabel = requireViewById(R.id.ota_ap_connect_password_label)
        copyView = requireViewById(R.id.ota_ap_connect_copy)
        confirmView = requireViewById(R.id.ota_ap_connect_confirm)
        otaApConnectReconnectTips = requireViewById(R.id.ota_ap_connect_reconnect_tips)

        requireViewById<TextView>(R.id.ota_ap_connect_title).text =
            context.getString(R.string.ota_ap_connect_title)
        requireViewById<TextView>(R.id.ota_ap_connect_step_one).text =
            context.getString(R.string.ota_ap_connect_step_one)
        requireViewById<TextView>(R.id.ota_ap_connect_step_two).text =
            context.getString(R.string.ota_ap_connect_step_two)

        closeView.setOnClickListener {
            closeAction?.invoke()
        }
        confirmView.setOnClickListener {
            confirmAction?.invoke()
        }
        copyView.setOnClickListener {
            copyPasswordToClipboard()
        }
        otaApConnectReconnectTips.setOnClickListener {
            reconnectTipsAction?.invoke()
        }
    }

    fun bindHotspotInfo(wifiName: String, password: String) {
        currentPassword = password
        wifiLabel.text = wifiName
        // An empty password is shown as "-". For example, bindHotspotInfo("Cam", "") shows "-" and
        // disables the copy button.
        passwordLabel.text = if (TextUtils.isEmpty(password)) "-" else password
        // Resets the confirm button to its go text and hides the reconnect tips, so rebinding also
        // clears any earlier retry state.
        showInitialState()
        copyView.isEnabled = !TextUtils.isEmpty(password)
        // A disabled copy button is dimmed to 40% opacity so its state can be seen.
        copyView.alpha = if (copyView.isEnabled) 1f else 0.4f
    }

    fun showRetryState() {
        confirmView.text = context.getString(R.string.config_reconnect)
        confirmView.isEnabled = true
        confirmView.alpha = 1f
        // This is the only place the reconnect tips become visible, and showInitialState hides
        // them again.
        otaApConnectReconnectTips.visibility = VISIBLE
    }

    fun showInitialState() {
        confirmView.text = context.getString(com.calverex.smart.base.R.string.thing_ap_connect_go)
        confirmView.isEnabled = true
        confirmView.alpha = 1f
        otaApConnectReconnectTips.visibility = GONE
    }

    fun setCloseAction(action: (() -> Unit)?) {
        closeAction = action
    }

    fun setConfirmAction(action: (() -> Unit)?) {
        confirmAction = action
    }

    fun setReconnectTipsAction(action: (() -> Unit)?) {
        reconnectTipsAction = action
    }

    private fun copyPasswordToClipboard() {
        // Guards against an empty password even though the copy button is already disabled in that
        // case.
        if (TextUtils.isEmpty(currentPassword)) {
            return
        }
        // Returns without a toast if the service is missing or is not a ClipboardManager.
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            ?: return
        val clip = ClipData.newPlainText("hotspot_password", currentPassword)
        clipboardManager.setPrimaryClip(clip)
        ThingToast.show(context, context.getString(R.string.thing_copy_success))
    }
}
