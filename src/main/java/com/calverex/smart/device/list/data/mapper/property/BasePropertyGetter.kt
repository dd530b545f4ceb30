/*
 * Keeps two thread-safe tables that map a property key to a getter taking the data item and a home
 * id: a smaller "simple info" table and a full table. Each entry in either table calls one of the
 * getId/isOnline-style methods that subclasses implement. Both tables are built lazily on first
 * use, and building them reads `config`. The add methods register extra getters or replace
 * existing ones by key. Adding to one table never changes the other.
 */
package com.calverex.smart.device.list.data.mapper.property

import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.data.IRoomDataProvider
import com.calverex.smart.device.list.api.data.IRoomDataProvider2
import com.calverex.smart.device.list.api.ext.logDevList
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.device.list.data.IHomeProperties
import java.util.concurrent.ConcurrentHashMap

abstract class BasePropertyGetter<T> : IHomeProperties<T> {

    /**
     * Resolved on first access, which at the latest happens when either table is first built. The
     * `!!` throws NullPointerException if no AbsDeviceListService is registered by then.
     */
    val config: DeviceListConfig by lazy {
        serviceOf(AbsDeviceListService::class)!!.deviceListConfig
    }

    /**
     * Whether "_room_belong_" is present is decided once, when this table is first built. A later
     * change to room support in the provider does not add or remove the key.
     */
    private val simpleMap by lazy {
        ConcurrentHashMap<String, (data: T, homeId: Long) -> Any?>().apply {
            put("_id_") { t, h ->
                getId(t, h)
            }
            put("_name_") { t, h ->
                getName(t, h)
            }
            put("_icon_") { t, h ->
                getIcon(t, h)
            }
            put("_node_") { t, h ->
                getNode(t, h)
            }
            // Room membership is only exposed when the room provider supports rooms
            val mockRoomProvider: IRoomDataProvider? = config.mockRoomProvider
            if (mockRoomProvider is IRoomDataProvider2 && mockRoomProvider.isSupportRoom()) {
                put("_room_belong_") { t, h ->
                    getRoom(t, h)
                }
            }
            put("_share_") { t, h ->
                isShareDevice(t, h)
            }

            put("_all_sort_id_") { t, h ->
                getAllSortId(t, h)
            }
            put("_room_sort_id_") { t, h ->
                getRoomSortId(t, h)
            }
            put("_local_dev_") { t, h ->
                isLocalDevice(t, h)
            }
        }
    }

    /**
     * Contains every key of the simple table plus online, upgrade, BLE, hint, DP name and the
     * dp-status query flag. It is built separately, so the room check runs again here.
     */
    private val map by lazy {
        ConcurrentHashMap<String, (data: T, homeId: Long) -> Any?>().apply {
            put("_id_") { t, h ->
                getId(t, h)
            }
            put("_name_") { t, h ->
                getName(t, h)
            }
            put("_icon_") { t, h ->
                getIcon(t, h)
            }
            put("_node_") { t, h ->
                getNode(t, h)
            }

            // Room membership is only exposed when the room provider supports rooms
            val mockRoomProvider: IRoomDataProvider? = config.mockRoomProvider
            if (mockRoomProvider is IRoomDataProvider2 && mockRoomProvider.isSupportRoom()) {
                put("_room_belong_") { t, h ->
                    getRoom(t, h)
                }
            }
            put("_online_") { t, h ->
                isOnline(t, h)
            }
            put("_upgrade_") { t, h ->
                isUpgrading(t, h)
            }

            put("_share_") { t, h ->
                isShareDevice(t, h)
            }

            put("_all_sort_id_") { t, h ->
                getAllSortId(t, h)
            }
            put("_room_sort_id_") { t, h ->
                getRoomSortId(t, h)
            }

            put("_blex_") { t, h ->
                getBleXDeviceStatus(t, h)
            }
            put("_ble_online_") { t, h ->
                getBleOnlineStatus(t, h)
            }
            put("_local_dev_") { t, h ->
                isLocalDevice(t, h)
            }
            put("_hint_") { t, h ->
                getHint(t, h)
            }
            put("_DP_NAME_") { t, h ->
                getDpName(t, h)
            }

            put("_need_query_dp_status_") { t, h ->
                needQueryDpStatus(t, h)
            }
        }
    }

    /**
     * Hands out the live map rather than a copy, so callers' edits show up in later lookups.
     */
    override fun getPropertyGetter(): ConcurrentHashMap<String, (data: T, homeId: Long) -> Any?> {
        return map
    }

    override fun getSimpleInfoPropertyGetter(): ConcurrentHashMap<String, (data: T, homeId: Long) -> Any?> {
        return simpleMap
    }

    override fun addSimpleInfoProperty(name: String, getter: (data: T, homeId: Long) -> Any?) {
        logDevList("addSimpleInfoProperty => $name")
        // A name that is already present replaces the old getter, built-in keys such as "_id_"
        // included. The first call also triggers the lazy build of the table, so the built-in
        // entries exist before this one is added.
        simpleMap[name] = getter
    }

    override fun addPropertyGetter(name: String, getter: (data: T, homeId: Long) -> Any?) {
        logDevList("addPropertyGetter => $name")
        // Same replace-on-duplicate rule as the simple table. This affects the full table only.
        map[name] = getter
    }
}
