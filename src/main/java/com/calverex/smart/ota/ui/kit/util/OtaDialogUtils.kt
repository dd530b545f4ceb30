/*
 * Builds plain AlertDialogs for the upgrade screens and shows each one at once. The tip and
 * confirm dialogs are not cancelable, so back or an outside tap cannot close them; an empty title
 * gives a dialog without a title.
 */
package com.calverex.smart.ota.ui.kit.util

import android.app.AlertDialog
import android.content.Context
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener

/**
 * The upgrade screens' dialogs.
 */
object OtaDialogUtils {

    fun showTipDialog(
        context: Context,
        msg: String?,
        btn: String,
        title: String = "",
        onConfirm: (() -> Unit)? = null
    ) {
        // With no onConfirm the button only closes the dialog.
        AlertDialog.Builder(context)
            .setTitle(title.ifEmpty { null })
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(btn) { _, _ -> onConfirm?.invoke() }
            .show()
    }

    fun showConfirmAndCancelDialog(
        context: Context,
        content: String?,
        confirm: String,
        cancel: String,
        listener: BooleanConfirmAndCancelListener,
        title: String = ""
    ) {
        // The listener receives the pressed button's label as its data; its Boolean result is not
        // read, and the dialog closes on either button.
        AlertDialog.Builder(context)
            .setTitle(title.ifEmpty { null })
            .setMessage(content)
            .setCancelable(false)
            .setPositiveButton(confirm) { _, _ -> listener.onConfirm(confirm) }
            .setNegativeButton(cancel) { _, _ -> listener.onCancel(cancel) }
            .show()
    }

    /** Leaving a forced or uncontrollable upgrade: going home is confirmed first. */
    fun showBackHomeDialog(context: Context, onConfirm: () -> Unit) {
        // Left cancelable, so back or an outside tap closes the dialog without calling onConfirm;
        // the negative button only closes it.
        AlertDialog.Builder(context)
            .setMessage(context.getString(R.string.thing_ota_ble_back_tip))
            .setPositiveButton(context.getString(com.calverex.smart.base.R.string.Confirm)) { _, _ -> onConfirm() }
            .setNegativeButton(context.getString(com.calverex.smart.base.R.string.cancel), null)
            .show()
    }
}
