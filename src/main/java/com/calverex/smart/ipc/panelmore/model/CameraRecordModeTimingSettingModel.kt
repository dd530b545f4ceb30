/*
 * Reads and writes the "record_timing_set" data point as a raw string, with no parsing. getData
 * hands the current value to the callback synchronously, and save publishes the caller's string
 * with the caller's callback.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.ipc.panelmore.contract.CameraRecordModeTimingSettingContract

/**
 * 录制时间表数据处理
 */
class CameraRecordModeTimingSettingModel : BasePanelMoreModel,
        CameraRecordModeTimingSettingContract.Model {


    constructor(
        ctx: Context,
        devId: String,
        handler: SafeHandler
    ) : super(ctx, devId, handler)

    override fun getData(callback: (String?) -> Unit) {
        // This is null when the camera object is missing.
        val json = mMQTTCamera?.queryValueByDPCode("record_timing_set", String::class.java)
        callback.invoke(json)
    }

    override fun save(data: String, callback: IPublishDpsCallback) {
        mMQTTCamera?.publishDP("record_timing_set", data,callback)
    }

}
