/*
 * Shows the PIR alarm interval choices and writes the chosen interval to the camera as the
 * "pir_alarm_interval" data point. The function list is filled once, at construction, and
 * getListShowData only rebuilds the rows from it, with no spacer. When the camera reports a change
 * to that data point, the handler gets MSG_RING_CLICK_SELECT so the UI can refresh.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import android.text.TextUtils
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.func.ICameraFunc.OPERATE_TYPE
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.ipc.panelmore.func.FuncSelectAlarmInterval

class CameraPIRAlarmIntervalModel(
    ctx: Context,
    devId: String,
    handler: SafeHandler
) : BasePanelMoreModel(ctx, devId, handler), ICameraRecordingTimeModel {

    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()
    private val mFuncList: MutableList<ICameraFunc> = ArrayList()

    /**
     * The function list is filled here and never cleared, so getListShowData always works from
     * this one list.
     */
    init {
        initAllFuncList()
    }
    companion object {
        const val MSG_RING_CLICK_SELECT = 1000
    }

    override fun getListShowData(): MutableList<IDisplayableItem<*>> {
        initList()
        return mData
    }

    private fun initList() {
        mData.clear()
        mFuncList.forEach {
            if (it.isSupport()) {
                mData.addAll(it.getDisplayableItemClassType(mContext))
            }
        }
    }
    private fun initAllFuncList(){
        mFuncList.add(FuncSelectAlarmInterval(mMQTTCamera))
    }

    override fun onOperate(id: String?, type: OPERATE_TYPE?, status: Boolean) {
        if (id.isNullOrEmpty()) {
            return
        }
        // For example, an id of "FuncSelectAlarmInterval30" publishes "30". The publish passes no
        // callback, so no success or failure is reported back from here.
        if (id.startsWith("FuncSelectAlarmInterval")) {
            // the interval value follows the 23-character item id prefix
            var  value = TextUtils.substring(id, 23, id.length)
            mMQTTCamera?.publishDP("pir_alarm_interval", value, null)
        }
    }
    override fun onProgressChanged(id: String?, progress: Int, callback: IPublishDpsCallback) {
    }

    override fun onOperateClickItem(id: String?) {
        // Unlike onOperate, the match here is exact and there is no break, so every function whose
        // id equals the given id receives the CLICK.
        mFuncList.forEach {
            if(it.id == id){
                it.onOperate(id, OPERATE_TYPE.CLICK, false, mHandler)
            }
        }
    }

    override fun onDeviceDpUpdate(dpCode: String?) {
        // TextUtils.equals accepts null, so a null dpCode simply doesn't match.
        if (TextUtils.equals(dpCode, "pir_alarm_interval")) {
            mHandler.sendEmptyMessage(MSG_RING_CLICK_SELECT)
        }
    }
}
