/*
 * Calls SubFunctionExtShowDataUtils.getSubFunctionExtShowData directly, without a mini-app script,
 * for the sub-function ids location_manage, show_infrared_gateway_sub_device and
 * connect_cloud_activation. setUp reloads CloudStandIn and BleLinkStandIn, initializes a
 * TuYaModule on a Robolectric activity and signs in. It then drains the main looper so the login
 * finishes, and only after that builds the TUNIContext the utility needs. ask sends one request
 * and takes the one reply that the success or error callback added to replies. It returns either
 * the inner data's JSON or "error" followed by the code.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIChannelType
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIEvent
import com.calverex.android.universal.base.TUNIEventBus
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.android.base.utils.PreferencesUtil
import com.calverex.smart.android.ble.ThingBleManagerImpl
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionExtShowData
import com.calverex.smart.plugin.tunidevicedetailmanager.utils.SubFunctionExtShowDataUtils
import com.calverex.smart.stub.BleLinkStandIn
import com.calverex.smart.stub.CloudStandIn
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
import java.time.Duration

/**
 * The device-detail sub-function data of the signed-in account's devices: location management
 * from the preferences, the infrared gateway display setting of a home given as a number, the
 * door lock's extension module, and its change event when the lock connects; an unknown device
 * and an unknown group fail.
 */
@RunWith(RobolectricTestRunner::class)
class SubFunctionExtShowDataUtilsTest {

    /**
     * Two device ids of the signed-in account: by the connect_cloud_activation results below, lock
     * has the extension module and light does not.
     */
    private val light = "6c1a9f00c0ffee01"
    private val lock = "6c1a9f00c0ffee02"
    private val replies = mutableListOf<String>()
    /**
     * Both callbacks append to the same list, and the reply's errorCode then tells which of them
     * fired.
     */
    private val ok = ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> { replies.add(it) }
    private val error = ITUNIChannelCallback<ThingPluginResult<*>> { replies.add(it) }
    private lateinit var context: TUNIContext

    @Before
    fun setUp() {
        // Both are reloaded before every test, so each test starts from the same data.
        CloudStandIn.reload()
        BleLinkStandIn.reload()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tuya = TuYaModule()
        tuya.mUniSDKInstance = UniSDKInstance(page)
        // init and login need a callback, but their replies are not checked.
        val ignored = object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        }
        tuya.init(ignored)
        tuya.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored)
        // Idling the main looper runs the posted login work before the context is built.
        shadowOf(Looper.getMainLooper()).idle()
        context = TUNIContext(page, TUNIChannelType.values()[0])
    }

    private fun ask(id: String, data: Map<String, Any>): String {
        SubFunctionExtShowDataUtils.getSubFunctionExtShowData(context, SubFunctionExtShowData().apply {
            this.id = id
            this.data = HashMap(data)
        }, ok, error)
        // removeAt(0) throws if no callback fired, so the utility must answer before it returns.
        val reply = JSON.parseObject(replies.removeAt(0))
        // An errorCode of 0 means success, and the sub-function's fields sit two data levels deep.
        // A missing inner level gives the string "null", because Kotlin's toString on null returns
        // it.
        return if (reply.getIntValue("errorCode") == 0) reply.getJSONObject("data")?.getJSONObject("data").toString()
        else "error " + reply.getIntValue("errorCode")
    }

    @Test
    fun buildsTheDataOfEachSubFunction() {
        // A value of false under this device's location-dimensionKey gives deviceLocation 2, while
        // lock, with no key set, gives 0.
        PreferencesUtil.set("location-dimensionKey-$light", "false")
        assertEquals("{\"deviceLocation\":2}", ask("location_manage", mapOf("deviceId" to light)))
        assertEquals("{\"deviceLocation\":0}", ask("location_manage", mapOf("deviceId" to lock)))

        // The key joins the home id and the device id, so homeId must reach the utility as the
        // number 41001 to match it.
        PreferencesUtil.set("infrared_sub_dev_display_41001_$light", "true")
        assertEquals("{\"isOpen\":true}", ask("show_infrared_gateway_sub_device", mapOf("deviceId" to light, "homeId" to 41001L)))
        // A homeId that is not a number fails with 9003.
        assertEquals("error 9003", ask("show_infrared_gateway_sub_device", mapOf("deviceId" to light, "homeId" to "x")))

        // queryType 2 answers at once with the module type: 2 for the lock and 0 for the light.
        assertEquals("{\"extModuleType\":2}", ask("connect_cloud_activation", mapOf("deviceId" to lock, "queryType" to 2)))
        assertEquals("{\"extModuleType\":0}", ask("connect_cloud_activation", mapOf("deviceId" to light, "queryType" to 2)))
    }

    @Test
    fun reportsTheLockExtensionModuleComingOnline() {
        val events = mutableListOf<String>()
        // Events are read from the LiveBus channel of this context, which is where the utility
        // posts them.
        ThingLiveBus.with(TUNIEventBus.channelName(context), TUNIEvent::class.java).observeForever {
            events.add(it.eventName + " " + JSON.toJSONString(it.data))
        }
        // queryType 1 answers success with no inner data, and the value follows later as an event.
        assertEquals("null", ask("connect_cloud_activation", mapOf("deviceId" to lock, "queryType" to 1)))
        ThingBleManagerImpl.getInstance().connectBleDevice(listOf(BleConnectBuilder().setDevId(lock)))
        // Idling two seconds of main-looper time lets the connection and the event it triggers
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // Exactly one event arrives. It carries type 2, the same module type that queryType 2
        // reports for the lock.
        assertEquals(listOf("TUNIDeviceDetailManager.onSubFunctionDataChange {\"data\":{\"type\":2},\"id\":\"connect_cloud_activation\",\"isHide\":false}"), events)
    }

    @Test
    fun anUnknownDeviceOrGroupFails() {
        // An id that is not one of the account's devices fails with 9302.
        assertEquals("error 9302", ask("location_manage", mapOf("deviceId" to "6c1a9f00c0ffee99")))
        // A known device with an unknown groupId fails with 9303, so groupId is checked even when
        // deviceId is valid.
        assertEquals("error 9303", ask("location_manage", mapOf("deviceId" to light, "groupId" to 7001)))
    }
}
