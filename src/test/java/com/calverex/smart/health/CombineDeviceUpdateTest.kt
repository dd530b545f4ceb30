package com.calverex.smart.health

import android.app.Activity
import android.os.Looper
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.bluet.BlueCommonServiceImpl
import com.calverex.smart.bluet.api.BlueCommonService
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.MqttStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The health data centre hears the home's devices through the Bluetooth common service: a scale
 * joining the current home, and the device list of a home that becomes current.
 */
@RunWith(RobolectricTestRunner::class)
class CombineDeviceUpdateTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun kept(devId: String): Int =
        HealthDataBase.getInstance().openHelper.readableDatabase
            .query("SELECT COUNT(*) FROM scale_trend WHERE devId = ? AND userId = ?", arrayOf<Any>(devId, HealthDataManager.VISITOR_ID)).use {
                it.moveToFirst()
                it.getInt(0)
            }

    @Test
    fun scalesOfTheCurrentHomeAreHeard() {
        CloudStandIn.reload()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val ignored = object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        }
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        module.init(ignored)
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored)
        // the family part: the first home (41001) becomes current
        module.loginFamily()
        idle()
        // the app's own service, unless another test left one of its own in the shared registry
        if (MicroContext.findServiceByInterface<BlueCommonService>(BlueCommonService::class.java.name) !is BlueCommonServiceImpl) {
            MicroServiceManager.getInstance().registerService(BlueCommonService::class.java.name, BlueCommonServiceImpl())
        }
        HealthDeviceManager.getInstance().startService()
        idle()
        try {
            val cloud = CloudStandIn.get()
            cloud.bindDevice(41001L, "scale-11", null, "hs3scale", "uuid-scale-11", "DC:23:4D:10:01:11")
            // the cottage is not current: its scale is not heard yet
            cloud.bindDevice(41002L, "scale-12", null, "hs3scale", "uuid-scale-12", "DC:23:4D:10:01:12")
            idle()
            MqttStandIn.get().publishDpReport("scale-11", """{"weight":651}""")
            MqttStandIn.get().publishDpReport("scale-12", """{"weight":702}""")
            idle()
            assertEquals(1, kept("scale-11"))
            assertEquals(0, kept("scale-12"))

            module.shiftCurrentFamily(41002L, "Cottage")
            idle()
            MqttStandIn.get().publishDpReport("scale-12", """{"weight":703}""")
            idle()
            assertEquals(1, kept("scale-12"))
        } finally {
            HealthDeviceManager.getInstance().stopService()
        }
    }
}
