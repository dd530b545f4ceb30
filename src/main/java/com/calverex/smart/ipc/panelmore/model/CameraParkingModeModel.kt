/*
 * Builds the row list for a camera's parking mode settings. Every getListShowData call clears the
 * function list and rebuilds it from the camera's current values. The parking video switch is
 * always added first, and the select, CV sensitivity and parking sensitivity functions follow only
 * when the switch is on. onOperate passes a row action to the first matching function in the most
 * recently built list.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.func.ICameraFunc.OPERATE_TYPE
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.panelmore.func.FuncCVSensitive
import com.calverex.smart.ipc.panelmore.func.FuncParkingSelect
import com.calverex.smart.ipc.panelmore.func.FuncParkingSensitive
import com.calverex.smart.ipc.panelmore.func.FuncParkingVideoSwitch

class CameraParkingModeModel(ctx: Context, handler: SafeHandler, devId: String) :
    BasePanelMoreModel(ctx, devId, handler) {

    private val mFuncList: MutableList<ICameraFunc> = ArrayList()
    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()

    companion object {
        const val MSG_PARKING_SELECT_CLICK = 1687
        const val MSG_PARKING_SENSITIVE_CLICK = 1688
        const val MSG_CV_SENSITIVE_CLICK = 1689
    }

    private fun initList() {
        // Clearing first stops repeated calls from piling up duplicates. With no camera, the list
        // stays empty and only the spacer is shown.
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        mData.add(SpaceItem())
        mFuncList.forEach {
            if (it.isSupport()) {
                mData.addAll(it.getDisplayableItemClassType(mContext))
            }
        }
    }
    private fun initAllFuncList() {
        if (null == mMQTTCamera) {
            return
        }
        var fpvs= FuncParkingVideoSwitch(mMQTTCamera)
        mFuncList.add(fpvs)
        // The order of these three additions sets the order of their rows under the switch.
        if(fpvs.currentValue){
            mFuncList.add(FuncParkingSelect(mMQTTCamera))
            mFuncList.add(FuncCVSensitive(mMQTTCamera))
            mFuncList.add(FuncParkingSensitive(mMQTTCamera))
        }
    }

    override fun getDevId(): String? {
        return mDeviceBean?.devId
    }

    fun onOperate(id: String, type: OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            // The prefix test lets a row id carry a suffix after the function id. The first
            // function in list order that matches wins.
            if (func.id == id || id.startsWith(func.id)) {
                func.onOperate(id, type, status, mHandler)
                break
            }
        }
    }

    fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }
}
