/*
 * Each call makes a new DpController for the given activity; none is kept.
 */
package com.calverex.smart.device.list.dp

import android.app.Activity
import com.calverex.smart.device.list.api.ui.IDpControllerProvider

class DpControllerProvider : IDpControllerProvider {

    override fun provideDpController(activity: Activity): DpController = DpController(activity)
}
