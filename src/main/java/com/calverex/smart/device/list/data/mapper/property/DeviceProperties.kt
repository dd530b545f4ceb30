/*
 * Reads list-card properties for one device, mostly straight from its DeviceBean. The room comes
 * from the config's device core proxy. Direct-connection support and an extension-module status
 * come from the bean's meta map. isOnline depends on isLocalDevice to choose between the local and
 * the general online flag. The tag argument is used only for logging, in the two sort-order
 * getters.
 */
package com.calverex.smart.device.list.data.mapper.property

import com.calverex.smart.device.list.api.bean.ActivationHint
import com.calverex.smart.device.list.api.bean.BleOnlineStatus
import com.calverex.smart.device.list.api.bean.DeviceCardHint
import com.calverex.smart.device.list.api.bean.MatterHint
import com.calverex.smart.device.list.api.bean.RoomUIBean
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.home.sdk.callback.IThingDeviceUpgradeStatusCallback
import com.calverex.smart.interior.device.bean.CommunicationEnum
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceProperties : BasePropertyGetter<DeviceBean>() {

    override fun getId(data: DeviceBean, tag: Long): String {
        // The prefix keeps device and group ids apart in one list: device "42" becomes "dev-42",
        // while group 42 becomes "group-42".
        return "dev-${data.devId}"
    }

    override fun getName(data: DeviceBean, tag: Long): String {
        return data.name
    }

    override fun getIcon(data: DeviceBean, tag: Long): String {
        return data.iconUrl
    }

    override fun getNode(data: DeviceBean, tag: Long): String? {
        return data.nodeId
    }

    override fun getRoom(data: DeviceBean, tag: Long): RoomUIBean? {
        return config.deviceCoreProxy.getDeviceRoomBean(data.devId)
    }

    override fun isOnline(data: DeviceBean, tag: Long): Boolean {
        return when {
            // Devices that support direct connection report their local online flag instead of the
            // general one.
            isLocalDevice(data, tag) -> {
                data.isLocalOnline
            }
            else -> {
                data.isOnline
            }
        }
    }

    override fun isUpgrading(data: DeviceBean, tag: Long): Boolean {
        // A missing biz-prop bean or a missing status gives null, which counts as not upgrading;
        // only the UPDATING type returns true.
        val otaUpgradeStatus: Int? = data.deviceBizPropBean?.getOtaUpgradeStatus()
        return (otaUpgradeStatus != null
                && otaUpgradeStatus == IThingDeviceUpgradeStatusCallback.UpgradeStatusEnum.UPDATING.type)
    }

    override fun isShareDevice(data: DeviceBean, tag: Long): Boolean {
        return data.isShare
    }

    override fun isLocalDevice(data: DeviceBean, tag: Long): Boolean {
        // A missing meta map or key casts null to Boolean and throws, and so does a non-Boolean
        // value; both are caught and give false.
        return try {
            data.getMeta()?.get("isSupportDirectlyDevice") as Boolean
        } catch (e: Exception) {
            false
        }
    }

    override fun getAllSortId(data: DeviceBean, tag: Long): Int {
        logDevList("getAllSortId，${data.getName()}， ${data.devId}：tag:$tag,homeDisplayOrder:${data.homeDisplayOrder}")
        return data.homeDisplayOrder
    }

    override fun getRoomSortId(data: DeviceBean, tag: Long): Int {
        logDevList("getRoomSortId ${data.getName()}， ${data.devId}：tag:$tag,displayOrder:${data.displayOrder}")
        return data.displayOrder
    }

    override fun getBleXDeviceStatus(data: DeviceBean, tag: Long): Int? {
        return try {
            // A missing key gives null, and a value that is not an Int throws a
            // ClassCastException, which is caught and turned into null.
            val exist: Any? = data.getMeta()?.get("ext_module_in")
            return exist as Int?
        } catch (e: Exception) {
            null
        }
    }

    override fun getHint(data: DeviceBean, tag: Long): DeviceCardHint? {
        // Matter takes precedence: a tripartite Matter device gets MatterHint even if
        // wifiEnableState is 1; otherwise state 1 gives an activation hint carrying the BLE
        // communication online flag.
        return if (data.isTripartiteMatter) {
            MatterHint()
        } else if (data.wifiEnableState == 1) {
            ActivationHint(data.getCommunicationOnline(CommunicationEnum.BLE))
        } else null
    }

    override fun getBleOnlineStatus(data: DeviceBean, tag: Long): BleOnlineStatus {
        return when {
            // Only Bluetooth, BLE mesh, sig mesh and beacon devices get a visible status. For
            // example, a sig mesh product with Wi-Fi whose wifiEnableState is 0 is INVISIBLE. With
            // a null productBean, the Wi-Fi check fails and isOnline decides.
            data.isBluetooth || data.isBlueMesh || data.isSigMesh || data.isBeacon -> {
                when {
                    data.productBean?.hasWifi() == true && data.wifiEnableState != 1 -> BleOnlineStatus.INVISIBLE
                    data.isOnline -> BleOnlineStatus.BLE_ONLINE
                    else -> BleOnlineStatus.BLE_OFFLINE
                }
            }
            else -> BleOnlineStatus.INVISIBLE
        }
    }

    override fun getDpName(data: DeviceBean, tag: Long): Map<String, String?>? {
        return data.dpName
    }

    override fun needQueryDpStatus(data: DeviceBean, tag: Long): Boolean {
        // True only for sig mesh devices that are not sig mesh Wi-Fi devices.
        return data.isSigMesh && !data.isSigMeshWifi
    }

}
