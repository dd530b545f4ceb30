package com.calverex.smart.commonbiz.api.family

import android.app.Activity

/**
 * Shows the dialogs that tell a member what their role does not allow.
 */
interface IRoleDialogMaker {

    fun showAdminRestrictedDialog(activity: Activity, confirmCallback: (() -> Unit)?)

    fun showNoPermissionDialog(activity: Activity, confirmCallback: (() -> Unit)?)

    fun showUnAuthorizedDialog(activity: Activity, confirmCallback: (() -> Unit)?)
}
