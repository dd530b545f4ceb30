/*
 * Data source for the home security entry, built on the role check of RoleAwareDataSource. It
 * hands entrance checks, navigation and alarm-message recognition to the security service. When
 * that service is missing, each call does nothing or returns false.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.os.Bundle
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homearmed.protection.api.AbsHomeSecurityService
import com.calverex.smart.homearmed.protection.api.listener.OnResultCallbackListener
import com.calverex.smart.homepage.menu.api.MenuVisibilityListener

class SecurityDataSource : RoleAwareDataSource() {


    private val service: AbsHomeSecurityService? by lazy {
        serviceOf<AbsHomeSecurityService>()
    }

    fun openDetailPage2(context: Context) {
        service?.gotoHomeSecurity(context)
    }


    override fun checkVisibility2(
        homeId: Long,
        bundle: Bundle?,
        listener: MenuVisibilityListener?
    ) {

        service?.checkHomeSecurityEntrance(homeId, object : OnResultCallbackListener {
            // Errors are ignored, so the visibility listener gets no call on failure.
            override fun onError(errorCode: String?, errorMessage: String?) {
            }

            // Called asynchronously; the entry is visible exactly when the home has a valid
            // package.
            override fun onSuccess(isValidPackage: Boolean) {
                listener?.visible(isValidPackage)
            }
        })


    }

    fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean {
        return service?.isHomeSecurityAlarmMessage(homeId, data) ?: false
    }
}
