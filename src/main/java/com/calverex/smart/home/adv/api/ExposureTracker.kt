/*
 * Builds analytics events for home-list device and group cards and for recommendation-slot cards,
 * then sends them through StatUtil.setStatEvent. Card exposure is debounced on a Handler:
 * exposeTrack cancels anything pending and schedules exposeSaveEventData after EXPOSURE_THRESHOLD.
 * That method looks the card up by uid in the device data service, derives online and BLE flags,
 * and hands them to expose. Clicks follow the same lookup path synchronously, through
 * clickSaveEventData into clickExpose. The recommendation-slot methods build their payloads
 * directly from their arguments, nesting JSON strings produced with fastjson inside a flat string
 * map.
 */
package com.calverex.smart.home.adv.api

import android.net.Uri
import android.os.Handler
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.bean.BleOnlineStatus
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.device.list.api.service.AbsDeviceListService
import com.calverex.smart.homepage.toolbar.util.StatUtil
import com.calverex.smart.sdk.bean.ProductBean

class ExposureTracker {
    companion object {
        const val TAG = "ExposureTracker"
        /**
         * Delay in milliseconds before a scheduled exposure is recorded; a newer exposeTrack call
         * within this window replaces the pending one.
         */
        const val EXPOSURE_THRESHOLD = 3000L // 3秒阈值

        const val EP_GROUP_ID = "group_id"
        const val EP_DEV_ID = "devid"
        const val EP_HOME_ID = "homeId"
        const val EP_POSITION = "position"
        const val EP_ROOM_ID = "room_id"
        const val EP_MODE_TYPE = "mode_type"
        const val EP_QUICK_DP_COUNT = "quick_dp_count"
        const val EP_DP_ID = "dp_id"
        const val EP_INTERACTION_TYPE = "interaction_type"
        const val EP_IS_DEV_OFFLINE = "is_offline"// 设备是否离线
        const val EP_IS_DEV_BLE_OFFLINE = "is_ble_offline"
        const val EP_PRODUCT_ID = "product_id"
        const val EP_CATEGORY_2 = "category_code_2"
        const val EP_CATEGORY_3 = "category_code_3"
        const val EP_UI_ID = "uiid"
        const val EP_VIRTUAL_DEVICE = "is_simulation_device"// 是否虚拟设备
        const val EP_LIST_TYPE = "list_type" //列表类型

        /**
         * 点击埋点
         */
        const val EVENT_CLIENT_DEVICE_CARD_CLICK_EVENT = "thing_ARuKZSoF6ffydaiNC12jGZNhbwh6fI5G"

        /**
         * 曝光埋点
         */
        const val EVENT_CLIENT_DEVICE_CARD_EXPOSE_EVENT = "thing_Xrf4tlmgZLLfbejUMTbAZ8LYDcZEsSd9"

        /**
         * 卡片点击埋点
         */
        const val EVENT_CLIENT_RECO_SLOTS_CARD_CLICK_EVENT =
            "thing_oZc4bMtiEFtgdZhtVjYDSwI8TSRxRnAo"

        /**
         * 卡片曝光埋点
         */
        const val EVENT_CLIENT_RECO_SLOTS_CARD_EXPOSE_EVENT =
            "thing_PAYNw20iT5Nv5FHp6DCRQ4lOgBx5PchP"

        /**
         * 卡片快速添加埋点
         */
        const val EVENT_CLIENT_RECO_SLOTS_CARD_QUICK_ADD_EVENT =
            "thing_bsDwIyV4hlsA6EcNdigh9hDTJ61qwCzw"

        fun generatorTrackURL(oriUrl: String, rtId: String): String {
            if (oriUrl.isEmpty() || oriUrl.isBlank() || oriUrl.contains("utm_rtid")) {
                return oriUrl
            }
            try {
                val url = Uri.parse(oriUrl)
                val builder = url.buildUpon()
                builder.appendQueryParameter("utm_rtid", rtId)
                return builder.build().toString()
            } catch (e: Exception) {
                L.e(TAG, "generatorTrackURL exception, ${e.message}")
            }
            return oriUrl
        }
    }

    /**
     * Resolved lazily on first use and may be null, so every access goes through safe calls; a
     * missing service leaves no bean, and the click or exposure is dropped.
     */
    private val deviceDataService by lazy {
        serviceOf<AbsDeviceDataService>()
    }
    /**
     * Only read by getRelationId; when it is null the home id is reported as "0".
     */
    private val deviceListService by lazy {
        serviceOf<AbsDeviceListService>()
    }

    /**
     * Delayed exposure callbacks run on the looper that ThreadEnv returns for TAG, not on the
     * caller's thread.
     */
    private val handler = Handler(ThreadEnv.getShareLooper(TAG))


