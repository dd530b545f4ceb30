/*
 * Exercises SearchActiveViewModel with one home holding a plug, a lock and a light. One test runs
 * the whole search through SearchDeviceListPresenter, while RecordingView captures found devices,
 * offered networks and successes, and the main looper is advanced by set amounts so each stage
 * completes before it is checked. The other test fetches a device's Wi-Fi list directly, first
 * from the plug and then from the lock, which gives back an empty list. setUp reloads cloud and
 * device state and logs in before creating the view model, so both tests start alike.
 */
package com.calverex.smart.activator

import androidx.lifecycle.viewModelScope
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.builder.ThingActivatorScanBuilder
import com.calverex.smart.activator.core.kit.constant.ThingActivatorScanType
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.input.wifi.inter.InputWifiClickTypeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.activator.search.result.ui.control.SearchDeviceListPresenter
import com.calverex.smart.activator.search.result.ui.inter.ISearchDeviceListView
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.sdk.bean.WiFiScanResult
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.DeviceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SearchActiveViewModelTest {

    private lateinit var viewModel: SearchActiveViewModel

    @Before
    fun setUp() {
        CloudStandIn.reload()
        DeviceStandIn.reload()
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024")
        viewModel = SearchActiveViewModel(RuntimeEnvironment.getApplication())
    }

    /**
     * Advances the main looper's clock and runs every task posted up to that time, so delayed
     * steps and timeouts fire without real waiting.
     */
    private fun idleSeconds(seconds: Long) = ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS)

    @Test
    fun searchFindsTheDevicesAndPairsThemOneAfterAnother() {
        // The view gives the presenter an activator token issued for HOME, the home whose device
        // list is checked at the end.
        val view = RecordingView(CloudStandIn.get().createActivatorToken(HOME))
        val presenter = SearchDeviceListPresenter(view, viewModel, viewModel.viewModelScope, HOME)
        // Only SINGLE scanning is requested; three seconds later all three devices have reached
        // findDevice.
        presenter.start(ThingActivatorScanBuilder().setSpaceId(HOME).setScanTypeList(listOf(ThingActivatorScanType.SINGLE)))
        idleSeconds(3)
        assertEquals(setOf(PLUG, LOCK, LIGHT), view.data.map { it.uniqueId }.toSet())

        // The lock (4G) and the light pair without Wi-Fi; the plug binds by plug-and-play and
        // offers the networks it sees.
        idleSeconds(30)
        // While it waits for a network choice the plug offers its networks to openWifiChoose in
        // the device's order, and it has not yet succeeded.
        assertEquals(listOf("Lin-Home", "Lin-Home-5G", "Neighbour", "Cafe-Guest"), view.offered.map { it.ssid })
        assertEquals(setOf(LOCK, LIGHT), view.succeeded.toSet())

        // Supplying the chosen network and password resumes the plug's pairing; one more second is
        // enough for it to succeed.
        presenter.restartActiveAfterChooseWifi(InputWifiClickTypeEnum.CHOOSE_WIFI, "Lin-Home", "garden-7781")
        idleSeconds(1)
        assertEquals(setOf(PLUG, LOCK, LIGHT), view.succeeded.toSet())
        // Each entry in the home's deviceList is read as a map and its uuid compared with the
        // three devices found.
        val inHome = CloudStandIn.get().home(HOME).getJSONArray("deviceList").map { (it as Map<*, *>)["uuid"] }
        assertTrue(inHome.containsAll(listOf(PLUG, LOCK, LIGHT)))
    }

    @Test
    fun theWifiListComesFromTheDeviceOrIsEmpty() {
        var networks: List<ThingActiveWifiInfoBean>? = null
        // size = 2 limits the answer, so of the plug's four networks only the first two come back.
        viewModel.fetchDeviceWifiListByActiveMode(ThingDeviceActiveModeEnum.BLE_WIFI, PLUG, WifiInfoRequestBean(size = 2)) {
            networks = it
        }
        idleSeconds(2)
        assertEquals(listOf("Lin-Home", "Lin-Home-5G"), networks!!.map { it.ssid })

        // The lock pairs over 4G only: it does not answer in Wi-Fi mode.
        var refused: List<ThingActiveWifiInfoBean>? = null
        viewModel.fetchDeviceWifiListByActiveMode(ThingDeviceActiveModeEnum.BLE_WIFI, LOCK, WifiInfoRequestBean()) {
            refused = it
        }
        // The lock never answers, yet six seconds of looper time are enough for the callback to
        // run with an empty list rather than null.
        idleSeconds(6)
        assertEquals(emptyList<ThingActiveWifiInfoBean>(), refused)
    }

    /**
     * Implements the view with lists instead of UI: findDevice feeds data, itemSuccessEffect feeds
     * succeeded and openWifiChoose feeds offered, while the other effects do nothing.
     */
    private class RecordingView(private val token: String) : ISearchDeviceListView {
        val data = mutableListOf<ThingDisplayActiveBean>()
        val succeeded = mutableListOf<String>()
        val offered = mutableListOf<WiFiScanResult>()
        private var clickSkip = false

        override fun getAllAvailableData() = data
        override fun getAllData() = data
        /**
         * Success is derived rather than stored: a device counts once its uniqueId is in
         * succeeded.
         */
        override fun getSuccessData() = data.filter { succeeded.contains(it.uniqueId) }
        override fun itemLoadingEffect(beanList: List<ThingDisplayActiveBean>) {}
        override fun itemStartEffect(beanList: List<ThingDisplayActiveBean>) {}
        override fun itemFailureEffect(beanList: List<ThingDisplayActiveBean>) {}
        override fun itemCancelEffect(beanList: List<ThingDisplayActiveBean>) {}
        override fun itemRetryEffect(beanList: List<ThingDisplayActiveBean>) {}
        override fun itemRetryWifiEffect(beanList: List<ThingDisplayActiveBean>) {}
        override fun itemSuccessEffect(bean: ThingDisplayActiveBean) {
            // uniqueId is asserted non-null, so a successful item without one fails the test here.
            succeeded.add(bean.uniqueId!!)
        }
        override fun itemWarningEffect(bean: ThingDisplayActiveBean) {}
        override fun requestWifiInfo(isPnp: Boolean, is5G: Boolean, isBlueWiredDevice: Boolean) {}
        override fun resetWifiInfo() {}
        override fun itemInfoEdit(data: ThingDisplayActiveBean?) {}
        override fun openWifiChoose(wifiList: List<WiFiScanResult>, isPlugPlay: Boolean, isPlugPlayActiveQuery: Boolean) {
            offered.addAll(wifiList)
        }
        override fun wifiName() = ""
        override fun wifiPassword() = ""
        override fun retryWiFiInput(dev: ThingDisplayActiveBean, list: List<ThingActiveWifiInfoBean>, isRetryPwd: Boolean?) {}
        override fun updateData(data: ThingDisplayActiveBean) {}
        override fun findDevice(deviceItem: ThingDisplayActiveBean) {
            data.add(deviceItem)
        }
        override fun setClickSkip(isClickSkip: Boolean) {
            clickSkip = isClickSkip
        }
        override fun isClickSkip() = clickSkip
        /**
         * Tells the presenter that Bluetooth pairing runs in BLE_WIFI, the mode the other test
         * asks the plug in.
         */
        override fun getCurrentBlueToothActiveModeType() = ThingDeviceActiveModeEnum.BLE_WIFI
        override fun chooseBleWiredConnectType() {}
        override fun itemStepChangedEffect(stepStringPair: Pair<Int, String>) {}
        /**
         * Returns the token created in the test, so pairing binds the devices into HOME.
         */
        override fun getToken() = token
        override fun itemProcessEffect(beanList: List<ThingDisplayActiveBean>, timeoutSecond: Int) {}
        override fun itemPauseEffect(beanList: List<ThingDisplayActiveBean>) {}
    }

    companion object {
        private const val HOME = 41001L
        private const val PLUG = "b7e2f40a9c310011"
        private const val LOCK = "b7e2f40a9c310012"
        private const val LIGHT = "b7e2f40a9c310013"
    }
}
