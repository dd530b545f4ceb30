package com.calverex.smart.activator.input.wifi

import android.app.Activity
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.input.wifi.bean.InputWifiParams
import com.calverex.smart.activator.input.wifi.inter.InputWifiCallback

/**
 * The Wi-Fi input flow: one open at a time. launchInputWifi opens it for a device; the flow's
 * pages (the Wi-Fi list and password fragments) end it with quit, which hands the chosen network
 * to the caller and closes the page's Activity.
 *
 * The pages and their host Activity are not in this tree, so launching opens no screen of its own:
 * it opens the session that the pages' quit closes.
 */
object ActivatorInputWifiManager {

    private class Session(val params: InputWifiParams, val callback: InputWifiCallback)

    private var session: Session? = null

    /**
     * Opens the flow for params.devId; a flow still open is replaced and its caller hears nothing.
     */
    fun launchInputWifi(activity: Activity, params: InputWifiParams, callback: InputWifiCallback) {
        logi("launchInputWifi devId=${params.devId} from ${activity.javaClass.simpleName}")
        session = Session(params, callback)
    }

    /**
     * Ends the flow with the chosen SSID: the caller hears it, then the page's Activity closes.
     * With no flow open, only the Activity closes.
     */
    fun quit(activity: Activity, ssid: String) {
        val current = session
        session = null
        logi("quit input wifi devId=${current?.params?.devId} ssid=$ssid")
        current?.callback?.onConnecting(ssid)
        activity.finish()
    }
}
