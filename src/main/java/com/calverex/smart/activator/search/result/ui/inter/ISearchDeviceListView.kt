/*
 * Declares what a device search-and-pairing list screen must provide. It exposes queries for the
 * displayed beans and visual effects for each pairing state, applied to batches of beans. It also
 * covers Wi-Fi name, password and network choice, Bluetooth skip and mode handling, and progress
 * display for plug-and-play pairing.
 */
package com.calverex.smart.activator.search.result.ui.inter

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.constant.ThingDeviceActiveModeEnum
import com.calverex.smart.activator.search.result.bean.ThingDisplayActiveBean
import com.calverex.smart.sdk.bean.WiFiScanResult

internal interface ISearchDeviceListView {
    fun getAllAvailableData(): List<ThingDisplayActiveBean>

    fun getAllData(): List<ThingDisplayActiveBean>

    fun getSuccessData(): List<ThingDisplayActiveBean>

    /**
     * The batch effect methods take a list so that one call can restyle several rows sharing the
     * same state.
     */
    fun itemLoadingEffect(beanList: List<ThingDisplayActiveBean>)

    fun itemStartEffect(beanList: List<ThingDisplayActiveBean>)

    fun itemFailureEffect(beanList: List<ThingDisplayActiveBean>)

    fun itemCancelEffect(beanList: List<ThingDisplayActiveBean>)

    fun itemRetryEffect(beanList: List<ThingDisplayActiveBean>)

    fun itemRetryWifiEffect(beanList: List<ThingDisplayActiveBean>)

    /**
     * Success and warning effects take one bean, unlike the batch effects above.
     */
    fun itemSuccessEffect(bean: ThingDisplayActiveBean)

    fun itemWarningEffect(bean: ThingDisplayActiveBean)

    /**
     * wifi信息的注册
     */
    fun requestWifiInfo(isPnp: Boolean, is5G: Boolean, isBlueWiredDevice: Boolean = false)

    /**
     * 界面资源重置
     */
    fun resetWifiInfo()

    /**
     * The bean is nullable, so implementations must handle a call with no item selected.
     */
    fun itemInfoEdit(data: ThingDisplayActiveBean?)

    /**
     * The list is passed in and the two flags separate plug-and-play pairing from a plug-and-play
     * active query.
     */
    fun openWifiChoose(
        wifiList: List<WiFiScanResult>,
        isPlugPlay: Boolean,
        isPlugPlayActiveQuery: Boolean,
    )

    /**
     * Returns a non-null string, so implementations must supply a value even when nothing has been
     * entered.
     */
    fun wifiName(): String

    fun wifiPassword(): String

    /**
     * isRetryPwd is nullable but defaults to false, so callers may omit it.
     */
    fun retryWiFiInput(
        dev: ThingDisplayActiveBean,
        list: List<ThingActiveWifiInfoBean>,
        isRetryPwd: Boolean? = false,
    )

    /**
     * 同步处理数据 用于蓝牙配网
     */
    fun updateData(data: ThingDisplayActiveBean)

    fun findDevice(deviceItem: ThingDisplayActiveBean)

    // 蓝牙跳过入网处理
    fun setClickSkip(isClickSkip: Boolean)

    // 是否蓝牙跳过入网处理
    fun isClickSkip(): Boolean

    //当前蓝牙配网方式
    fun getCurrentBlueToothActiveModeType(): ThingDeviceActiveModeEnum

    // 蓝牙无网关设备配网处理
    fun chooseBleWiredConnectType()

    // 进度改变  用于即插即用
    fun itemStepChangedEffect(stepStringPair: Pair<Int, String>)

    fun getToken(): String

    // 进度显示  用于即插即用
    fun itemProcessEffect(beanList: List<ThingDisplayActiveBean>, timeoutSecond: Int = 120)

    /**
     * Takes a batch like the other list effects.
     */
    fun itemPauseEffect(beanList: List<ThingDisplayActiveBean>)
}
