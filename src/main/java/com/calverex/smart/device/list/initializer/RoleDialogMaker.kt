/*
 * Shows three modal alert dialogs for role and permission refusals: admin restricted, no
 * permission, and an unauthorized custom role. Each method takes the same path: it moves to the
 * activity's UI thread, gives up silently if the activity is gone, and then shows a dialog with a
 * single button that runs the optional confirm callback. The methods differ only in their title,
 * message and button strings.
 */
package com.calverex.smart.device.list.initializer

import android.app.Activity
import com.calverex.smart.commonbiz.api.family.IRoleDialogMaker
import com.calverex.smart.widget.common.dialog.ThingCommonDialog

class RoleDialogMaker : IRoleDialogMaker {

    override fun showAdminRestrictedDialog(
        activity: Activity,
        confirmCallback: (() -> Unit)?
    ) {
        // Callers may be on any thread, but the dialog must be built on the main thread;
        // runOnUiThread runs the block at once when already on it and posts it otherwise.
        activity.runOnUiThread {
            // The check sits inside the block because the activity can finish before a posted
            // block runs. Showing a dialog on a dead window would fail, and in that case the
            // callback is never invoked.
            if (activity.isDestroyed || activity.isFinishing) return@runOnUiThread
            ThingCommonDialog.Builder(activity)
                .setDialogType(0)
                .setDismissOnTouchOutside(false)
                .setTitle(activity.getString(R.string.family_permission_action_illegal_tip))
                .setMessage(activity.getString(R.string.family_permission_action_illegal_desc))
                .setPositiveButton(activity.getString(R.string.family_permission_iknow)) { _, _ ->
                    confirmCallback?.invoke()
                }
                .show()
        }
    }

    override fun showNoPermissionDialog(
        activity: Activity,
        confirmCallback: (() -> Unit)?
    ) {
        activity.runOnUiThread {
            if (activity.isDestroyed || activity.isFinishing) return@runOnUiThread
            ThingCommonDialog.Builder(activity)
                .setDialogType(0)
                .setDismissOnTouchOutside(false)
                .setTitle(activity.getString(com.calverex.smart.base.R.string.thing_room_none_permission_title))
                .setMessage(activity.getString(R.string.thing_contact_manager))
                .setPositiveButton(activity.getString(com.calverex.smart.base.R.string.cancel_tip)) { _, _ ->
                    confirmCallback?.invoke()
                }
                .show()
        }
    }

    override fun showUnAuthorizedDialog(
        activity: Activity,
        confirmCallback: (() -> Unit)?
    ) {
        activity.runOnUiThread {
            if (activity.isDestroyed || activity.isFinishing) return@runOnUiThread
            ThingCommonDialog.Builder(activity)
                .setDialogType(0)
                .setDismissOnTouchOutside(false)
                .setTitle(activity.getString(R.string.point_out))
                .setMessage(activity.getString(R.string.custom_role_operation_not_authorized_hint))
                .setPositiveButton(activity.getString(com.calverex.smart.base.R.string.cancel_tip)) { _, _ ->
                    confirmCallback?.invoke()
                }
                .show()
        }
    }
}
