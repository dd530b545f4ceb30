/*
 * Drives the Wi-Fi change flow inside Robolectric. setUp logs in and fetches, through
 * SearchActiveViewModel, the networks the plug reports over BLE, and listViewModel hands that list
 * to the presenter. Each test opens a caller through InputWifiOpenTransit and then builds a second
 * activity whose NavHostFragment holds a two-page graph, so the presenter works against a real
 * navigation controller. Heard records each SSID that the transit passes back. The transit call
 * comes before the presenter acts, because the choice reaches whichever callback the latest
 * transit call registered.
 */
package com.calverex.smart.activator

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavAction
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.presenter.FailureDeviceWIfiListPresenter
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.plug.mesosphere.api.IThingWifiInputOperateCallback
import com.calverex.smart.activator.plug.mesosphere.impl.InputWifiOpenTransit
import com.calverex.smart.activator.search.result.viewmodel.SearchActiveViewModel
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.stub.DeviceStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * Changing a device's Wi-Fi: the transit opens the Wi-Fi input flow, whose list page (after a
 * router error, the networks the device itself sees) either goes on to the password page or ends
 * the flow with an open network, which the transit's caller hears.
 */
@RunWith(RobolectricTestRunner::class)
class InputWifiFlowTest {

    /** The list page of the flow, as the missing fragment would host the presenter. */
    class WifiListPage : Fragment() {
        /**
         * A bare FrameLayout is enough, because the presenter is built by hand and the page only
         * has to become the host's primary navigation fragment.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)
    }

    /** The password page that the list's action leads to. */
    class PasswordPage : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(inflater.context)
    }

    /**
     * Records only connecting, in call order, so an empty list means this caller was never given a
     * network.
     */
    private class Heard : IThingWifiInputOperateCallback {
        val ssids = mutableListOf<String>()
        override fun connecting(ssid: String) {
            ssids.add(ssid)
        }
    }

    /**
     * Set asynchronously by the fetch callback in setUp; reading it before the looper has idled
     * would throw for an uninitialised lateinit.
     */
    private lateinit var deviceNetworks: List<ThingActiveWifiInfoBean>

    @Before
    fun setUp() {
        // Both are reloaded before each test so no login, device or network state from an earlier
        // test carries over.
        CloudStandIn.reload()
        DeviceStandIn.reload()
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024")
        SearchActiveViewModel(RuntimeEnvironment.getApplication())
            .fetchDeviceWifiListByActiveMode(ThingDeviceActiveModeEnum.BLE_WIFI, PLUG_UUID, WifiInfoRequestBean()) {
                // Runs once the plug answers in BLE_WIFI mode; with the default request all four
                // of its networks arrive, as the row assertions show.
                deviceNetworks = it
            }
        // Two seconds of main-looper time let the device answer and the callback run before a test
        // reads deviceNetworks.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
    }

    @Test
    fun anOpenNetworkEndsTheFlowAndTheCallerHearsIt() {
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val heard = Heard()
        // Registers heard for the chosen network; the caller itself stays open, as the last
        // assertion checks.
        InputWifiOpenTransit.startWifiChangeOperate(caller, PLUG_DEVID, heard)

        val (flow, page) = openWifiListPage()
        val presenter = FailureDeviceWIfiListPresenter(flow, listViewModel(), page)
        // The rows keep the device's order, and only the fourth has needWifiPwd false, which makes
        // it the open network the test picks.
        val rows = presenter.getInitListData()
        assertEquals(listOf("Lin-Home", "Lin-Home-5G", "Neighbour", "Cafe-Guest"), rows.map { it.ssid })
        assertEquals(listOf(true, true, true, false), rows.map { it.needWifiPwd })
        assertEquals(false, presenter.refreshButtonVisible())

        // The open row needs no password, so the presenter reports its SSID to the transit's
        // callback and finishes the flow activity instead of navigating.
        presenter.onClickWifiItem(rows.last())
        assertEquals(listOf("Cafe-Guest"), heard.ssids)
        assertTrue(flow.isFinishing)
        assertFalse(caller.isFinishing)
    }

