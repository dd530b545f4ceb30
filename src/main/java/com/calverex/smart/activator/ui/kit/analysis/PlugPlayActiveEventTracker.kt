/*
 * Keeps one process-wide device context and turns Wi-Fi list views, scan results and Wi-Fi error
 * dialog actions into analytics events. A flow calls bindCurrentDevice first, may then call
 * markPlugPlayActivated and updateWifiCount or trackWifiListScanResult to change that context, and
 * clearContext resets it. Each track method starts from baseParams, which merges the stored
 * context with route and entry values read from ThingActivatorEventPointsUploadKit, then adds its
 * own keys and hands the map to upload. Only currentWifiCount is marked @Volatile; the other
 * context fields have no synchronization.
 */
package com.calverex.smart.activator.ui.kit.analysis

import com.calverex.smart.android.common.utils.L
import kotlin.jvm.JvmStatic

/**
 * 免配激活 Wi-Fi 列表与 Wi-Fi 错误相关埋点的统一入口。
 */
object PlugPlayActiveEventTracker {

    /**
     * Used only in the warning logged when an upload throws.
     */
    private const val TAG = "PlugPlayActiveEvent"

    /**
     * Each of the three track methods sends exactly one of these event ids.
     */
    private const val EVENT_INITIAL_WIFI_LIST_ACTION = "thing_Hveh6zM8bW7DOYbJOHAD1x70vhZhdvFT"
    private const val EVENT_WIFI_LIST_RESULT = "thing_al0osz5eDNbIEpQmkmKwzvg9h1pm703h"
    private const val EVENT_WIFI_ERROR_ACTION = "thing_Eg5XkOfMD02aPnGRRXbLbZSq5E4RcYnB"

    /**
     * The source, action and error-type values below are plain strings that callers pass in;
     * nothing here checks a passed value against them.
     */
    const val SOURCE_INITIAL = "initial"
    const val SOURCE_REFRESH = "refresh"
    const val SOURCE_MANUAL_INPUT = "manual_input"
    const val SOURCE_INITIAL_WIFI_LIST = "initial_wifi_list"
    const val SOURCE_WIFI_LIST = "wifi_list"
    const val SOURCE_WIFI_ALERT = "wifi_alert"
    const val SOURCE_WRONG_PASSWORD_ALERT = "wrong_password_alert"
    const val SOURCE_ROUTER_ERROR_WIFI_LIST = "router_error_wifi_list"
    const val SOURCE_EMPTY_WIFI_LIST_ALERT = "empty_wifi_list_alert"

    const val ACTION_SHOW = "show"
    const val ACTION_SHOW_EMPTY = "show_empty"
    const val ACTION_SELECT_WIFI = "select_wifi"
    const val ACTION_MANUAL_INPUT = "manual_input"
    const val ACTION_SKIP_WIFI = "skip_wifi"
    const val ACTION_REFRESH = "refresh"
    const val ACTION_REINPUT_PASSWORD = "reinput_password"
    const val ACTION_CLOSE = "close"
    const val ACTION_CLOSE_CONFIRM = "close_confirm"
    const val ACTION_CLOSE_CANCEL = "close_cancel"
    const val ACTION_WIFI_INFO_SUBMIT = "wifi_info_submit"
    const val ACTION_RESELECT_WIFI = "reselect_wifi"

    const val ERROR_TYPE_WRONG_PASSWORD = "wrong_password"
    const val ERROR_TYPE_ROUTER_NOT_FOUND = "router_not_found"
    const val ERROR_TYPE_ROUTER_CONNECT_FAILED = "router_connect_failed"
    const val ERROR_TYPE_WIFI_LIST_SCAN_FAILED = "wifi_list_scan_failed"
    const val ERROR_TYPE_CONFIG_INFO_ERROR = "config_info_error"
    const val ERROR_TYPE_DHCP_ERROR = "dhcp_error"
    const val ERROR_TYPE_OTHER = "other"

    /**
     * Context fields are read by baseParams on every event and keep their values across events
     * until the next bindCurrentDevice or clearContext.
     */
    private var currentUuid: String? = null
    private var currentDevId: String? = null
    private var currentDeviceType: Int = 0
    private var currentSupportPlugPlay = false
    private var currentSupportSchemaPreconfig = false
    private var currentPlugPlayActivated = false

    /**
     * Volatile makes the latest stored count visible to the action methods that read it; the other
     * context fields carry no such guarantee.
     */
    @Volatile
    private var currentWifiCount = 0

    /**
     * Rebinding also resets the activation flag and cached Wi-Fi count, so values from the
     * previous device do not appear in the new device's events.
     */
    @JvmStatic
    @JvmOverloads
    fun bindCurrentDevice(
        uuid: String?,
        devId: String? = null,
        deviceType: Int = 0,
        supportPlugPlay: Boolean = false,
        supportSchemaPreconfig: Boolean = false,
    ) {
        currentUuid = uuid
        currentDevId = devId
        currentDeviceType = deviceType
        currentSupportPlugPlay = supportPlugPlay
        currentSupportSchemaPreconfig = supportSchemaPreconfig
        currentPlugPlayActivated = false
        currentWifiCount = 0
    }