    /**
     * The arguments are captured in the posted lambda, and the card's online state is read only
     * when the delay expires, not when this is called.
     */
    fun exposeTrack(
        position: Int,
        uid: String,
        listType: ListType,
        roomId: Long?,
        modeType: ModeType,
        quickDpCount: Int?
    ) {
        // Clears every pending callback first, so if this is called for card A and then card B
        // within 3000 ms, only B is recorded.
        stopTracking()
        handler.postDelayed({
            exposeSaveEventData(
                position,
                uid,
                listType,
                roomId,
                modeType,
                quickDpCount
            )
        }, EXPOSURE_THRESHOLD)
    }

    /**
     * Passing null removes all callbacks and messages queued on this tracker's handler, not just
     * one exposure.
     */
    private fun stopTracking() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Records a click immediately; nothing is sent when uid is missing from the container map or
     * starts with neither "dev-" nor "group-".
     */
    fun clickSaveEventData(
        position: Int,
        uid: String,
        interactionType: InteractionType,
        listType: ListType,
        roomId: Long?,
        modeType: ModeType,
        quickDpCount: Int?,
        dpId: String?
    ) {
        // The container map is keyed by the prefixed uid, while the device cache and the reported
        // id use the id with its prefix stripped.
        val bean = deviceDataService?.dataApi?.dataContainer?.map?.get(uid)
        val deviceId = uid.removeHomePrefix()
        bean ?: let {
            L.d(
                TAG,
                "clickSaveEventData bean is null, uid: $uid, deviceId: $deviceId"
            )
            return
        }
        // Converted to 1 or 0 here; clickExpose reports the inverse under the offline key.
        val isDeviceOnline = isDeviceOnline(bean, bean.isBleAndXActivation()).let {
            if (it) 1 else 0
        }
        // Three-state BLE flag: any status other than BLE_ONLINE or BLE_OFFLINE gives -1, which
        // makes clickExpose leave the BLE offline key out.
        val isBleDeviceOnline =
            if (bean.bleOnlineStatus == BleOnlineStatus.BLE_ONLINE) {
                1
            } else if (bean.bleOnlineStatus == BleOnlineStatus.BLE_OFFLINE) {
                0
            } else {
                -1
            }
        // Only "dev-" uids read the cached device bean, which supplies the virtual flag and
        // product fields; groups always report non-virtual and carry no product data.
        if (uid.startsWith("dev-")) {
            val deviceBean = deviceDataService?.dataApi?.getCachedDeviceById(deviceId)
            clickExpose(
                position,
                deviceId,
                bean.isGroup,
                deviceBean?.isVirtual ?: false,
                interactionType.type,
                listType.type,
                roomId,
                modeType,
                quickDpCount,
                dpId,
                isDeviceOnline,
                isBleDeviceOnline,
                deviceBean?.productBean
            )
        } else if (uid.startsWith("group-")) {
            clickExpose(
                position,
                deviceId,
                bean.isGroup,
                false,
                interactionType.type,
                listType.type,
                roomId,
                modeType,
                quickDpCount,
                dpId,
                isDeviceOnline,
                isBleDeviceOnline,
                null
            )
        }
    }

    private fun clickExpose(
        position: Int,
        id: String,
        group: Boolean,
        virtual: Boolean,
        iT: String,
        listType: String,
        roomId: Long?,
        modeType: ModeType,
        quickDpCount: Int?,
        dpId: String?,
        isOnline: Int,
        isBleOnline: Int,
        productBean: ProductBean?
    ) {
        // Room id, quick dp count and dp id may be null, and their keys are still put into the map
        // with a null value.
        val map = hashMapOf<String, String?>()
        map[EP_HOME_ID] = getRelationId().toString()
        map[EP_POSITION] = position.toString()
        // The id goes under either the group key or the device key, depending on the bean's
        // isGroup flag.
        map[if (group) EP_GROUP_ID else EP_DEV_ID] = id
        map[EP_VIRTUAL_DEVICE] = if (virtual) "1" else "0"
        map[EP_LIST_TYPE] = listType
        map[EP_ROOM_ID] = roomId?.toString()
        map[EP_MODE_TYPE] = modeType.type
        map[EP_QUICK_DP_COUNT] = quickDpCount?.toString()
        map[EP_DP_ID] = dpId
        map[EP_INTERACTION_TYPE] = iT
        // isOnline 1 becomes "0" and 0 becomes "1", because the key reports the offline state, not
        // the online state.
        if (isOnline >= 0) {
            map[EP_IS_DEV_OFFLINE] = if (isOnline == 0) "1" else "0"
        }
        // Skipped for -1, so cards with an unknown BLE status carry no BLE offline key.
        if (isBleOnline >= 0) {
            map[EP_IS_DEV_BLE_OFFLINE] = if (isBleOnline == 0) "1" else "0"
        }
        // Product id and both category codes come from the product bean; uiid is added only when
        // the product has ui info.
        productBean?.let {
            map[EP_PRODUCT_ID] = it.id
            map[EP_CATEGORY_2] = it.category
            map[EP_CATEGORY_3] = it.categoryCode
            if (it.uiInfo != null) {
                map[EP_UI_ID] = it.uiInfo.ui
            }
        }

        StatUtil.setStatEvent(EVENT_CLIENT_DEVICE_CARD_CLICK_EVENT, map)
        L.d(TAG, "click: $map")
    }

