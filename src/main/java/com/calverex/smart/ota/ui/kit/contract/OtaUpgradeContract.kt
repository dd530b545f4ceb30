/*
 * Declares the view and presenter pair for a single device's firmware upgrade page. The presenter
 * is asked for status, upgrade permission and force-upgrade checks, and it drives upgrades, the
 * auto-upgrade switch and exit handling. It then pushes the results to the view as rendering
 * commands. The BLE AP hotspot step runs from the presenter to the view's connect guide, which
 * reports success or an error back through a callback.
 */
package com.calverex.smart.ota.ui.kit.contract

import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker

/**
 * Only groups the two nested interfaces and has no members of its own.
 */
interface OtaUpgradeContract {

    /**
     * displayTopNotification declares hidden = true as a default. Under Kotlin rules, overriding
     * implementations inherit that default and cannot declare their own.
     */
    interface IFirmwareUpgradeView {

        /**
         * This is the only view member that returns a value; every other view member returns Unit,
         * so the presenter pushes state and reads back only this flag.
         */
        fun isFromUpgradeDeviceList(): Boolean

        /**
         * 升级信息更新
         */
        fun updateUpgradeInfo()

        /**
         * 升级状态变化
         */
        fun onUpgradeStatusChanged(
            otaStatus: Int,
            firmwareType: Int,
            list: List<UpgradeInfoBean>
        )

        /**
         * 展示升级进度视图
         */
        fun displayUpgrading(progress: Int, remainTime: Int)

        /**
         * 升级成功
         */
        fun showUpgradeSuccess()

        /**
         * 控制OTA升级时长的视图，超时展示
         */
        fun showOTATimeOutView(type: Int)

        /**
         * 批量升级操作提醒
         */
        fun showBatchOtaWarning(count: Int?, isShow: Boolean)

        /**
         * 展示顶部通知栏
         */
        fun displayTopNotification(remind: String, hidden: Boolean = true)

        /**
         * 更新失败信息
         */
        fun updateFailInfo(text: String)

        /**
         * 禁用升级按钮点击
         */
        fun disableUpgradeClick()

        /**
         * 隐藏自动升级开关栏
         */
        fun hideAutoUpgradeSwitchTab()

        /**
         * 自动升级的状态更新
         */
        fun onAutoUpgradeStatusChanged(isOpen: Boolean)

        /**
         * 更改自动升级文本
         */
        fun displaySwitchDescText(desc: String)

        /**
         * 更改升级按钮文本
         */
        fun updateConfirmButtonText(text: String)

        /**
         * 退出页面
         */
        fun exitPage()

        /**
         * 显示蓝牙AP连接引导弹窗
         */
        fun showBleApConnectGuide(
            hotspotInfo: Map<String, Any?>,
            onResult: (success: Boolean, error: Throwable?) -> Unit
        )

        /**
         * 关闭蓝牙AP连接引导
         */
        fun dismissBleApConnectGuide()
    }

    /**
     * getSecurityVersion is a suspend function, so it can only be called from a coroutine, and it
     * may yield null. onBleHotspotInfoReceived takes the same Map<String, Any?> type that the
     * view's showBleApConnectGuide accepts, so the map can be handed straight on. The
     * IBleApOtaListener callback delivers Map<String, Any>, which Kotlin accepts where Map<String,
     * Any?> is expected.
     */
    interface IOtaPresenter {

        /**
         * 获取当前系统的状态
         */
        fun getCurrentStatus(): Int

        /**
         * 是否支持动画
         */
        fun isSupportAnimationInProgress(): Boolean

        /**
         * 是否控制过设备
         */
        fun isControllable(): Boolean

        /**
         * 是否阻断
         */
        fun shouldBlockHostRefreshOnResume(): Boolean

        /**
         * 自动升级开关查询
         */
        fun fetchAutoUpgradeSwitchStatus()

        /**
         * 修改自动升级开关状态
         */
        fun modifyAutoUpgradeSwitchStatus(open: Boolean)

        /**
         * 如果是全量升级，判断是否在升级中
         */
        fun isUpgrading(): Boolean

        /**
         * 是否是强制升级
         */
        fun isForceUpgrade(): Boolean

        /**
         * 是否可以升级
         */
        fun isCanUpgrade(): Boolean

        /**
         * 退出时回到升级状态
         */
        fun cancelForWaking()

        /**
         * 检查是通知栏显示，其他地方进入升级详情页，回到通知状态
         */
        fun checkShowNotification()

        /**
         * 检查该设备是否能够可以批量升级
         */
        fun checkDeviceBatchOta(devId: String)

        /**
         * 获取升级成功后的安全等级
         */
        suspend fun getSecurityVersion(): String?

        /**
         * 开始升级
         */
        fun startUpgrade()

        /**
         * 检查升级类型
         */
        fun getUpgradeClickChecker(): IUpgradeChecker

        /**
         * 请求固件信息
         */
        fun requestFirmwareInfo()

        /**
         * 处理返回键事件
         */
        fun handleBackPressed()

        /**
         * 处理页面退出
         */
        fun handlePageExit()

        /**
         * 销毁资源
         */
        fun destroy()

        /**
         * 处理流程涉及到蓝牙AP模式的回调
         */
        fun onBleHotspotInfoReceived(hotspotInfo: Map<String, Any?>)
    }
}
