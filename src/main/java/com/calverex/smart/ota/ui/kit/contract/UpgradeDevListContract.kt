/*
 * Declares the view and presenter pair for the list of devices with pending upgrades. The
 * presenter loads the list, checks and starts single or batch upgrades, handles back presses, page
 * exit and activity results, and reports how many devices can be upgraded. The view renders lists,
 * dialogs, the empty and failure states and the BLE AP connect guide.
 */
package com.calverex.smart.ota.ui.kit.contract

import android.content.Intent
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean

/**
 * Only groups the two nested interfaces and has no members of its own.
 */
interface UpgradeDevListContract {

    interface IDevListView {

        /**
         * 展示设备列表数据
         */
        fun displayDevList(list: List<UpgradeDevUIBean>)

        /**
         * 展示全部设备列表数据
         */
        fun displayAllDevList(list: List<DevUIItem>)

        /**
         * 重新加载列表数据
         */
        fun reloadDevList(status: DevOtaStatusUIBean, updateList: List<UpgradeDevUIBean>)

        /**
         * 提醒已是最新版本
         */
        fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean)

        /**
         * 批量升级点击提醒
         */
        fun showBatchOtaConfirmDialog(count: Int, devIdList: List<String>)

        /**
         * 不能批量升级提醒
         */
        fun showDisableBatchOtaTip(devName: String, count: Int)

        /**
         * 批量升级底部弹窗展示
         */
        fun showBatchOtaBottomDialog(dataList: List<BatchOtaListUIBean>)

        /**
         * 批量升级弹窗的隐藏
         */
        fun hideBatchOtaBottomDialog()

        /**
         * 没有待升级设备
         */
        fun showEmptyView()

        /**
         * 展示失败视图
         */
        fun showFailureView()

        /**
         * Lets the presenter ask whether the failure view is showing before it calls
         * removeFailureView or showFailureView.
         */
        fun hasFailureView(): Boolean

        fun removeFailureView()

        /**
         * Same signature as the detail page view's guide. The callback gets success plus a
         * Throwable that may be null.
         */
        fun showBleApConnectGuide(
            hotspotInfo: Map<String, Any?>,
            onResult: (success: Boolean, error: Throwable?) -> Unit
        )

        /**
         * Has no parameters, so closing the guide does not depend on which hotspot it showed.
         */
        fun dismissBleApConnectGuide()

        fun exitPage()
    }

    /**
     * Of the presenter members, only getUpgradeDevListSize returns a value. batchUpgrade accepts a
     * null list, and handleActivityResult takes the Android request code, result code and an
     * Intent that may be null.
     */
    interface IPresenter {
        /**
         * 获取待升级列表
         */
        fun getUpgradeDevList()

        /**
         * 处理设备项的点击事件
         */
        fun handleDevItemClick(devId: String)

        /**
         * 批量升级点击检查
         */
        fun batchOtaDevCheck(devId: String)

        /**
         * 开始批量升级
         */
        fun startUpgrade(devId: String)

        /**
         * 开始升级当前正在升级的设备
         */
        fun startUpgradeCurrent()

        /**
         * 处理返回键事件
         */
        fun handleBackPressed(isFromDetail: Boolean)

        /**
         * 批量升级
         */
        fun batchUpgrade(deviceIdList: List<String>?)

        /**
         * 处理最新版本的提醒
         */
        fun handleLatestVersionDev(statusBean: DevOtaStatusUIBean)

        /**
         * 为自动升级做一些补偿处理
         */
        fun handlePageExit()

        /**
         * 销毁
         */
        fun destroy()

        /**
         * 获取可升级的数量
         */
        fun getUpgradeDevListSize(): Int

        /**
         * 做页面结果的结算处理
         */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
