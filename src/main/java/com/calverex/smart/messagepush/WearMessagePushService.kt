package com.calverex.smart.messagepush

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.messagepush.api.AbsWearMessagePushService

/**
 * The wearable message push: whether the app's call and SMS reminders apply (the manifest declares
 * their permissions) and are granted, the notification listener access and its settings page, the
 * app's settings page, and which of the message apps of assets/wear_message_apps.json are installed.
 */
class WearMessagePushService : AbsWearMessagePushService() {

    private val app: Context get() = MicroContext.getApplication()

    /** The types of the message apps of the asset that are installed on the phone, in asset order. */
    override fun getLocalSupportAppList(context: Context): MutableList<Int>? {
        val apps = context.assets.open(APPS_ASSET).use { JSON.parseObject(it.readBytes().decodeToString()) }
            .getJSONArray("apps")
        val types = mutableListOf<Int>()
        for (i in 0 until apps.size) {
            val entry = apps.getJSONObject(i)
            if (entry.getJSONArray("packages").any { isInstalled(context, it.toString()) }) {
                types.add(entry.getIntValue("type"))
            }
        }
        return types
    }

    private fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** No phone service is in the app (nothing in the tree defines one): the start is only logged. */
    override fun startPhoneService(context: Context) {
        L.i(TAG, "startPhoneService: phone permissions granted")
    }

    /** Every permission that TRCTBLEManager's call request asks for on this Android version. */
    override fun isPhoneGranted(context: Context): Boolean {
        val permissions = mutableListOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            permissions.add(Manifest.permission.ANSWER_PHONE_CALLS)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && isPermissionExist(Manifest.permission.READ_PHONE_STATE)) {
            permissions.add(Manifest.permission.READ_PHONE_STATE)
        }
        return permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    override fun isNotificationListenerEnabled(): Boolean =
        NotificationManagerCompat.getEnabledListenerPackages(app).contains(app.packageName)

    override fun openNotificationSettingPage(context: Activity, requestCode: Int): Boolean = try {
        context.startActivityForResult(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), requestCode)
        true
    } catch (e: ActivityNotFoundException) {
        L.e(TAG, "openNotificationSettingPage: " + e.message)
        false
    }

    override fun openAppSettingPage(context: Activity) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)))
    }

    /** Whether the app's manifest declares the permission. */
    override fun isPermissionExist(permissionCode: String): Boolean {
        val info = app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS)
        return info.requestedPermissions?.contains(permissionCode) == true
    }

    /** The SMS reminder applies when the app declares RECEIVE_SMS, the permission TRCTBLEManager asks for. */
    override fun isPermissionSMS(): Boolean = isPermissionExist(Manifest.permission.RECEIVE_SMS)

    /** The call reminder applies when the app declares CALL_PHONE and READ_CALL_LOG, asked for on every version. */
    override fun isPermissionPhone(): Boolean =
        isPermissionExist(Manifest.permission.CALL_PHONE) && isPermissionExist(Manifest.permission.READ_CALL_LOG)

    private companion object {
        const val TAG = "WearMessagePushService"
        const val APPS_ASSET = "wear_message_apps.json"
    }
}
