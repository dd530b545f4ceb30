package com.calverex.smart.ipc.panelmore.contract

import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback

/**
 * The record schedule setting: the camera's schedule (DP text) read and saved.
 */
interface CameraRecordModeTimingSettingContract {

    interface Model {
        fun getData(callback: (String?) -> Unit)

        fun save(data: String, callback: IPublishDpsCallback)
    }
}
