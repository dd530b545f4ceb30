/*
 * Runs TRCTBLEManager against the BLE and cloud classes, which are reloaded before each test. An
 * account is signed in through TuYaModule first, so the module can see that account's devices.
 * Time is advanced on the Robolectric main looper with idle and pass, so connect waits and delayed
 * answers are driven by simulated seconds rather than real ones. Each bridge callback is logged
 * into calls as its label plus its arguments. Raw data the lock sends back is captured through a
 * response listener on ThingBleManagerImpl's singleton.
 */
package com.calverex.smart.rnplugin.trctblemanager

import android.app.Activity
import android.os.Looper
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.ble.ThingBleManagerImpl
import com.calverex.smart.android.ble.api.DeviceDataBean
import com.calverex.smart.android.ble.api.OnBleToDeviceListener
import com.calverex.smart.stub.BleLinkStandIn
import com.calverex.smart.stub.CloudStandIn
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The RN module "TYRCTBLEManager" called as the bridge would (RN's native bridge can't load on
 * this JVM, so the events it emits as native maps are not tried): the signed-in account's door
 * lock connects over BLE within the 40 s wait, takes transparent data and packets and hands its
 * records over the big-data channel, then disconnects; an unknown device and one out of reach fail.
 */
@RunWith(RobolectricTestRunner::class)
class TRCTBLEManagerTest {

    private val lock = "6c1a9f00c0ffee02"
    private val calls = mutableListOf<String>()
    /**
     * The label and arguments are joined with a space, so a callback without arguments logs as,
     * for example, "connected " with a trailing space.
     */
    private fun callback(name: String) = Callback { args -> calls.add("$name ${args.joinToString()}") }
    private lateinit var module: TRCTBLEManager

    @Before
    fun setUp() {
        CloudStandIn.reload()
        BleLinkStandIn.reload()
        val page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val tuya = TuYaModule()
        // The uni-app instance is bound to a real Robolectric activity before init and sign-in
        // run.
        tuya.mUniSDKInstance = UniSDKInstance(page)
        val ignored = object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        }
        tuya.init(ignored)
        tuya.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored)
        // Runs the work the sign-in posted, so it has finished before the module is built.
        idle()
        module = TRCTBLEManager(ReactApplicationContext(RuntimeEnvironment.getApplication()))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Advances the main looper's clock by the given seconds, running everything scheduled within
     * that span.
     */
    private fun pass(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun connectsTalksToAndDisconnectsTheDoorLock() {
        assertEquals("TYRCTBLEManager", module.name)
        module.connectBleDevice(lock, callback("connected"), callback("failed"))
        // Three simulated seconds are enough for this connect, well inside the 40 s wait that the
        // second test runs out.
        pass(3)
        module.getBLEOnlineState(lock, callback("online"))
        assertEquals(listOf("connected ", "online true"), calls)

        val answers = mutableListOf<String>()
        // Each answer is logged as the device id and the payload turned into a hex string by
        // RCTBleHelper.
        ThingBleManagerImpl.getInstance().registerBleRespListener(object : OnBleToDeviceListener {
            override fun onReceive(devId: String, deviceDataBean: DeviceDataBean) {
                answers.add(devId + " " + RCTBleHelper.getInstance().bytesToHexString(deviceDataBean.data))
            }
        })
        calls.clear()
        module.publishBleTransparentData(lock, "A10001", callback("data sent"), callback("data failed"))
        module.publishBleTransparentPack(lock, "a20003", callback("pack sent"), callback("pack failed"))
        // An empty pack is refused with "data is empty" rather than sent.
        module.publishBleTransparentPack(lock, "", callback("pack sent"), callback("pack failed"))
        module.postBleBigDataChannel(lock, JavaOnlyMap.of("command", "records", "type", 1), callback("records"), callback("no records"))
        pass(1)
        // Only the first three entries are fixed here; the fourth is the records callback, whose
        // argument is JSON.
        assertEquals(listOf("data sent ", "pack sent ", "pack failed data is empty"), calls.subList(0, 3))
        // Strips the label so fastjson can parse the callback's argument, whose data array holds
        // two records.
        val records = JSON.parseObject(calls[3].removePrefix("records "))
        assertEquals(2, records.getJSONArray("data").size)
        // Exactly one answer comes back from the lock within that simulated second.
        assertEquals(listOf("$lock b200030164"), answers)

        calls.clear()
        module.disconnectBleDevice(lock, callback("disconnected"), callback("failed"))
        module.getBLEOnlineState(lock, callback("online"))
        module.publishBleTransparentData(lock, "a10001", callback("data sent"), callback("data failed"))
        // After the disconnect, the online state reads false and sending fails with the device id
        // in the message, all without advancing the looper.
        assertEquals(listOf("disconnected ", "online false", "data failed $lock is not connected"), calls)
    }

    @Test
    fun unknownDevicesFailAtOnceAndDevicesOutOfReachAfterTheWait() {
        // An id the account does not own fails at once, before any simulated time passes.
        module.connectBleDevice("no-such-device", callback("connected"), callback("failed"))
        assertEquals(listOf("failed error"), calls)
        module.connectBleDevice("6c1a9f00c0ffee01", callback("connected"), callback("failed"))
        // At 39 s the second connect has still not failed; it fails only after the 40 s wait,
        // checked here at 41 s.
        pass(39)
        assertEquals(listOf("failed error"), calls)
        pass(2)
        assertEquals(listOf("failed error", "failed error"), calls)
    }
}
