/*
 * Holds the mutable state of the Wi-Fi input screen and turns its user actions into analytics
 * events sent through PlugPlayActiveEventTracker. The screen's code sets the fields, and each
 * track method then reads them to choose which event to send. Most track methods pick the event by
 * isWrongPasswordAlertScenario, which is derived from isPauseState and retryWifiSsid. Those two
 * fields must therefore be set before any track method is called. If they are set later, the
 * events are sent under the wrong alert.
 */
package com.calverex.smart.activator.input.wifi.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ConfigModeEnum
import com.calverex.smart.activator.input.wifi.presenter.AbsWifiListDataOperator
import com.calverex.smart.activator.ui.kit.analysis.PlugPlayActiveEventTracker
import com.calverex.smart.sdk.bean.ConnectResult
import com.calverex.smart.sdk.bean.WiFiScanResult

class InputWifiHomeViewModel(application: Application) : AndroidViewModel(application) {

    var retryWifiSsid: String? = null
    var connectResult: ConnectResult? = null
    var devId: String? = null
    var isPauseState = false
    var wifiList: List<ThingActiveWifiInfoBean> = emptyList()
    var matterWifiList: List<WiFiScanResult> = emptyList()

    var support5G = false

    var resumeStateDisplayedWifiList: List<AbsWifiListDataOperator.WifiListItemBean> = emptyList()

    var forceSelectWifi: Boolean = false
    var isNeedSkip: Boolean = false
    var isMatter = false
    var fullScreenStyle = false
    var openManualPage = false
    var configModeEnum: ConfigModeEnum? = null
    var showWifiFreqList = false

    var isPlugPlay = false

    var isGoSettingConnectWifi = false

    var isPlugPlayActiveQuery = false

    /**
     * True only when the screen is paused and a retry SSID is present. For example,
     * isPauseState=true with retryWifiSsid="" gives false, so the initial-list events are reported
     * instead of the wrong-password ones.
     */
    val isWrongPasswordAlertScenario: Boolean
        get() = isPauseState && !retryWifiSsid.isNullOrEmpty()

    fun trackWifiPasswordPageShown() {
        if (isWrongPasswordAlertScenario) {
            PlugPlayActiveEventTracker.trackWifiErrorAction(
                "wrong_password_alert",
                "show",
                "wrong_password",
            )
        }
    }

    /**
     * The wrong-password branch is checked first. If neither that case nor isPlugPlayActiveQuery
     * holds, no close event is sent at all.
     */
    fun trackWifiPasswordPageClose() {
        when {
            isWrongPasswordAlertScenario -> PlugPlayActiveEventTracker.trackWifiErrorAction(
                "wrong_password_alert",
                "close",
                "wrong_password",
            )
            isPlugPlayActiveQuery -> PlugPlayActiveEventTracker.trackInitialWifiListAction(
                "close",
                "wifi_alert",
            )
        }
    }

    /**
     * Unlike close, this always sends an event: outside the wrong-password case it falls back to
     * the initial-list "close_confirm" event without checking isPlugPlayActiveQuery.
     */
    fun trackWifiPasswordPageQuitConfirm() {
        when {
            isWrongPasswordAlertScenario -> PlugPlayActiveEventTracker.trackWifiErrorAction(
                "wrong_password_alert",
                "skip_wifi",
                "wrong_password",
            )
            else -> PlugPlayActiveEventTracker.trackInitialWifiListAction(
                "close_confirm",
                "wifi_alert",
            )
        }
    }

    /**
     * There is no wrong-password counterpart, so cancelling in that case sends nothing.
     */
    fun trackWifiPasswordPageQuitCancel() {
        if (!isWrongPasswordAlertScenario) {
            PlugPlayActiveEventTracker.trackInitialWifiListAction(
                "close_cancel",
                "wifi_alert",
            )
        }
    }

    fun trackWifiInfoSubmit() {
        when {
            isWrongPasswordAlertScenario -> PlugPlayActiveEventTracker.trackWifiErrorAction(
                "wrong_password_alert",
                "reinput_password",
                "wrong_password",
            )
            else -> PlugPlayActiveEventTracker.trackInitialWifiListAction(
                "wifi_info_submit",
                "wifi_list",
            )
        }
    }

    /**
     * Always reported as an initial-list event, whatever the wrong-password state is.
     */
    fun trackManualInputWifiInfoSubmit() {
        PlugPlayActiveEventTracker.trackInitialWifiListAction(
            "wifi_info_submit",
            "manual_input",
        )
    }

    fun trackEmptyWifiListShown() {
        trackEmptyWifiListAction("show")
    }

    fun trackEmptyWifiListClose() {
        trackEmptyWifiListAction("close")
    }

    fun trackEmptyWifiListSkip() {
        trackEmptyWifiListAction("skip_wifi")
    }

    /**
     * Shared by the three empty-list methods, which differ only in the action passed; the alert
     * name and reason stay the same.
     */
    private fun trackEmptyWifiListAction(action: String) {
        PlugPlayActiveEventTracker.trackWifiErrorAction(
            "empty_wifi_list_alert",
            action,
            "wifi_list_scan_failed",
        )
    }
}
