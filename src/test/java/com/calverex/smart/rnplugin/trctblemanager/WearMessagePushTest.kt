/*
 * Drives TRCTBLEManager's permission and settings calls on a Robolectric application. Between
 * calls the test changes the app's declared permissions, grants, secure settings and installed
 * packages. Each answer is logged into calls, so the asserted list fixes both order and values.
 * The module needs a current activity, given through onHostResume, and settings pages are checked
 * as intents that activity started. A settings page's result is fed back through onActivityResult
 * with the request code the module used.
 */
package com.calverex.smart.rnplugin.trctblemanager

import android.Manifest
import android.app.Activity
import android.content.pm.PackageInfo
import android.net.Uri
import android.provider.Settings
import com.calverex.smart.api.MicroContext
import com.calverex.smart.messagepush.api.AbsWearMessagePushService
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * TRCTBLEManager's wearable permission calls, as RN makes them, answered by the message push
 * service that the app registers at start: an app that declares the call and SMS permissions
 * answers from what the user granted, the notification listener access is re-read after its
 * settings page, the app settings page opens on the app, and the message apps are those installed.
 * An app without the declarations needs nothing; with no activity nothing is answered.
 */
@RunWith(RobolectricTestRunner::class)
class WearMessagePushTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The four call-related permissions. The phone check turns true only when all four are
     * granted, while RECEIVE_SMS drives the SMS check.
     */
    private val phone = arrayOf(Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG,
        Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS)
    private val calls = mutableListOf<String>()
    private fun callback(name: String) = Callback { args -> calls.add("$name ${args.joinToString()}") }
    private lateinit var react: ReactApplicationContext
    private lateinit var module: TRCTBLEManager
    private lateinit var page: Activity

    @Before
    fun setUp() {
        react = ReactApplicationContext(app)
        module = TRCTBLEManager(react)
        page = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun declare(vararg permissions: String) {
        // Replaces the package's requested permissions, the declarations the existence check
        // answers from.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).requestedPermissions = arrayOf(*permissions)
    }

    @Test
    fun answersFromTheGrantsTheListenerAccessAndTheInstalledApps() {
        declare(*phone, Manifest.permission.RECEIVE_SMS)
        // Makes page the current activity, without which these calls answer nothing, as the second
        // test shows.
        react.onHostResume(page)
        shadowOf(app).denyPermissions(*phone, Manifest.permission.RECEIVE_SMS)
        module.isPermissionPhoneSMSExist(callback("exist"))
        module.isCallPhoneGranted(callback("phone"))
        module.isSMSGranted(callback("sms"))
        // Grants only the first three phone permissions, so without ANSWER_PHONE_CALLS the phone
        // check still answers false.
        shadowOf(app).grantPermissions(*phone.copyOfRange(0, 3))
        module.isCallPhoneGranted(callback("phone"))
        shadowOf(app).grantPermissions(Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.RECEIVE_SMS)
        module.isCallPhoneGranted(callback("phone"))
        module.isSMSGranted(callback("sms"))
        assertEquals(listOf("exist true", "phone false", "sms false", "phone false", "phone true", "sms true"), calls)

        calls.clear()
        // Read before the settings page opens, the listener access answers false.
        module.isNotificationGranted(callback("listener"))
        // This callback is held until the settings activity returns instead of being answered at
        // once.
        module.openNotificationSettingPage(callback("after settings"))
        val settings = shadowOf(page).nextStartedActivityForResult
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, settings.intent.action)
        // Lists an entry for this package beside another app's entry, separated by a colon, so the
        // re-read finds access granted.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            "${app.packageName}/${app.packageName}.Listener:other.app/other.app.Listener")
        // Even a cancelled result leads to the re-read, so the answer follows the setting and not
        // the result code.
        react.onActivityResult(page, settings.requestCode, Activity.RESULT_CANCELED, null)
        assertEquals(listOf("listener false", "after settings true"), calls)

        module.openAppSettingPage()
        // This page is started without a result request, so it is taken from the plain
        // started-activity queue.
        val details = shadowOf(page).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.action)
        assertEquals(Uri.fromParts("package", app.packageName, null), details.data)

        // the module hands the list to RN's native array (not loadable on this JVM): the service's list
        val service = MicroContext.findServiceByInterface<AbsWearMessagePushService>(AbsWearMessagePushService::class.java.name)
        // With no other packages installed, the service's list is empty.
        assertEquals(emptyList<Int>(), service.getLocalSupportAppList(page))
        for (name in listOf("org.telegram.messenger", "com.whatsapp.w4b", "com.example.notes")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = name })
        }
        // After three packages are installed, the list holds two entries, 1 and 3, in that order.
        assertEquals(listOf(1, 3), service.getLocalSupportAppList(page))
    }

    @Test
    fun withoutTheDeclarationsNothingIsAskedAndWithoutAPageNothingIsAnswered() {
        // No activity has been resumed yet, so neither call answers at all.
        module.isCallPhoneGranted(callback("phone"))
        module.getLocalSupportAppList(callback("apps"))
        assertEquals(emptyList<String>(), calls)

        // Declaring only CAMERA leaves every phone and SMS permission undeclared.
        declare(Manifest.permission.CAMERA)
        react.onHostResume(page)
        shadowOf(app).denyPermissions(*phone, Manifest.permission.RECEIVE_SMS)
        module.isPermissionPhoneSMSExist(callback("exist"))
        module.isCallPhoneGranted(callback("phone"))
        module.requestCallPhonePermission(callback("phone request"), callback("phone settings"))
        module.requestSMSPermission(callback("sms request"), callback("sms settings"))
        // All phone and SMS permissions are denied, yet the checks and requests answer true
        // because none is declared, and the settings callbacks are never used.
        assertEquals(listOf("exist false", "phone true", "phone request true", "sms request true"), calls)
        // Neither a permission request nor a settings page started an activity.
        assertNull(shadowOf(page).nextStartedActivity)
    }
}