    /**
     * Performs the same lookup and flag derivation as clickSaveEventData, but sends an exposure
     * event with no interaction type or dp id. It is reached through exposeTrack's delayed post
     * and can also be called directly.
     */
    fun exposeSaveEventData(
        position: Int,
        uid: String,
        listType: ListType,
        roomId: Long?,
        modeType: ModeType,
        quickDpCount: Int?
    ) {
        val bean = deviceDataService?.dataApi?.dataContainer?.map?.get(uid)
        val deviceId = uid.removeHomePrefix()
        bean ?: let {
            L.d(
                TAG,
                "clickSaveEventData bean is null, uid: $uid, deviceId: $deviceId"
            )
            return
        }
        val isDeviceOnline = isDeviceOnline(bean, bean.isBleAndXActivation()).let {
            if (it) 1 else 0
        }
        val isBleDeviceOnline =
            if (bean.bleOnlineStatus == BleOnlineStatus.BLE_ONLINE) {
                1
            } else if (bean.bleOnlineStatus == BleOnlineStatus.BLE_OFFLINE) {
                0
            } else {
                -1
            }
        // As in the click path, only "dev-" uids consult the cached device bean for the virtual
        // flag and product.
        if (uid.startsWith("dev-")) {
            val deviceBean = deviceDataService?.dataApi?.getCachedDeviceById(deviceId)
            expose(
                position,
                deviceId,
                bean.isGroup,
                deviceBean?.isVirtual ?: false,
                listType,
                roomId,
                modeType,
                quickDpCount,
                isDeviceOnline,
                isBleDeviceOnline,
                deviceBean?.productBean
            )
        } else if (uid.startsWith("group-")) {
            expose(
                position,
                deviceId,
                bean.isGroup,
                false,
                listType,
                roomId,
                modeType,
                quickDpCount,
                isDeviceOnline,
                isBleDeviceOnline,
                null
            )
        }
    }

    /**
     * Sends a recommendation-slot card exposure; type 1 maps to service_card, and any other value
     * maps to shop_commodity.
     */
    fun exposeOnDisplay(
        type: Int,/* 1、service 2、shop */
        cardContentId: String,
        currency: String? = null,
        cutPrice: String? = null,
    ) {
        // 构造参数映射
        val map = hashMapOf<String, String>()
        map["event_type"] = "card_view"
        // position_info and items are JSON strings nested inside the flat string map; items always
        // holds item_id and adds currency and price only when they are non-null.
        map["position_info"] = JSONObject.toJSONString(
            mapOf(
                "floor_id" to "app_home_more",
                "tab_name" to "home",
            )
        )
        map["category_code"] = if (type == 1) "service_card" else "shop_commodity"
        map["items"] = JSONObject.toJSONString(hashMapOf<String, String>().apply {
            put("item_id", cardContentId)
            currency?.let {
                put("currency", it)
            }
            cutPrice?.let {
                put("price", it)
            }
        })
        StatUtil.setStatEvent(EVENT_CLIENT_RECO_SLOTS_CARD_EXPOSE_EVENT, map)
    }

    /**
     * Click counterpart of exposeOnDisplay, with the same payload plus the utm fields.
     */
    fun recoSlotsCardClicked(
        type: Int,/* 1、service 2、shop */
        cardContentId: String,
        currency: String? = null,
        cutPrice: String? = null,
        rtId: String? = null
    ) {
        // 构造参数映射
        val map = hashMapOf<String, String?>()
        map["event_type"] = "card_click"
        map["position_info"] = JSONObject.toJSONString(
            mapOf(
                "floor_id" to "app_home_more",
                "tab_name" to "home",
            )
        )
        map["category_code"] = if (type == 1) "service_card" else "shop_commodity"
        map["items"] = JSONObject.toJSONString(hashMapOf<String, String>().apply {
            put("item_id", cardContentId)
            currency?.let {
                put("currency", it)
            }
            cutPrice?.let {
                put("price", it)
            }
        })
        map["utm_source"] = "app"
        map["utm_medium"] = "app_home_recommend"
        // Put even when rtId is null, since this map allows null values.
        map["utm_rtid"] = rtId
        StatUtil.setStatEvent(EVENT_CLIENT_RECO_SLOTS_CARD_CLICK_EVENT, map)
    }

