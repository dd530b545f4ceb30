/*
 * Opens the firmware upgrade page for the "update_firmware" target only, handing the whole bundle
 * on as the page's extras.
 */
package com.calverex.smart.ota.ui.kit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.calverex.smart.api.module.ModuleApp
import com.calverex.smart.ota.ui.kit.activity.FirmwareUpgradeActivity

/**
 * Module entry of the route "update_firmware": the upgrade page of the device in "devId".
 */
class OtaUpgradeApp : ModuleApp() {

    override fun route(context: Context, target: String, bundle: Bundle, requestCode: Int) {
        if (target != "update_firmware") return
        val intent = Intent(context, FirmwareUpgradeActivity::class.java).putExtras(bundle)
        // A result is asked for only when the caller is an Activity and requestCode is positive; a
        // requestCode of 0 or less starts the page plainly.
        if (context is Activity && requestCode > 0) {
            context.startActivityForResult(intent, requestCode)
        } else {
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
