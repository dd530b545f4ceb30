/*
 * Drives the Wi-Fi list shown after a router connection failure, where the user picks another
 * network. The list starts from the view model's wifiList, converted by transformWifiInfoBean, and
 * the refresh, manual input and not-found entries are hidden. Page events go to
 * PlugPlayActiveEventTracker under one source value, and load results update the tracked Wi-Fi
 * count. Tapping an item either navigates to password input or passes the ssid to
 * ActivatorInputWifiManager.quit.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.input.wifi.ActivatorInputWifiManager
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.transformWifiInfoBean
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.analysis.PlugPlayActiveEventTracker
import com.calverex.smart.activator.ui.kit.extension.navigateAction
import com.calverex.smart.activator.ui.kit.utils.getString

/**
 * 路由连接失败中引导用户重新选择连接WIFI列表数据处理器
 *
 */
internal class FailureDeviceWIfiListPresenter(mContext: Context, viewModel: InputWifiHomeViewModel, fragment: Fragment)
    : AbsWifiListDataOperator(mContext, viewModel, fragment) {

    /**
     * Reports that the page was shown. Every event from this presenter uses the same source value.
     */
    override fun onPageShown() {
        PlugPlayActiveEventTracker.trackWifiErrorAction(
            source = "router_error_wifi_list",
            action = "show"
        )
    }

    override fun getInitListData(): List<WifiListItemBean> {
        return mViewModel.wifiList.transformWifiInfoBean()
    }

    override fun titleName(): String {
        return getString(R.string.thing_activator_wifi_list_title)
    }

    override fun onDestory() {
        logi("FailureDeviceWIfiListPresenter onDestory")
    }

    override fun onCloseClick() {
        PlugPlayActiveEventTracker.trackWifiErrorAction(
            source = "router_error_wifi_list",
            action = "close"
        )
    }

    override fun skipWifiInputVisible(): Boolean {
        return mViewModel.isPlugPlay
    }

    override fun onSkipWifiClick() {
        PlugPlayActiveEventTracker.trackWifiErrorAction(
            source = "router_error_wifi_list",
            action = "skip_wifi"
        )
    }

    /**
     * Hides the refresh button, which is the page's entry point to refreshWifiList.
     */
    override fun refreshButtonVisible(): Boolean {
        return false
    }

    override fun manualInputVisiable(): Boolean {
        return false
    }

    override fun notFindMyWifiVisible(): Boolean {
        return false
    }

    override fun toolBarLeftActionButtonVisible(): Boolean {
        return false
    }

    override fun onClickWifiItem(item: WifiListItemBean) {
        // Networks that need a password go to the password page. Open networks pass the ssid
        // straight to ActivatorInputWifiManager.quit with the context cast to an Activity, so this
        // presenter needs an Activity context.
        if (item.needWifiPwd) {
            // Walk up the fragment hierarchy looking for a NavHostFragment; no navigation if none is found
            var current: Fragment? = mFragment
            var navController: NavController? = null
            // Each pass checks the fragment itself, then the primary navigation fragment of the
            // manager that holds it, then climbs to its parent. For a fragment shown inside a
            // NavHostFragment, the first pass misses and the second pass finds the parent
            // NavHostFragment. The loop ends without a controller once parentFragment is null.
            while (current != null) {
                if (current is NavHostFragment) {
                    navController = current.navController
                    break
                }
                val primaryNavigationFragment = current.parentFragmentManager.primaryNavigationFragment
                if (primaryNavigationFragment is NavHostFragment) {
                    navController = primaryNavigationFragment.navController
                    break
                }
                current = current.parentFragment
            }
            if (navController != null) {
                // The password page receives the chosen ssid under the key ssid.
                val bundle = Bundle().apply { putString("ssid", item.ssid) }
                navController.navigateAction(R.id.action_fragment_freq_list_to_fragment_pwd_input, bundle)
            }
        } else {
            ActivatorInputWifiManager.quit(mContext as Activity, item.ssid)
        }
    }

    override fun onWifiItemSelected(item: WifiListItemBean, index: Int?) {
        PlugPlayActiveEventTracker.trackWifiErrorAction(
            source = "router_error_wifi_list",
            action = "reselect_wifi"
        )
    }

    override fun refreshWifiList(
        successCb: ((wifiList: List<WifiListItemBean>) -> Unit),
        errorCb: ((errCode: String?, errMsg: String?) -> Unit)
    ) {
        loge("FailureDeviceWIfiListPresenter not achieve refreshWifiList method !")
    }

    /**
     * Left empty because manualInputVisiable returns false, so the entry is hidden.
     */
    override fun onClickManualInput() {
    }

    /**
     * Super runs first so that lastWasRefresh is cleared. The count is always updated, the scan
     * result is reported only for refreshes, and an empty list also reports show_empty. For
     * example, an empty refresh gives updateWifiCount(0), then a refresh scan result with false
     * and 0, then show_empty. Five networks on the first load give only updateWifiCount(5).
     */
    override fun onWifiListSuccess(list: List<WifiListItemBean>, isRefresh: Boolean) {
        super.onWifiListSuccess(list, isRefresh)
        val hasWifi = list.isNotEmpty()
        val wifiCount = list.size
        PlugPlayActiveEventTracker.updateWifiCount(wifiCount)
        if (isRefresh) {
            PlugPlayActiveEventTracker.trackWifiListScanResult(
                "refresh",
                hasWifi,
                wifiCount
            )
        }

        if (!hasWifi) {
            PlugPlayActiveEventTracker.trackWifiErrorAction(
                source = "router_error_wifi_list",
                action = "show_empty",
                errorType = "wifi_list_scan_failed"
            )
        }
    }

    /**
     * Unlike the success path, this reports show_empty on every error, refresh or not, and resets
     * the count to zero. Only refreshes also report the scan result, which carries the error code
     * and domain.
     */
    override fun onWifiListError(errorCode: String?, errorDomain: String?, isRefresh: Boolean) {
        super.onWifiListError(errorCode, errorDomain, isRefresh)
        PlugPlayActiveEventTracker.updateWifiCount(0)
        if (isRefresh) {
            PlugPlayActiveEventTracker.trackWifiListScanResult(
                "refresh",
                false,
                0,
                errorCode,
                errorDomain
            )
        }
        PlugPlayActiveEventTracker.trackWifiErrorAction(
            source = "router_error_wifi_list",
            action = "show_empty",
            errorType = "wifi_list_scan_failed",
            errorCode = errorCode,
            errorDomain = errorDomain
        )
    }
}
