/*
 * Builds the row list for a camera's privacy zone page, made of a zone on/off switch and a polygon
 * setting entry. Whenever a camera is present, both functions are added on every rebuild, and each
 * one that reports support contributes rows after a spacer. getListShowData has to run before
 * onOperate, because onOperate searches only the function list built by the most recent rebuild.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.base.func.ICameraFunc
import com.calverex.smart.camera.base.func.ICameraFunc.OPERATE_TYPE
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem
import com.calverex.smart.camera.uiview.adapter.item.SpaceItem
import com.calverex.smart.ipc.panelmore.contract.CameraPrivacyZoneContract
import com.calverex.smart.ipc.panelmore.func.FuncPrivacyPolygonSetting
import com.calverex.smart.ipc.panelmore.func.FuncPrivacyZoneSwitch

class CameraPrivacyZoneModel(ctx: Context, handler: SafeHandler, devId: String) :
    BasePanelMoreModel(ctx, devId, handler), CameraPrivacyZoneContract.Model {

    private val mFuncList: MutableList<ICameraFunc> = ArrayList()

    private val mData: MutableList<IDisplayableItem<*>> = ArrayList()

    companion object {
        const val MSG_UPDATE_LIST = 1678
        const val MSG_OPERATE_SUCC = 1679
        const val MSG_OPERATE_FAIL = 1680
        const val MSG_PRIVACY_POLYGON_SETTING_CLICK = 1688
    }

    private fun initAllFuncList() {
        if (null == mMQTTCamera) {
            return
        }
        // Unlike the other pages, the polygon setting is added whatever the switch's state, so
        // isSupport alone decides whether it is shown.
        mFuncList.add(FuncPrivacyZoneSwitch(mMQTTCamera))
        mFuncList.add(FuncPrivacyPolygonSetting(mMQTTCamera))
    }

    private fun initList() {
        // With no camera, the list ends up empty and the page shows only the spacer.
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

    override fun getDevId(): String? {
        return mDeviceBean.devId
    }

    override fun getListShowData(): List<IDisplayableItem<*>> {
        initList()
        return mData
    }

    override fun onOperate(id: String?, type: OPERATE_TYPE?, status: Boolean) {
        for (func in mFuncList) {
            // When id is null, the safe call yields null and the prefix test is false, so only an
            // equal function id could still match.
            if (func.id == id || id?.startsWith(func.id) == true) {
                func.onOperate(id, type, status, mHandler)
                break
            }
        }
    }

}
