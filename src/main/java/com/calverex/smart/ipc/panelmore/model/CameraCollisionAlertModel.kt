/*
 * Builds the row list for a camera's collision alert settings page. Each getListShowData call
 * rebuilds the function list from the camera's current state, then flattens every supported
 * function's rows after one leading spacer. onOperate dispatches to whichever functions the most
 * recent getListShowData call built, so that call has to come first.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.func.ICameraFunc.OPERATE_TYPE
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.panelmore.func.FuncCollisionAlertSwitch
import com.calverex.smart.ipc.panelmore.func.FuncCollisionSensitive

class CameraCollisionAlertModel(
    ctx: Context,
    handler: SafeHandler,
    devId: String
) : BasePanelMoreModel(ctx, devId, handler) {

    private val mFuncList: MutableList<ICameraFunc> = ArrayList()
    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()

    companion object {
        const val MSG_COLLISION_SENSITIVE_CLICK = 1687
    }

    private fun initList() {
        mFuncList.clear()
        initAllFuncList()
        mData.clear()
        mData.add(SpaceItem())
        // Row order follows function order, and a function whose isSupport is false adds no rows
        // at all.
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
        var fcas= FuncCollisionAlertSwitch(mMQTTCamera)
        mFuncList.add(fcas)
        // The sensitivity row only appears while the switch's current value is true, so after
        // turning the switch on, the row shows up on the next rebuild.
        if(fcas.currentValue) mFuncList.add(FuncCollisionSensitive(mMQTTCamera))
    }

    override fun getDevId(): String? {
        return mDeviceBean?.devId
    }

    fun onOperate(id: String, type: OPERATE_TYPE, status: Boolean) {
        for (func in mFuncList) {
            // Only the first function in list order whose id equals the row id or is a prefix of
            // it gets the call. For example, row id "X_2" reaches a function with id "X".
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
