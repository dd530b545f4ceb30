/*
 * Module entry point that opens CustomerServiceActivity when routed with the target
 * "customerService" and a non-null context. Any other target is ignored, as are the bundle and the
 * request code.
 */
package com.calverex.smart.personal.customer.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.calverex.smart.api.module.ModuleApp

class CustomerServiceApp: ModuleApp() {

    private val TAG: String = "CustomerServiceApp"

    private val WEB_CONTENT_ROUTER: String = "thingweb"

    override fun route(context: Context?, target: String?, bundle: Bundle?, requestCode: Int) {
        // The activity starts with a plain intent; nothing from the bundle is passed along.
        if (TextUtils.equals(target, "customerService") && !TextUtils.isEmpty(target) && context != null) {
            val intent = Intent(context, CustomerServiceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