    /**
     * Activation also forces support_schema_preconfig to true; the device id is replaced only when
     * non-empty, so markPlugPlayActivated("") keeps the bound id.
     */
    @JvmStatic
    fun markPlugPlayActivated(devId: String?) {
        currentPlugPlayActivated = true
        currentSupportSchemaPreconfig = true
        if (!devId.isNullOrEmpty()) {
            currentDevId = devId
        }
    }

    /**
     * Leaves the same state as bindCurrentDevice(null) with all defaults.
     */
    @JvmStatic
    fun clearContext() {
        currentUuid = null
        currentDevId = null
        currentDeviceType = 0
        currentSupportPlugPlay = false
        currentSupportSchemaPreconfig = false
        currentPlugPlayActivated = false
        currentWifiCount = 0
    }

    @JvmStatic
    fun updateWifiCount(count: Int) {
        // Negative counts clamp to zero, e.g. -3 is stored as 0.
        currentWifiCount = count.coerceAtLeast(0)
    }

    @JvmStatic
    @JvmOverloads
    fun trackWifiListScanResult(
        source: String,
        success: Boolean,
        wifiCount: Int,
        errorCode: String? = null,
        errorDomain: String? = null,
    ) {
        // Only a successful scan updates the cached count, so a failed scan reporting 0 does not
        // erase the count later action events report.
        if (success) {
            updateWifiCount(wifiCount)
        }
        val params = baseParams().apply {
            put("source", source)
            put("success", success)
            // The event still carries the passed count, clamped on its own, whether or not the
            // cache was updated.
            put("wifi_count", wifiCount.coerceAtLeast(0))
            if (!errorCode.isNullOrEmpty()) put("error_code", errorCode)
            if (!errorDomain.isNullOrEmpty()) put("error_domain", errorDomain)
        }
        upload(EVENT_WIFI_LIST_RESULT, params)
    }

    @JvmStatic
    @JvmOverloads
    fun trackInitialWifiListAction(action: String, source: String, wifiIndex: Int? = null) {
        val params = baseParams().apply {
            put("action", action)
            put("source", source)
            // The count comes from the cache, not from the caller; wifi_index is omitted when no
            // index is given.
            put("wifi_count", currentWifiCount)
            wifiIndex?.let { put("wifi_index", it) }
        }
        upload(EVENT_INITIAL_WIFI_LIST_ACTION, params)
    }

    @JvmStatic
    @JvmOverloads
    fun trackWifiErrorAction(
        source: String,
        action: String,
        errorType: String? = null,
        errorCode: String? = null,
        errorDomain: String? = null,
        scanErrorCode: String? = null,
        scanErrorDomain: String? = null,
    ) {
        val params = baseParams().apply {
            put("source", source)
            put("action", action)
            put("wifi_count", currentWifiCount)
            // Null and empty strings both leave the key out, so they produce the same payload.
            if (!errorType.isNullOrEmpty()) put("error_type", errorType)
            if (!errorCode.isNullOrEmpty()) put("error_code", errorCode)
            if (!errorDomain.isNullOrEmpty()) put("error_domain", errorDomain)
            if (!scanErrorCode.isNullOrEmpty()) put("scan_error_code", scanErrorCode)
            if (!scanErrorDomain.isNullOrEmpty()) put("scan_error_domain", scanErrorDomain)
        }
        upload(EVENT_WIFI_ERROR_ACTION, params)
    }

    private fun baseParams(): MutableMap<String, Any?> {
        val params = mutableMapOf<String, Any?>()
        // uuid and dev_id are omitted when null or empty, while device_type and the three flags
        // are always sent, using defaults of 0 or false when nothing is bound.
        currentUuid?.takeIf { it.isNotEmpty() }?.let { params["uuid"] = it }
        currentDevId?.takeIf { it.isNotEmpty() }?.let { params["dev_id"] = it }
        params["device_type"] = currentDeviceType
        params["support_plugplay"] = currentSupportPlugPlay
        params["support_schema_preconfig"] = currentSupportSchemaPreconfig
        params["plugplay_activated"] = currentPlugPlayActivated
        // Route id and entry type are read from the kit each time an event is built, so they
        // reflect its state at that moment.
        ThingActivatorEventPointsUploadKit.getInstance().let { kit ->
            kit.currentRtId?.takeIf { it.isNotEmpty() }?.let { params["utm_rtid"] = it }
            kit.currentEntranceType?.takeIf { it.isNotEmpty() }?.let { params["activatorEntryType"] = it }
        }
        return params
    }

    private fun upload(eventId: String, params: Map<String, Any?>) {
        // runCatching catches any Throwable from the kit; the event is then dropped, only its
        // message is logged, and it is not retried.
        runCatching {
            ThingActivatorEventPointsUploadKit.getInstance().eventUpload(eventId, params)
        }.onFailure { error ->
            L.w(TAG, "upload event $eventId failed: ${error.message}")
        }
    }
}
