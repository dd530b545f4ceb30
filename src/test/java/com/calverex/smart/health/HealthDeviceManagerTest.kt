/*
 * Logs in through TuYaModule and registers a Bluetooth object for BlueCommonService. That object
 * keeps the listener the health manager registers, so the test can announce device additions
 * itself. Devices are bound in the cloud, announced through that listener, and made to report over
 * MQTT. The count helper then reads the health database to see which reports were stored, by
 * table, device and user.
 */
package com.calverex.smart.health

import android.app.Activity
import android.os.Looper
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.bluet.api.BlueCommonService
import com.calverex.smart.bluet.api.ThingCombineDeviceUpdateListener
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.MqttStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The health data centre for an account of a "local" country (the cloud's health data): a scale
 * that joins the home is listened to and its reports are kept in the health database, for the
 * visitor while the scale has no panel users; a product on the cloud's white list is not; after
 * stopService nothing more is kept.
 */
@RunWith(RobolectricTestRunner::class)
class HealthDeviceManagerTest {

    /**
     * It overrides just registerCombineDeviceListener, storing the listener so onDeviceAdd can be
     * called directly.
     */
    private class Bluetooth : BlueCommonService() {
        var listener: ThingCombineDeviceUpdateListener? = null
        override fun registerCombineDeviceListener(listener: ThingCombineDeviceUpdateListener) {
            this.listener = listener
        }
    }

    private val bluetooth = Bluetooth()

    @Before
    fun setUp() {
        CloudStandIn.reload()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        val ignored = object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        }
        module.init(ignored)
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored)
        idle()
        // Registered after login and before startService, so the manager finds this object when it
        // starts.
        MicroServiceManager.getInstance().registerService(BlueCommonService::class.java.name, bluetooth)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun count(table: String, devId: String, userId: String): Int =
        HealthDataBase.getInstance().openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM $table WHERE devId = ? AND userId = ?", arrayOf<Any>(devId, userId)).use {
                it.moveToFirst()
                it.getInt(0)
            }

    @Test
    fun keepsTheReportsOfLocalHealthDevices() {
        HealthDeviceManager.getInstance().startService()
        idle()

        val cloud = CloudStandIn.get()
        val scale = cloud.bindDevice(41001L, "scale-01", null, "hs3scale", "uuid-scale-01", "DC:23:4D:10:01:01")
        val meter = cloud.bindDevice(41001L, "bp-01", null, "bp7cloud", "uuid-bp-01", "DC:23:4D:10:01:02")
        idle()
        // startService sets the listener; !! fails the test if it was never registered.
        bluetooth.listener!!.onDeviceAdd(scale)
        bluetooth.listener!!.onDeviceAdd(meter)
        idle()

        MqttStandIn.get().publishDpReport("scale-01", """{"weight":651,"body_fat":212}""")
        MqttStandIn.get().publishDpReport("bp-01", """{"sys":121,"dia":79}""")
        idle()
        assertEquals(1, count("scale_trend", "scale-01", HealthDataManager.VISITOR_ID))
        // The blood-pressure reading leaves no bpg row, unlike the scale's report.
        assertEquals(0, count("bpg", "bp-01", HealthDataManager.VISITOR_ID))

        HealthDeviceManager.getInstance().stopService()
        // Published after stopService, the 652 reading is dropped and the count stays at 1.
        MqttStandIn.get().publishDpReport("scale-01", """{"weight":652}""")
        idle()
        assertEquals(1, count("scale_trend", "scale-01", HealthDataManager.VISITOR_ID))
    }
}
