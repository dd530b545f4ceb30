package com.calverex.smart.device.list.api.bean

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.sdk.bean.DeviceBean
import java.io.Serializable

/** A data point a card operates: its current status texts and where it belongs. */
data class ClientDpUiBean(
    var id: String? = null,
    var parentId: String? = null,
    var title: String? = null,
    var status: String? = null,
    var displayStatus: String? = null,
    var switchStatus: Int = 0,
    var online: Boolean = false,
    var index: Int = 0,
    var boolDp: Boolean = false,
    var iconFontContent: String? = null
) : Serializable

/** A reading a card shows. */
data class SensorUIBean(
    var dpId: String? = null,
    var icon: String? = null,
    var content: String? = null
) : Serializable

/** Whether a card shows the device's Bluetooth state. */
enum class BleOnlineStatus {
    INVISIBLE, BLE_ONLINE, BLE_OFFLINE
}

/** A hint on a device card: its text and what follows it. */
open class DeviceCardHint : Serializable {
    var hint: String? = null
    var suffix: String? = null
}

/** A plug-and-play device still to be given Wi-Fi; [isConnected] when it can be reached now. */
data class ActivationHint(val isConnected: Boolean) : DeviceCardHint()

/** A device of another Matter ecosystem. */
class MatterHint : DeviceCardHint() {
    override fun equals(other: Any?): Boolean = other is MatterHint

    override fun hashCode(): Int = 1
}

/** The items and rooms the home page shows. */
class DeviceListData(val list: List<HomeItemUIBean>, val rooms: List<RoomUIBean>)

/** A device list being set up in a page: the [mInstanceCount]th one alive. */
class ProviderState(
    val mContext: Context,
    val mLifecycleOwner: LifecycleOwner,
    val mConfig: DeviceListConfig,
    val mInstanceCount: Int
)

/** The plug-and-play devices bound but not yet given Wi-Fi that can be reached over BLE. */
class UnActivatedDeviceCount {
    val mList = ArrayList<DeviceBean>()
}

/** Whether the home holds as many devices as it may. */
enum class DeviceReachMaxNum {
    YES, NO
}

/** The scene first recommended for a device. */
class DeviceSceneRecommendBean(
    val devId: String?,
    val sceneId: String?,
    val name: String?,
    val libraryId: String?,
    val recommendSource: String?,
    val background: String?,
    val jumpType: Int?,
    val jumpUrl: String?,
    val iconUrl: String?,
    val iconTitle: String?
)