    /**
     * @param type Int 1、service 2、shop
     * @param cardContentId String
     * @param currency String?
     * @param cutPrice String?
     */
    fun recoSlotsCardQuickAdd(
        type: Int,/* 1、service 2、shop */
        cardContentId: String,
        currency: String? = null,
        cutPrice: String? = null,
    ) {
        // 构造参数映射
        val map = hashMapOf<String, String>()
        // Quick add uses the same card_click event_type as a click, so only the event id passed to
        // StatUtil distinguishes the two.
        map["event_type"] = "card_click"
        map["position_info"] = JSONObject.toJSONString(
            mapOf(
                "floor_id" to "app_home_more",
                "tab_name" to "home",
            )
        )
        map["category_code"] = if (type == 1) "service_card" else "shop_commodity"
        map["items"] = JSONObject.toJSONString(hashMapOf<String, String>().apply {
            put("item_id", cardContentId)
            currency?.let {
                put("currency", it)
            }
            cutPrice?.let {
                put("price", it)
            }
        })
        StatUtil.setStatEvent(EVENT_CLIENT_RECO_SLOTS_CARD_QUICK_ADD_EVENT, map)
    }

    /**
     * Exposure counterpart of clickExpose, with the same keys except interaction type and dp id;
     * listType arrives as the enum and its type string is read here.
     */
    private fun expose(
        position: Int,
        id: String,
        group: Boolean,
        virtual: Boolean,
        listType: ListType,
        roomId: Long?,
        modeType: ModeType,
        quickDpCount: Int?,
        isOnline: Int,
        isBleOnline: Int,
        productBean: ProductBean?
    ) {
        val map = hashMapOf<String, String?>()
        map[EP_HOME_ID] = getRelationId().toString()
        map[EP_POSITION] = position.toString()
        map[if (group) EP_GROUP_ID else EP_DEV_ID] = id
        map[EP_VIRTUAL_DEVICE] = if (virtual) "1" else "0"
        map[EP_LIST_TYPE] = listType.type
        map[EP_ROOM_ID] = roomId?.toString()
        map[EP_MODE_TYPE] = modeType.type
        map[EP_QUICK_DP_COUNT] = quickDpCount?.toString()
        // The offline key inverts isOnline, and the BLE key is omitted when isBleOnline is -1.
        if (isOnline >= 0) {
            map[EP_IS_DEV_OFFLINE] = if (isOnline == 0) "1" else "0"
        }
        if (isBleOnline >= 0) {
            map[EP_IS_DEV_BLE_OFFLINE] = if (isBleOnline == 0) "1" else "0"
        }
        productBean?.let {
            map[EP_PRODUCT_ID] = it.id
            map[EP_CATEGORY_2] = it.category
            map[EP_CATEGORY_3] = it.categoryCode
            if (it.uiInfo != null) {
                map[EP_UI_ID] = it.uiInfo.ui
            }
        }

        StatUtil.setStatEvent(EVENT_CLIENT_DEVICE_CARD_EXPOSE_EVENT, map)
        L.d(TAG, "expose: $map")
    }

    /**
     * Home relation id from the device list config, or 0 when the service or any link in the chain
     * is null.
     */
    private fun getRelationId(): Long {
        return deviceListService?.deviceListConfig?.relationManager?.relationId() ?: 0L
    }

    /**
     * Online when BLE is online and isBleAndXActivation is false, when isBleAndXActivation is true
     * and isOnline is true, or when BLE status is INVISIBLE and isOnline is true. For example,
     * BLE_OFFLINE with isOnline true and no activation gives false.
     */
    private fun isDeviceOnline(data: HomeItemUIBean, isBleAndXActivation: Boolean): Boolean {
        return (data.bleOnlineStatus == BleOnlineStatus.BLE_ONLINE && !isBleAndXActivation)
                || (isBleAndXActivation && data.isOnline)
                || (data.bleOnlineStatus == BleOnlineStatus.INVISIBLE && data.isOnline)
    }


    /**
     * True only when bleXDeviceStatus equals 1; null or any other value counts as not activated.
     */
    private fun HomeItemUIBean.isBleAndXActivation(): Boolean {
        return bleXDeviceStatus != null && bleXDeviceStatus == 1
    }

    /**
     * Strips one leading "dev-" (4 characters) or "group-" (6 characters), e.g. "group-42" becomes
     * "42"; other strings are returned unchanged.
     */
    private fun String.removeHomePrefix(): String {
        return when {
            this.startsWith("dev-") -> {
                this.substring(4)
            }

            this.startsWith("group-") -> {
                this.substring(6)
            }

            else -> this
        }
    }
}
