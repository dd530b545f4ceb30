package com.calverex.smart.homearmed.protection.api

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.homearmed.protection.api.listener.OnResultCallbackListener

/**
 * Home security (armed protection): its entrance, its page and its alarm messages.
 */
abstract class AbsHomeSecurityService : MicroService() {
    abstract fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener)

    abstract fun gotoHomeSecurity(context: Context)

    abstract fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean
}