    @Test
    fun aSecuredNetworkGoesOnToThePasswordPage() {
        val heard = Heard()
        InputWifiOpenTransit.startWifiChangeOperate(
            Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), PLUG_DEVID, heard
        )
        val (flow, page) = openWifiListPage()
        val presenter = FailureDeviceWIfiListPresenter(flow, listViewModel(), page)

        // The first row needs a password, so the presenter follows the list page's action to the
        // password page and passes the SSID as the ssid argument.
        presenter.onClickWifiItem(presenter.getInitListData().first())
        // Navigation runs its fragment transactions on the main looper, so the password page
        // becomes primary only after this idle.
        shadowOf(Looper.getMainLooper()).idle()
        val host = flow.supportFragmentManager.primaryNavigationFragment as NavHostFragment
        val shown = host.childFragmentManager.primaryNavigationFragment
        assertTrue(shown is PasswordPage)
        assertEquals("Lin-Home", shown!!.requireArguments().getString("ssid"))
        assertTrue(heard.ssids.isEmpty())
        assertFalse(flow.isFinishing)
    }

    @Test
    fun onlyTheLatestCallerHearsTheChosenNetwork() {
        val caller = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val first = Heard()
        val second = Heard()
        InputWifiOpenTransit.startWifiChangeOperate(caller, PLUG_DEVID, first)
        // The second call replaces the first callback, so only second hears the choice below.
        InputWifiOpenTransit.startWifiChangeOperate(caller, PLUG_DEVID, second)
        // Without an activity nothing opens and the open flow keeps its caller.
        InputWifiOpenTransit.startWifiChangeOperate(null, PLUG_DEVID, Heard())

        val (flow, page) = openWifiListPage()
        val presenter = FailureDeviceWIfiListPresenter(flow, listViewModel(), page)
        presenter.onClickWifiItem(presenter.getInitListData().last())
        assertEquals(emptyList<String>(), first.ssids)
        assertEquals(listOf("Cafe-Guest"), second.ssids)
    }

    /**
     * A fresh view model for each presenter, holding the plug's devId and the networks fetched in
     * setUp, which the rows the tests assert match.
     */
    private fun listViewModel() = InputWifiHomeViewModel(RuntimeEnvironment.getApplication()).apply {
        devId = PLUG_DEVID
        wifiList = deviceNetworks
    }

    /** The flow's Activity with its navigation host on the list page. */
    private fun openWifiListPage(): Pair<FragmentActivity, Fragment> {
        // A separate activity from the caller, so the flow's finishing can be checked while the
        // caller stays open.
        val flow = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = NavHostFragment()
        // commitNow attaches the host synchronously, so navController is ready on the next line,
        // and marking it primary lets the tests find it through supportFragmentManager.
        flow.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        val navController = host.navController
        val provider = navController.navigatorProvider
        val pages = provider.getNavigator(FragmentNavigator::class.java)
        val graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java))
        // The action uses the module's own R id, so the presenter can reach PASSWORD_PAGE only
        // through this action on the list page.
        graph.addDestination(pages.createDestination().apply {
            id = LIST_PAGE
            className = WifiListPage::class.java.name
            putAction(R.id.action_fragment_freq_list_to_fragment_pwd_input, NavAction(PASSWORD_PAGE))
        })
        graph.addDestination(pages.createDestination().apply {
            id = PASSWORD_PAGE
            className = PasswordPage::class.java.name
        })
        // The start destination is set before the graph is assigned, because assigning a graph
        // navigates to its start destination straight away.
        graph.startDestination = LIST_PAGE
        navController.graph = graph
        // Lets the list page's transaction commit, so primaryNavigationFragment below is the list
        // page and not null.
        shadowOf(Looper.getMainLooper()).idle()
        return flow to host.childFragmentManager.primaryNavigationFragment!!
    }

    companion object {
        private const val PLUG_UUID = "b7e2f40a9c310011"
        private const val PLUG_DEVID = "6c1a9f00c0ffee11"
        /**
         * Destination ids used only inside this graph; they need only differ from each other.
         */
        private const val LIST_PAGE = 0x10001
        private const val PASSWORD_PAGE = 0x10002
    }
}
