@file:JvmName("NavigationExt")

package com.calverex.smart.activator.ui.kit.extension

import android.os.Bundle
import androidx.navigation.NavController

/**
 * Follows the action actionId of the current page with its arguments.
 */
fun NavController.navigateAction(actionId: Int, args: Bundle?) {
    navigate(actionId, args)
}
