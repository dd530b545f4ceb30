/*
 * Builds the recording-time settings list from two function objects and routes device updates and
 * user actions. The constructor registers both functions, and getListShowData rebuilds the display
 * items on each call. Data point updates become handler messages. Clicks and switches go to the
 * function whose id matches, and a prefixed id publishes the recording time directly.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.ipc.panelmore.func.FuncRecordingFinishSwitch
import com.calverex.smart.ipc.panelmore.func.FuncSelectRecordingTime

class CameraRecordingTimeModel : BasePanelMoreModel, ICameraRecordingTimeModel {


    /**
     * Their order here sets the order of items on screen.
     */
    private val mFuncList: MutableList<ICameraFunc> = mutableListOf()

    private val mData: MutableList<IDisplayableItem<*>> = mutableListOf()

    companion object{
        /**
         * 点击录制时长
         */
        const val MSG_RING_CLICK_SELECT = 1000
        /**
         * 更新录制结束开关
         */
        const val UPDATE_DP_IPC_RECORDING_FINISH_ITEM = 1001
        /**
         * 录制结束开关 错误
         */
        const val DP_IPC_RECORDING_FINISH_ERROR = 1002
    }

    constructor(ctx: Context?, devId: String?, handler: SafeHandler?) : super(ctx, devId, handler) {
        initAllFuncList()
    }

    /**
     * It is rebuilt on each call, so a function whose isSupport is false contributes no items.
     */
    private fun initList(){
        mData.clear()
        for (func in mFuncList) {
            if (func.isSupport) {
                val list: List<IDisplayableItem<*>> = func.getDisplayableItemClassType(mContext)
                mData.addAll(list)
            }
        }
    }


    /**
     * 初始化所有功能列表
     * Initialize all features of the list
     */
    private fun initAllFuncList() {
        mFuncList.add(FuncSelectRecordingTime(mMQTTCamera))
        mFuncList.add(FuncRecordingFinishSwitch(mMQTTCamera))
    }

    /**
     * Only these two codes send messages; other codes are ignored.
     */
    override fun onDeviceDpUpdate(code: String?) {
        if (TextUtils.equals(code, "ipc_recording_finish")) {
            mHandler.sendEmptyMessage(UPDATE_DP_IPC_RECORDING_FINISH_ITEM)
        } else if(TextUtils.equals(code, "ipc_recording_time")){
            mHandler.sendEmptyMessage(MSG_RING_CLICK_SELECT)
        }
    }

    override fun onOperate(id: String?, type: ICameraFunc.OPERATE_TYPE?, status: Boolean) {
        // The text after the prefix is published as the value. For example,
        // "FuncSelectRecordingTime30" publishes "30". type and status are ignored, and with a null
        // callback no result is reported.
        if(id?.startsWith("FuncSelectRecordingTime") == true){
            TextUtils.substring(id,"FuncSelectRecordingTime".length,id.length).apply {
                mMQTTCamera?.publishDP("ipc_recording_time",this,null)
            }
        }
    }


    override fun onOperateClickItem(id: String?) {
        // Every function with a matching id gets a CLICK with status false.
        for (func in mFuncList) {
            if (func.id == id) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false , mHandler)
            }
        }
    }

    fun onOperateSwitchItem(id: String?, isOpen: Boolean) {
        for (func in mFuncList) {
            if (func.id == id) {
                // Passes isOpen as the switch state.
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen , mHandler)
            }
        }
    }

    /**
     * Does nothing, and the callback is never invoked.
     */
    override fun onProgressChanged(functionid: String?, progress: Int, callback: IPublishDpsCallback) {

    }

    override fun getListShowData(): List<IDisplayableItem<*>?> {
        // Returns the internal list itself, which the next call clears and refills.
        initList()
        return mData
    }

}
