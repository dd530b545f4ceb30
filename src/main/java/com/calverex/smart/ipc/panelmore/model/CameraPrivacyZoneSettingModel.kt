/*
 * Keeps an editable list of privacy areas for one camera, read from and written back to the
 * "multi_privacy_area" data point. getData stores the view size, parses each array entry into a
 * region bean, wraps it at that size and selects the last one, falling back to one default area
 * when nothing loads. addItem and removeItem then edit that list and move the selection, and
 * addItem needs a getData call with positive sizes first. save turns each area's region bean back
 * into JSON and publishes the array, and the outcome reaches the handler under MSG_SCREENSHOT_SET.
 */
package com.calverex.smart.ipc.panelmore.model

import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback
import com.calverex.smart.camera.utils.L
import com.calverex.smart.ipc.panelmore.bean.CameraMotionRegionBean
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean
import com.calverex.smart.ipc.panelmore.contract.CameraMultiScreenNapShotContract

/**
 * @Description 隐私区域设置
 */
class CameraPrivacyZoneSettingModel : BasePanelMoreModel, CameraMultiScreenNapShotContract.Model {

    /**
     * Filled by getData, changed by addItem and removeItem, read by save.
     */
    private val mItems: MutableList<CameraPolygonDetectionAreaBean> = ArrayList()

    /**
     * Width and height from the last getData call; addItem refuses while either is still 0.
     */
    private var mWidth = 0

    private var mHeight = 0

    override val isSupportMultipleDetectionAreas: Boolean
        /**
         * @return true 支持多区域
         */
        get() = true

    /**
     * Set once in the constructor; it decides whether ispoly is 1 or 0 for every region built
     * here.
     */
    private var isPolygon = false

    constructor(
        ctx: Context,
        devId: String,
        handler: SafeHandler
    ) : super(
        ctx, devId, handler
    ) {
        // A null camera counts as no polygon support.
        isPolygon = mMQTTCamera?.querySupportByDPCode("ipc_privacy_polygon") == true
    }

    override fun getData(
        width: Int,
        height: Int,
        callback: (Boolean, MutableList<CameraPolygonDetectionAreaBean>) -> Unit
    ) {
        mWidth = width
        mHeight = height
        // Cleared so that repeated getData calls do not duplicate areas.
        mItems.clear()
        // Without this data point the callback gets false and the empty list.
        if (mMQTTCamera?.querySupportByDPCode("multi_privacy_area") == true) {

            try {
                val json =
                    mMQTTCamera?.queryValueByDPCode("multi_privacy_area", JSONArray::class.java)
                L.i(
                    TAG,
                    "getData: $json, isPolygon: $isPolygon, isMultiple: $isSupportMultipleDetectionAreas"
                )
                // Each entry is turned back into a string and parsed again. With three entries,
                // index 2 ends up selected. A parse failure stops the loop but keeps the areas
                // added before it.
                json?.forEachIndexed { index, any ->
                    val cameraMotionRegionBean =
                        JSONObject.parseObject(any.toString(), CameraMotionRegionBean::class.java)
                    cameraMotionRegionBean.ispoly =
                        if (isPolygon) 1 else 0 //isMultiple只是表示设备有多个,但是矩形也是用多个表示的,真正的是用isPolygon区分
                    // A null result drops that entry.
                    CameraPolygonDetectionAreaBean.initWithSize(
                        width, height, cameraMotionRegionBean
                    )?.apply {
                        isSelected = index == json.size - 1
                        mItems.add(this)
                    }
                }
            } catch (e: Exception) {
                L.i(TAG, "getData json parse error")
                e.printStackTrace()
            }
            // An empty array, a null value or a parse error all leave one default area, selected.
            if (mItems.size == 0) {
                CameraMotionRegionBean().apply {
                    this.ispoly = if (isPolygon) 1 else 0
                    CameraPolygonDetectionAreaBean.initWithSize(
                        width, height, this
                    )?.apply {
                        isSelected = true
                        mItems.add(this)
                    }
                }
            }

            // isSupportMultipleDetectionAreas is always true in this model.
            callback.invoke(isSupportMultipleDetectionAreas, mItems)
        } else {
            callback.invoke(false, mItems)
        }

    }

    /**
     * Returns false until getData has stored a positive width and height.
     */
    override fun addItem(): Boolean {
        if (mWidth > 0 && mHeight > 0) {
            // At most four areas: with four already present, nothing is added.
            if (mItems.size >= 4) {
                return false
            }
            CameraMotionRegionBean().apply {
                this.ispoly = if (isPolygon) 1 else 0
                CameraPolygonDetectionAreaBean.initWithSize(
                    mWidth, mHeight, this
                )?.apply {
                    mItems.add(this)
                    // The new area becomes the only selected one.
                    mItems.forEach {
                        it.isSelected = it == this
                    }
                    return true
                } ?: return false
            }
        }
        return false
    }

    /**
     * At least one area must remain, so removal needs two or more.
     */
    override fun canRemoveItem(): Boolean {
        if (mItems.isEmpty()) {
            return false
        }
        return mItems.size > 1
    }

    override fun removeItem(): Boolean {
        if (!canRemoveItem()) {
            return false
        }
        // Only the first selected area is removed; if none is selected, nothing changes and the
        // result is false.
        val pair = mItems.firstOrNull { it.isSelected }
        pair?.apply {
            mItems.remove(this)
            // Removal leaves at least one area, so the last index is valid. With three areas,
            // removing the middle one selects the third.
            mItems[mItems.size - 1].isSelected = true
            return true
        } ?: return false
    }

    override fun save() {
        // Nothing is published when the data point is unsupported or the list is empty.
        if (mMQTTCamera?.querySupportByDPCode("multi_privacy_area") == true && mItems.size > 0) {
            val jsonArray = org.json.JSONArray()
            for (item in mItems) {
                val bean = item.cameraMotionRegionBean
                bean ?: continue
                // fastjson serializes the bean, and the text is rebuilt as an org.json object so
                // the array holds objects rather than strings.
                val jsonString = JSONObject.toJSONString(bean)
                jsonArray.put(org.json.JSONObject(jsonString))
            }
            L.i(TAG, "save:$jsonArray")
            mMQTTCamera?.publishDP("multi_privacy_area", jsonArray.toString(), object :
                IPublishDpsCallback {
                override fun onPublishDpsSuccess() {
                    // Success is reported through the base class with the same message code.
                    resultSuccess(MSG_SCREENSHOT_SET, null)
                }

                // A failed publish reaches the handler with arg1 1 and the error.
                override fun onPublishDpsFail(code: String, error: String) {
                    mHandler?.sendMessage(Message.obtain(mHandler, MSG_SCREENSHOT_SET, 1, 0, error))
                }
            })
        }

    }

    companion object {

        private const val TAG = "CameraPrivacyZoneSettingModel"

        /**
         * Message code for the result of publishing the areas.
         */
        const val MSG_SCREENSHOT_SET = 10001

    }

}
