/*
 * Keeps homepage menu visibility in step with family switches, device data and device add or
 * remove events. onCreate registers a family-shift observer, a device-data listener and two data
 * observers. The device events are funnelled through a main-looper Handler, which re-checks a
 * fixed set of menus two seconds after the last event of a kind. onResume re-checks the security
 * menu and refreshes the AI quota once when AIPlusMenuItem reports it is needed. onDestroy drops
 * pending messages and unregisters the family observer.
 */
package com.calverex.smart.homepage.menu

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.api.family.AbsFamilyService
import com.calverex.smart.commonbiz.api.family.OnFamilyChangeObserver
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.menu.item.AIPlusMenuItem
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean

internal class HomeContainerLifecycleObserver(
    private val menuService: AbsHomeMenuService
) : SimpleLifecycleWrapper() {
    private val familyService by lazy {
        serviceOf<AbsFamilyService>()
    }
    /**
     * Message 0 (device data ready) re-checks speech along with energy, gateway and ipc. Message 1
     * (device added or removed) re-checks security in place of speech.
     */
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    menuService.checkMenuVisibility(
                        arrayOf(
                            "home_menu_energy",
                            "home_menu_gateway",
                            "home_menu_ipc",
                            "home_menu_speech"
                        )

                    )
                }
                1 -> {
                    menuService.checkMenuVisibility(
                        arrayOf(
                            "home_menu_energy",
                            "home_menu_gateway",
                            "home_menu_ipc",
                            "home_menu_security"
                        )
                    )
                }
            }
        }
    }

    private val observer by lazy {
        OnFamilyChangeObserver { oldHomeId, newHomeId ->
            if (oldHomeId != 0L) {
                menuService.resetMenus()
                menuService.checkSpeech()
                menuService.checkMenuVisibility(arrayOf("home_menu_security"), Bundle().apply {
                    putBoolean("checkAlarm",true)
                })
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        familyService?.registerFamilyShiftObserver(observer)
        serviceOf<AbsDeviceDataService>()?.addDeviceDataListener(object :
            OnDeviceDataReadyCallback {
            override fun onDeviceReady(
                devices: List<DeviceBean>,
                groups: List<GroupBean>
            ) {
                L.d("HomeContainerLifecycleObserver", "onDeviceReady")
                // Removing the pending message before re-posting collapses bursts into one check.
                // For example, callbacks at t=0s and t=1.5s give a single check at t=3.5s.
                handler.removeMessages(0)
                handler.sendEmptyMessageDelayed(0,2000L)
            }
        })

        serviceOf<AbsHomeCommonLogicService>()?.also {
            it.addDataObserver(
                "home_device_add",
                owner) { _: Int ->
                L.d("HomeContainerLifecycleObserver", "on device add")
                // Add and remove both use message 1, so a mix of the two events still yields one
                // re-check.
                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1,2000L)
            }
            it.addDataObserver(
                "home_device_remove",
                owner) { devId: String ->
                L.d(
                    "HomeContainerLifecycleObserver",
                    "on device remove => $devId"
                )

                handler.removeMessages(1)
                handler.sendEmptyMessageDelayed(1,2000L)
            }
        }

    }

    override fun onResume(owner: LifecycleOwner) {
        menuService.checkMenuVisibility(arrayOf("home_menu_security"))

        if (AIPlusMenuItem.needFetchQuotaOnReturnFromAIPlus) {
            serviceOf<AIAssistantEnableService>()?.fetchQuotaDetail()
            // The flag is cleared right after the fetch, so later resumes do not fetch again until
            // the flag is raised anew.
            AIPlusMenuItem.clearNeedFetchQuotaOnReturn()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // The handler runs on the main looper, which outlives this owner. Clearing here stops
        // queued menu checks from firing after destruction.
        handler.removeMessages(0)
        handler.removeMessages(1)
        familyService?.unRegisterFamilyShiftObserver(observer)
    }
}
