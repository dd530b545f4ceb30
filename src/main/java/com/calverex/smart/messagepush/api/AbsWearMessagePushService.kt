/*
 * Abstract micro-service contract that subclasses fill in: listing supported local app ids,
 * starting a phone service, checking phone, SMS, notification-listener and named permissions, and
 * opening the matching settings pages.
 */
package com.calverex.smart.messagepush.api

import android.app.Activity
import android.content.Context
import com.calverex.smart.api.service.MicroService

abstract class AbsWearMessagePushService : MicroService() {
    /**
     * The result is nullable, so callers must handle a missing list.
     */
    abstract fun getLocalSupportAppList(context: Context): MutableList<Int>?
    abstract fun startPhoneService(context: Context)
    abstract fun isPhoneGranted(context: Context): Boolean
    abstract fun isNotificationListenerEnabled(): Boolean
    abstract fun openNotificationSettingPage(context: Activity, requestCode: Int): Boolean
    abstract fun openAppSettingPage(context: Activity)
    abstract fun isPermissionExist(permissionCode: String): Boolean
    abstract fun isPermissionSMS(): Boolean
    abstract fun isPermissionPhone(): Boolean
}
