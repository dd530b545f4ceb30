package com.calverex.smart.ota

import android.app.Activity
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
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The batch upgrade sheet groups the devices by the rooms of the home data; a device moved out
 * of every room shows under "No room", first.
 */
@RunWith(RobolectricTestRunner::class)
class UpgradeListRoomsTest {

    private class View : UpgradeDevListContract.IDevListView {
        var batch: List<BatchOtaListUIBean> = emptyList()

        override fun displayDevList(list: List<UpgradeDevUIBean>) {}
        override fun displayAllDevList(list: List<DevUIItem>) {}
        override fun reloadDevList(status: DevOtaStatusUIBean, updateList: List<UpgradeDevUIBean>) {}
        override fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean) {}
        override fun showBatchOtaConfirmDialog(count: Int, devIdList: List<String>) {}
        override fun showDisableBatchOtaTip(devName: String, count: Int) {}
        override fun showBatchOtaBottomDialog(dataList: List<BatchOtaListUIBean>) {
            batch = dataList
        }
        override fun hideBatchOtaBottomDialog() {}
        override fun showEmptyView() {}
        override fun showFailureView() {}
        override fun hasFailureView() = false
        override fun removeFailureView() {}
        override fun showBleApConnectGuide(hotspotInfo: Map<String, Any?>, onResult: (success: Boolean, error: Throwable?) -> Unit) {}
        override fun dismissBleApConnectGuide() {}
        override fun exitPage() {}
    }

    @Test
    fun theBatchSheetShowsTheDevicesRooms() {
        CloudStandIn.reload()
        DeviceOtaStandIn.reload()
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
        shadowOf(page.mainLooper).idle()

        val view = View()
        val presenter = DevsListUpgradePresenter(page, "41001", view)
        presenter.getUpgradeDevList()
        presenter.batchOtaDevCheck("6c1a9f00c0ffee01")
        shadowOf(page.mainLooper).idle()
        assertEquals(
            listOf(
                BatchOtaListUIBean("Living room", listOf("Ceiling light"), listOf("6c1a9f00c0ffee01")),
                BatchOtaListUIBean("Bedroom", listOf("Bedside plug"), listOf("6c1a9f00c0ffee03"))
            ),
            view.batch
        )

        CloudStandIn.get().moveDevice(41001L, "6c1a9f00c0ffee01", 0L)
        presenter.batchOtaDevCheck("6c1a9f00c0ffee01")
        shadowOf(page.mainLooper).idle()
        assertEquals(listOf("No room", "Bedroom"), view.batch.map { it.roomName })
        presenter.destroy()
    }
}
