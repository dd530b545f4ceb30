package com.calverex.smart.device.list.block

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.BaseLogicBlock

/**
 * "home_device_long_click": a long press on a card ("id") opens the device management of the
 * "More" hub with that card chosen.
 */
class DeviceLongClickBlock(owner: LifecycleOwner) : BaseLogicBlock(owner, "home_device_long_click") {

    override fun run(bundle: Bundle?) {
        val id = bundle?.getString("id") ?: return
        serviceOf<AbsHomeCommonLogicService>()?.executeBlock(
            "home_hub_more_device",
            Bundle().apply { putString("uiBeanId", id) }
        )
    }
}
