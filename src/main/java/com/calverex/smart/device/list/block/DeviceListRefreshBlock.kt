package com.calverex.smart.device.list.block

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.device.list.api.bean.DeviceListData
import com.calverex.smart.homepage.block.ObservableBaseLogicBlock

/**
 * "device_list_refresh": the list's new items and rooms go to the page's observers of the block.
 */
class DeviceListRefreshBlock(owner: LifecycleOwner) :
    ObservableBaseLogicBlock<DeviceListData>(owner, "device_list_refresh") {

    override fun run(bundle: Bundle?) {
    }

    override fun runEx(input: Any?) {
        if (input is DeviceListData) {
            dispatchDataChange(input)
        }
    }
}
