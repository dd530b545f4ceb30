/*
 * Keeps an in-memory list of Google Home devices and merges it into the shared device data
 * container as home-list UI items. On construction it fills the list from the Google Home client's
 * local cache. It then launches two collectors on a main-thread scope: one replaces the list
 * whenever the device flow emits, and the other empties the list when permissions are not granted.
 * A registered state listener updates connection flags, and each of these three paths asks the
 * cache updater to refresh. fusion copies the stored devices into the container unless the user is
 * temporary, and destroy cancels the scope and unregisters the listener.
 */
package com.calverex.smart.device.list.data.manager

import android.content.Context
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.BleOnlineStatus
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.data.IDeviceDataApi
import com.calverex.smart.device.list.api.data.minor.ISingleMinorDataRepository
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.google.home.api.AbsGoogleHomeDeviceService
import com.calverex.smart.google.home.api.GHADeviceStateListener
import com.calverex.smart.google.home.api.GoogleHomePermissionsState
import com.calverex.smart.google.home.api.bean.GHADeviceType
import com.calverex.smart.google.home.api.bean.GHAHomeDevice
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class GHADeviceListRepository(
    internal val cacheUpdater: ICacheUpdater,
) : ISingleMinorDataRepository {

    /**
     * Installed in mainScope, so an uncaught failure in either collector is logged here rather
     * than reaching the thread's default handler.
     */
    private val ceHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            L.e(TAG, "$context catch exception: ${exception.message}")
        }
    }

    /**
     * MainScope brings a SupervisorJob and Dispatchers.Main, so one failed collector does not
     * cancel the other; every launch below inherits this name and handler.
     */
    private val mainScope = MainScope() + CoroutineName(TAG) + ceHandler

    /**
     * Nullable lookup; every step in init is skipped when no Google Home service is available.
     */
    private val ghaService by lazy {
        serviceOf<AbsGoogleHomeDeviceService>()
    }

    /**
     * Resolved on first fusion; the !! throws there if the device data service is absent.
     */
    private val dataApi: IDeviceDataApi by lazy {
        serviceOf<AbsDeviceDataService>()!!.dataApi
    }

    /**
     * Copy-on-write lets fusion iterate a stable snapshot while collectors and listener callbacks
     * replace or mutate the contents.
     */
    internal val mGHADevList = CopyOnWriteArrayList<GHAHomeDevice>()

    /** The state listener registered in init, unregistered at destroy. */
    private var stateListener: GHADeviceStateListener? = null

    companion object {
        const val TAG = "GHADeviceListRepository"
    }

    init {
        // Fills the list synchronously, so fusion has devices before the flow first emits; a null
        // cache leaves the list empty.
        ghaService?.let { ghaService->
            val deviceList = ghaService!!.obtainGHAHomeClient().getAllDeviceLocalCache()
            mGHADevList.clear()
            if (null != deviceList) {
                mGHADevList.addAll(deviceList)
                L.i(TAG, " AllDeviceLocalCache list size: ${deviceList.size}")
            } else {
                L.i(TAG, " AllDeviceLocalCache list is null")
            }
        }

        // collect suspends for the life of the flow, so each flow needs its own coroutine.
        mainScope.launch(CoroutineName("$TAG-getAllDevice")) {
            ghaService?.let { ghaService->
                ghaService!!.obtainGHAHomeClient().getAllDeviceFlow()
                    .catch {
                        // Upstream errors are logged and end this collection without being
                        // rethrown.
                        L.e(TAG, " cancelled: $it")
                    }.collect { deviceList ->
                        L.i(
                            TAG,
                            " getAllDeviceFlow list is null: ${deviceList == null}，list size ${deviceList?.size}"
                        )
                        val loginService: AbsLoginPlugService? = serviceOf()
                        val isTemporaryUser = loginService?.isTemporaryUser()
                        // For a temporary user, emissions are dropped and the list keeps its
                        // earlier contents.
                        if (isTemporaryUser == true) {
                            L.i(TAG, " getAllDeviceFlow isTemporaryUser no updateCache")
                        } else {
                            // A null emission is skipped, while an empty list clears every stored
                            // device.
                            deviceList?.run {
                                mGHADevList.clear()
                                mGHADevList.addAll(toList())
                                cacheUpdater.updateCache()
                            }
                        }
                    }
            }
        }

        mainScope.launch(CoroutineName("$TAG-PermissionsState")) {
            ghaService?.let { ghaService->
                ghaService!!.obtainGHAHomeClient().getPermissionsStateFlow()
                    .catch {
                        L.e(TAG, " cancelled: $it")
                    }
                    .collect { permissionsState ->
                        L.i(TAG, " getPermissionsStateFlow state is : $permissionsState")
                        // Only NOT_GRANTED clears the list; any other state leaves it until the
                        // device flow emits again.
                        if (permissionsState == GoogleHomePermissionsState.NOT_GRANTED) {
                            mGHADevList.clear()
                            cacheUpdater.updateCache()
                        }
                    }
            }

        }

        ghaService?.let { ghaService->
            val listener = object : GHADeviceStateListener {
                override fun onConnectStateChange(devId: String, isConnected: Boolean) {
                    // Once destroy has cancelled the scope, late callbacks are ignored.
                    if (!mainScope.isActive) return
                    val device = mGHADevList.firstOrNull { it.devId == devId }
                    L.i(TAG, " onConnectStateChange $isConnected , ${device?.name}")
                    // An unknown devId gives a null device, and null differs from either Boolean,
                    // so the refresh still runs. For example, devId "x" absent with isConnected
                    // true gives null != true, so setConnected does nothing and updateCache is
                    // called anyway.
                    if (device?.isConnected != isConnected) {
                        mGHADevList.firstOrNull { it.devId == devId }?.setConnected(isConnected)
                        L.i(TAG, " onConnectStateChange updateCache ")
                        cacheUpdater.updateCache()
                    }

                }

                override fun onDeviceTraitInfoChange(
                    devId: String,
                    dpCode: String,
                    dpVal: String
                ) {
                }
            }
            // Kept so that destroy unregisters this same instance.
            stateListener = listener
            ghaService.registerGHADeviceStateListener(listener)
        }
    }

    /**
     * Returns early only when the login service reports a temporary user; a missing login service
     * counts as a regular user. Each device with a devId is written into the container's map,
     * reusing the caller's bean for that id or creating a new one.
     */
    override fun fusion(list: Map<String, HomeItemUIBean>) {
        val loginService: AbsLoginPlugService? = serviceOf()
        val isTemporaryUser = loginService?.isTemporaryUser()
        if (isTemporaryUser != null && isTemporaryUser) {
            return
        }
        synchronized(mGHADevList) {
            mGHADevList.forEach { item ->
                if (null != item.devId) {
                    var deviceUIBean = list[item.devId]
                    if (null == deviceUIBean) {
                        deviceUIBean = HomeItemUIBean()
                        deviceUIBean!!.id = item.devId
                    }
                    // A bean taken from the caller's map is mutated in place, so that map's entry
                    // shows these changes too.
                    deviceUIBean!!.isGHADev = true
                    deviceUIBean!!.title = item.name
                    deviceUIBean!!.isOnline = item.isConnected
                    deviceUIBean!!.setBleOnlineStatus(BleOnlineStatus.INVISIBLE)
                    // deviceType is matched against category values; any type other than switch or
                    // outlet falls back to the light icon.
                    val iconUrl = when (item.deviceType) {
                        GHADeviceType.SWITCH.category -> {
                            MicroContext.getApplication().getIdentifierDrawableUrl("icon_gha_switch")
                        }
                        GHADeviceType.OUTLET.category -> {
                            MicroContext.getApplication().getIdentifierDrawableUrl("icon_gha_outlet")
                        }
                        else -> {
                            MicroContext.getApplication().getIdentifierDrawableUrl("icon_gha_light")
                        }
                    }
                    deviceUIBean.iconUrl = iconUrl
                    L.i(TAG, "  fusion uiBean : $deviceUIBean")
                    dataApi.dataContainer.map[item.devId] = deviceUIBean
                }
            }
        }

    }

    /**
     * getIdentifier returns 0 for a missing name, and thrown exceptions also map to 0, so the URI
     * then ends in "/0".
     */
    private fun Context.getIdentifierDrawableUrl(name: String): String {
        val resId = try {
            resources.getIdentifier(name, "drawable", packageName)
        } catch (e: Exception) {
            0
        }
        return "android.resource://${packageName}/${resId}"
    }

    override fun name(): String {
        return TAG
    }

    override fun triggerTiming(): Int {
        return 16
    }

    /**
     * Does nothing; list changes arrive only through the collectors and listener set up in init.
     */
    override fun run() {

    }

    /**
     * The scope is cancelled first, so callbacks racing with unregistration return early; the
     * device list itself is left as it is.
     */
    override fun destroy() {
        mainScope.cancel()
        stateListener?.let { ghaService?.unregisterGHADeviceStateListener(it) }
        stateListener = null
    }

    /**
     * The single-item overload does nothing; only the map overload merges devices.
     */
    override fun fusion(data: HomeItemUIBean) {
    }
}
