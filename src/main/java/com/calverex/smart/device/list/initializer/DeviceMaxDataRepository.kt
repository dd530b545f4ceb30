/*
 * Answers whether the device count has reached its limit, serving as the minor data cache for
 * DeviceReachMaxNum. Construction registers the object with the owner's lifecycle and subscribes
 * to "device_limit", which keeps maxAllowNum current. It also subscribes to "home_family", which
 * re-runs the limit block, and then requests the limit once with action "get". getDataById counts
 * the container's own devices and compares that count with a per-home limit from PersonalService
 * when one larger than 1 exists. Otherwise it compares the count with maxAllowNum.
 */
package com.calverex.smart.device.list.initializer

import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeviceReachMaxNum
import com.calverex.smart.device.list.api.data.IDeviceUIDataContainer
import com.calverex.smart.device.list.api.data.minor.IMinorDataCache
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.personalcenter.api.PersonalService

class DeviceMaxDataRepository(
    private val dataContainer: IDeviceUIDataContainer,
    private val lifecycleOwner: LifecycleOwner
) : SimpleLifecycleWrapper(),IMinorDataCache<DeviceReachMaxNum> {

    /**
     * Global limit, 200 until the "device_limit" observer delivers a value.
     */
    private var maxAllowNum = 200

    private val callback: Observer<Int> by lazy {
        Observer {
            maxAllowNum = it
            logDevList("DeviceMaxData get :${maxAllowNum}")
        }
    }

    /**
     * Without AbsHomeCommonLogicService no observers are added and maxAllowNum stays at 200.
     */
    init {
        lifecycleOwner.lifecycle.addObserver(this)

        val logicService = serviceOf<AbsHomeCommonLogicService>()

        if (logicService != null) {
            logicService.addDataObserver("device_limit", lifecycleOwner, callback)

            // Reload the device limit whenever the current home changes
            logicService.addDataObserver("home_family", lifecycleOwner, Observer<Long> {
                logicService.executeBlock("device_limit")
            })

            logicService.executeBlock("device_limit", Bundle().apply {
                putString("action", "get")
            })
        }
    }

    override fun getDataById(id: Any): DeviceReachMaxNum {

        // Only entries that ConfigUtil.isDevice accepts and that are not shared count toward the
        // limit.
        val nowData = dataContainer.getMap()
        val mapUIData = nowData.filter {
            ConfigUtil.isDevice(it.value.id) && !it.value.isShared
        }

        val nowDevSize = mapUIData.size
        logDevList("DeviceReachMaxNum getDataById  ${id}, nowDevSize:${nowDevSize}")

        // A non-empty string id is looked up as a key in the per-home limit map. Any other id goes
        // straight to the global comparison.
        if (id is String && !TextUtils.isEmpty(id)) {
            //过滤分享设备，单独获取该限数
            try {
                val familyMaxDevice =
                    serviceOf<PersonalService>()?.getHomeDeviceLimit()?.get(id)?.toLong() ?: 0
                logDevList("DeviceReachMaxNum familyMaxDevice:${familyMaxDevice}")

                // A per-home limit counts only when it is above 1. With 50 counted devices and a
                // limit of 50 the answer is YES, and with a limit of 60 it is NO. A missing, 0 or
                // 1 limit falls back to maxAllowNum.
                return if (familyMaxDevice > 1) when {
                    nowDevSize >= familyMaxDevice -> {
                        DeviceReachMaxNum.YES
                    }
                    else -> {
                        DeviceReachMaxNum.NO
                    }
                } else {
                    when {
                        nowDevSize >= maxAllowNum -> {
                            DeviceReachMaxNum.YES
                        }
                        else -> {
                            DeviceReachMaxNum.NO
                        }
                    }
                }

            } catch (e: Exception) {
                e.message?.apply {
                    logDevList(this)
                }
            }
        }

        // Global rule: for example, 200 counted devices against the default 200 gives YES, and 199
        // gives NO.
        return when {
            nowDevSize >= maxAllowNum -> {
                DeviceReachMaxNum.YES
            }
            else -> {
                DeviceReachMaxNum.NO
            }
        }
    }
}
