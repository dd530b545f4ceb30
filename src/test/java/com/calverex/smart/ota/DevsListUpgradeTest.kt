package com.calverex.smart.ota

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.presenter.DevsListUpgradePresenter
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.DeviceOtaStandIn
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
 * The home's upgrade list: devices with new firmware, the batch check and a batch upgrade.
 */
@RunWith(RobolectricTestRunner::class)
class DevsListUpgradeTest {

    private lateinit var page: Activity

    private class View : UpgradeDevListContract.IDevListView {
        var list: List<UpgradeDevUIBean> = emptyList()
        var batch: List<BatchOtaListUIBean> = emptyList()
        val statuses = mutableListOf<DevOtaStatusUIBean>()
        var empty = false

        override fun displayDevList(list: List<UpgradeDevUIBean>) {
            this.list = list
        }
        override fun displayAllDevList(list: List<DevUIItem>) {}
        override fun reloadDevList(status: DevOtaStatusUIBean, updateList: List<UpgradeDevUIBean>) {
            statuses.add(status)
            list = updateList
        }
        override fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean) {}
        override fun showBatchOtaConfirmDialog(count: Int, devIdList: List<String>) {}
        override fun showDisableBatchOtaTip(devName: String, count: Int) {}
        override fun showBatchOtaBottomDialog(dataList: List<BatchOtaListUIBean>) {
            batch = dataList
        }
        override fun hideBatchOtaBottomDialog() {}
        override fun showEmptyView() {
            empty = true
        }
        override fun showFailureView() {}
        override fun hasFailureView() = false
        override fun removeFailureView() {}
        override fun showBleApConnectGuide(hotspotInfo: Map<String, Any?>, onResult: (success: Boolean, error: Throwable?) -> Unit) {}
        override fun dismissBleApConnectGuide() {}
        override fun exitPage() {}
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
    fun listsTheHomesDevicesAndUpgradesTheGroupTogether() {
        val view = View()
        val presenter = DevsListUpgradePresenter(page, "41001", view)
        presenter.getUpgradeDevList()
        idle()
        assertEquals(listOf("6c1a9f00c0ffee01", "6c1a9f00c0ffee02", "6c1a9f00c0ffee03"), view.list.map { it.devId })
        assertFalse(view.list.first { it.devId == "6c1a9f00c0ffee02" }.canUpgrade)

        presenter.batchOtaDevCheck("6c1a9f00c0ffee01")
        idle()
        assertEquals(listOf("6c1a9f00c0ffee01", "6c1a9f00c0ffee03"), view.batch.single().devIds)

        presenter.batchUpgrade(view.batch.single().devIds)
        idle(1000)
        assertTrue(view.list.filter { it.devId != "6c1a9f00c0ffee02" }.all { it.otaStatus == 2 })
        // the plug stops at 40% on a weak signal: status 4 with 5005
        idle(4000)
        assertEquals("5005", view.statuses.last { it.devId == "6c1a9f00c0ffee03" }.errorCode)
        assertEquals(listOf("6c1a9f00c0ffee02", "6c1a9f00c0ffee03"), view.list.map { it.devId })
        // "I know" on the weak-signal question stops the plug's upgrade
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(1, CloudStandIn.get().firmware("6c1a9f00c0ffee03").getJSONArray("list").getJSONObject(0).getIntValue("upgradeStatus"))
        presenter.destroy()
    }

    @Test
    fun openingADeviceFindsNoScreenForUpdateFirmware() {
        val view = View()
        val presenter = DevsListUpgradePresenter(page, "41001", view)
        presenter.handleDevItemClick("6c1a9f00c0ffee01")
        idle()
        val started: Intent? = shadowOf(page).nextStartedActivity
        assertEquals(null, started)
        presenter.destroy()
    }
}
