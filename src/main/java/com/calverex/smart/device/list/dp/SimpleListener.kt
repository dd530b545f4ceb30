package com.calverex.smart.device.list.dp

import com.calverex.smart.uispecs.component.util.FamilyDialogUtils

/**
 * A dialog listener for dialogs whose buttons only close them.
 */
class SimpleListener : FamilyDialogUtils.ConfirmAndCancelListener {

    override fun onConfirmClick() {
    }

    override fun onCancelClick() {
    }
}
