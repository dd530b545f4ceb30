/*
 * Defines the base for objects that feed a Wi-Fi list page and react to its events. Subclasses
 * must supply the initial list, a refresh that reports back through a success or error callback,
 * item-click handling and cleanup, while the other event hooks default to doing nothing. The base
 * also answers the IViewStatus queries with default titles and visibility flags that subclasses
 * override per page. Overrides of the load success and error callbacks must call super, because
 * the base versions clear lastWasRefresh.
 */
package com.calverex.smart.activator.input.wifi.presenter

import android.content.Context
import androidx.annotation.CallSuper
import androidx.fragment.app.Fragment
import com.calverex.smart.activator.input.wifi.R
import com.calverex.smart.activator.input.wifi.viewmodel.InputWifiHomeViewModel
import com.calverex.smart.activator.ui.kit.utils.getString
import com.calverex.smart.activator.ui.kit.utils.openWebPage

/**
 * 这是一个wifi列表数据处理器的抽象类，它定义了在不同页面Wifi列表的数据展示方式
 *
 */
abstract class AbsWifiListDataOperator(
    val mContext: Context,
    val mViewModel: InputWifiHomeViewModel,
    val mFragment: Fragment
) : IViewStatus {

    /**
     * 获取wifi列表初始数据
     */
    abstract fun getInitListData(): List<WifiListItemBean>

    /**
     * 页面显示时回调
     */
    open fun onPageShown() {}

    /**
     * 手动刷新wifi列表
     *
     * @param successCb 成功回调
     * @param errorCb 失败回调
     */
    abstract fun refreshWifiList(
        successCb: ((wifiList: List<WifiListItemBean>) -> Unit),
        errorCb: ((errCode: String?, errMsg: String?) -> Unit)
    )

    /**
     * wifi列表加载成功回调
     * @param list wifi列表
     * @param isRefresh 是否是刷新操作触发的
     */
    @CallSuper
    open fun onWifiListSuccess(list: List<WifiListItemBean>, isRefresh: Boolean) {
        // Runs for every successful load, whether or not a refresh triggered it, so the flag is
        // false after any completed load.
        lastWasRefresh = false
    }

    /**
     * wifi列表加载失败回调
     * @param errorCode 错误码
     * @param errorDomain 错误域名
     * @param isRefresh 是否是刷新操作触发的
     */
    @CallSuper
    open fun onWifiListError(errorCode: String?, errorDomain: String?, isRefresh: Boolean) {
        lastWasRefresh = false
    }

    /**
     * 点击列表item回调
     *
     * @param item 被点击的列表item
     */
    abstract fun onClickWifiItem(item: WifiListItemBean)

    /**
     * WiFi ListItem选中回调
     * @param item 选中的WiFi
     * @param index WiFi在列表中的位置
     */
    open fun onWifiItemSelected(item: WifiListItemBean, index: Int?) {}

    /**
     * 销毁资源的方法
     */
    abstract fun onDestory()

    open fun onCloseClick() {}
    open fun onSkipWifiClick() {}

    open fun onClickChooseOtherHotspot() {}

    open fun onClickManualInput() {}

    open fun onClickNotFindMyWiFi() {
        openWebPage(mContext, "")
    }

    open fun onRefreshClick() {}

    open fun onCloseConfirm() {}

    open fun onCloseCancel() {}

    /**
     * One row of the Wi-Fi list. The ssid, needWifiPwd and signalStrengthLevel values have no
     * default and must be given, and the three flags default to false. As a data class, its
     * equality and copy cover all seven properties, and every property is mutable.
     */
    data class WifiListItemBean constructor(
        var noFindWifi: Boolean = false,
        var isFirst: Boolean = false,
        var isBottom: Boolean = false,
        var ssid: String,
        var needWifiPwd: Boolean,
        var wifiType: Int = 1,
        var signalStrengthLevel: Int
    )

    var lastDisplayedList: List<WifiListItemBean>? = null
    /**
     * Starts false, and both load callbacks set it back to false.
     */
    var lastWasRefresh = false

    override fun secondTitleName() = getString(R.string.thing_activator_input_wifi_title)

    override fun refreshFinishTitleName(): String? {
        return null
    }

    override fun chooseOtherHotSpotVisible(): Boolean {
        return false
    }

    /**
     * The skip entry is shown only when the view model reports isPlugPlay.
     */
    override fun skipWifiInputVisible(): Boolean {
        return mViewModel.isPlugPlay
    }

    override fun refreshButtonVisible(): Boolean {
        return true
    }

    override fun manualInputVisiable(): Boolean {
        return true
    }

    override fun notFindMyWifiVisible(): Boolean {
        return false
    }

    override fun toolBarLeftActionButtonVisible(): Boolean {
        return false
    }

    override fun toolBarRightActionButtonVisible(): Boolean {
        return true
    }
}
