package com.calverex.smart.ota

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.presenter.OtaUpgradePresenter
import com.calverex.smart.panel.ota.OTAResultEvent
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.DeviceOtaStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

/**
 * The firmware upgrade page's presenter and model over the OTA service: the cloud gives the
 * versions, the device stand-in takes the image.
 */
@RunWith(RobolectricTestRunner::class)
class OtaUpgradeTest {

    private lateinit var page: Activity
    private val events = mutableListOf<OTAResultEvent>()
    private val subscriber = object {
        @Suppress("unused")
        fun onEvent(event: OTAResultEvent) {
            events.add(event)
        }
    }

    /** Records what the presenter shows. */
    private inner class View : OtaUpgradeContract.IFirmwareUpgradeView {
        val statuses = mutableListOf<Int>()
        val progress = mutableListOf<Int>()
        var list: List<UpgradeInfoBean> = emptyList()
        var success = false
        var exited = false
        var timeoutShown = false
        var guide: Map<String, Any?>? = null
        var guideResult: ((Boolean, Throwable?) -> Unit)? = null

        override fun isFromUpgradeDeviceList() = false
        override fun updateUpgradeInfo() {}
        override fun onUpgradeStatusChanged(otaStatus: Int, firmwareType: Int, list: List<UpgradeInfoBean>) {
            statuses.add(otaStatus)
            this.list = list
        }
        override fun displayUpgrading(progress: Int, remainTime: Int) {
            this.progress.add(progress)
        }
        override fun showUpgradeSuccess() {
            success = true
        }
        override fun showOTATimeOutView(type: Int) {
            timeoutShown = true
        }
        override fun showBatchOtaWarning(count: Int?, isShow: Boolean) {}
        override fun displayTopNotification(remind: String, hidden: Boolean) {}
        override fun updateFailInfo(text: String) {}
        override fun disableUpgradeClick() {}
        override fun hideAutoUpgradeSwitchTab() {}
        override fun onAutoUpgradeStatusChanged(isOpen: Boolean) {}
        override fun displaySwitchDescText(desc: String) {}
        override fun updateConfirmButtonText(text: String) {}
        override fun exitPage() {
            exited = true
        }
        override fun showBleApConnectGuide(hotspotInfo: Map<String, Any?>, onResult: (success: Boolean, error: Throwable?) -> Unit) {
            guide = hotspotInfo
            guideResult = onResult
        }
        override fun dismissBleApConnectGuide() {}
    }

    @Before
    fun setUp() {
        CloudStandIn.reload()
        DeviceOtaStandIn.reload()
        page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        module.init(ignored())
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", ignored())
        idle()
        ThingSmartSdk.getEventBus().register(subscriber)
    }

    @After
    fun tearDown() {
        ThingSmartSdk.getEventBus().unregister(subscriber)
    }

    private fun ignored() = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    private fun idle(ms: Long = 0) {
        shadowOf(page.mainLooper).idleFor(ms, TimeUnit.MILLISECONDS)
        shadowOf(page.mainLooper).idle()
    }

    @Test
    fun upgradesTheLightToTheCloudsVersion() {
        val view = View()
        val presenter = OtaUpgradePresenter(page, "6c1a9f00c0ffee01", view)
        presenter.requestFirmwareInfo()
        idle()
        assertEquals(1, view.statuses.last())
        assertEquals("1.2.0", view.list.first { it.type == 0 }.version)
        assertTrue(presenter.isCanUpgrade())
        assertEquals("2", runBlocking { presenter.getSecurityVersion() })

        presenter.startUpgrade()
        idle()
        idle(1000)
        assertTrue(presenter.isUpgrading())
        idle(5000)
        assertEquals(listOf(0, 25, 50, 75), view.progress)
        assertTrue(view.success)
        idle(300)
        assertTrue(view.exited)
        assertEquals(0, events.single().result)
        val record = CloudStandIn.get().firmware("6c1a9f00c0ffee01").getJSONArray("list").getJSONObject(0)
        assertEquals("1.2.0", record.getString("currentVersion"))
        presenter.destroy()
    }

    @Test
    fun weakSignalAsksAndGoesOnWhenConfirmed() {
        val view = View()
        val presenter = OtaUpgradePresenter(page, "6c1a9f00c0ffee03", view)
        presenter.requestFirmwareInfo()
        idle()
        assertTrue(presenter.isForceUpgrade())
        presenter.startUpgrade()
        idle(3000)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(shadowOf(dialog).message.contains("weak"))
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle(5000)
        assertTrue(view.success)
        assertEquals(0, events.last().result)
        presenter.destroy()
    }

    @Test
    fun hotspotUpgradeShowsTheGuideAndTimesOutWhenTheDeviceGoesSilent() {
        val view = View()
        val presenter = OtaUpgradePresenter(page, "6c1a9f00c0ffee06", view)
        presenter.requestFirmwareInfo()
        idle()
        presenter.startUpgrade()
        idle()
        assertEquals("Bell-OTA-06", view.guide!!["ssid"])
        assertTrue(presenter.shouldBlockHostRefreshOnResume())
        view.guideResult!!.invoke(true, null)
        idle(600)
        assertEquals(listOf(0, 50), view.progress)
        idle(61000)
        assertTrue(view.timeoutShown)
        assertEquals(2, events.last().result)
        presenter.destroy()
    }
}
