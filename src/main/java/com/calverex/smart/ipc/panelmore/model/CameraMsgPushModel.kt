/*
 * Builds the row list for a camera's message push settings, where each option is shown only when
 * the option above it is turned on. getListShowData rebuilds the function list from the camera's
 * current values, then flattens the rows of the supported functions after a spacer. onOperate
 * forwards a row action, together with the handler, to the first function whose id matches,
 * searching the list from the last rebuild.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.func.ICameraFunc.OPERATE_TYPE
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.panelmore.func.FuncMsgMotionDetectionCheck
import com.calverex.smart.ipc.panelmore.func.FuncMsgNotificationSwitch
import com.calverex.smart.ipc.panelmore.func.FuncMsgPirSwitch
import com.calverex.smart.ipc.panelmore.func.FuncMsgPushSwitch

class CameraMsgPushModel(ctx: Context, handler: SafeHandler, devId: String) :
    BasePanelMoreModel(ctx, devId, handler) {

    private val mFuncList: MutableList<ICameraFunc> = ArrayList()
    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()

    companion object {
        const val MSG_UPDATE_LIST = 1678
        const val MSG_OPERATE_SUCC = 1679
        const val MSG_OPERATE_FAIL = 1680
    }

    private fun initAllFuncList() {
        if (null == mMQTTCamera) {
            return
        }
        // The clear comes after the null check, so when there is no camera, the previous function
        // list is kept and rendered again.
        mFuncList.clear()
        var fmns = FuncMsgNotificationSwitch(mMQTTCamera)
        mFuncList.add(fmns)
        // Comparing with true treats a null current value the same as off. With notifications on
        // and PIR off, the list holds three functions: notification, push and PIR.
        if (fmns.getCurrentValue() == true) {
            mFuncList.add(FuncMsgPushSwitch(mMQTTCamera))
            var fmps = FuncMsgPirSwitch(mMQTTCamera)
            mFuncList.add(fmps)
            // Motion detection needs both notifications and PIR to be on.
            if (fmps.getCurrentValue() == true) {
                mFuncList.add(FuncMsgMotionDetectionCheck(mMQTTCamera))
            }
        }
    }

    private fun initList() {
        initAllFuncList()
        mData.clear()
        mData.add(SpaceItem())
        mFuncList.forEach {
            if (it.isSupport()) {
                mData.addAll(it.getDisplayableItemClassType(mContext))
            }
        }
    }

    fun onOperate(id: String, type: OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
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
