/*
 * Tracks the visible tab, the selected room and the last room picked in each room group for the
 * mixed home screen. Tab switches arrive through the three-argument setCurrentRoomInfo and in-page
 * room picks through the two-argument one. Both publish the room id on a LiveData that room pages
 * observe. Refresh and tab-change events go to the common logic service as named Bundle blocks.
 * Tab index 0 counts as the home page, where room refreshes are suppressed, and because values are
 * set through LiveData.value, calls belong on the main thread.
 */
package com.calverex.smart.home.adv.api.mix

import android.os.Bundle
import android.util.LongSparseArray
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService

class MixRoomPagesViewModel : ViewModel() {

    val refreshing by lazy {
        MutableLiveData<Boolean>(false)
    }

    /**
     * Only clear and the end of the three-argument setCurrentRoomInfo write this, so during that
     * call notifyHomePageTabChange still sees the tab being left.
     */
    private var lastTabIndex = 0

    /**
     * key: roomTagId [Long]
     * value: value:roomId [Long]
     */
    private val roomInfo by lazy {
        // Holds the room last picked per group, written by the two-argument setCurrentRoomInfo;
        // when there is no entry, the first room stored by initRoomInfo is the fallback.
        LongSparseArray<Long>()
    }

    /**
     * key: roomTagId [Long]
     * value: roomId [Long]
     */
    private val initRoomInfo by lazy {
        LongSparseArray<Long>()
    }

    /**
     * 当前的可见的Tab的index
     */
    val currentTabIndex = MutableLiveData<Int>(0)

    /**
     * 房间Page中切换房间通知
     */
    private val currentRoomIdObserver = MutableLiveData<Long>()

    /**
     * 第一个Tab中切换房间的通知
     */
    private val roomTabChangeObserver = MutableLiveData<Pair<Long, Long>>()

    /**
     * 第1个Tab切换房间时调用
     * @param roomTagId Long  房间分组ID
     * @param roomId Long   房间ID
     */
    fun notifyRoomTabChange(roomTagId: Long, roomId: Long) {
        // Observers of the first tab receive the pair (roomTagId, roomId) and select that room.
        roomTabChangeObserver.value = (roomTagId to roomId)
    }

    /**
     * 第1次进入 AI OT页面时，设置 房间ID
     * 其他情况中，主动触发切换 AI OT页面后，设置Room或者进入智慧页面
     * @param roomTagId Long
     * @param roomId Long
     */
    fun setCurrentRoomInfo(tabIndex: Int, roomTagId: Long, roomId: Long) {
        logHomeMix("MixRoomPagesViewModel setCurrentRoom tabIndex:$tabIndex roomTagId:$roomTagId roomId:$roomId")
        // This is set before any notify call because those calls check isCurrentHomePage; with
        // tabIndex 0 the room refresh events below are skipped.
        currentTabIndex.value = tabIndex
        if (roomTagId == -1L && roomId != -1L) {
            logHomeMix("MixRoomPagesViewModel setCurrentRoomInfo: no room tag, set current roomId to $roomId")
            currentRoomIdObserver.value = roomId
            // 触发刷新 room page 头部、设备列表等数据
            notifyRoomPageRefreshEvent()

            // 主动切换到 room tab，通知智能page改变状态
            notifyHomePageTabChange(false)
        } else if (roomTagId != -1L && roomId == -1L) {
            // 房间分组存在
            // 第一次切换时，roomId 是 -1，通过roomInfo 取房间Tag下的房间ID
            // 如果没有roomId，获取 roomInfo 存储的该房间分组下，用户最后选择的房间ID
            // 默认 -1
            val initRoomId = initRoomInfo.get(roomTagId, -1L)
            // 默认 -1
            val lastRoomId = roomInfo.get(roomTagId, initRoomId)

            // The lookup above tries roomInfo, then initRoomInfo, then -1; for example, tag 5 with
            // no saved pick and an init entry of 5→12 resolves to room 12.
            logHomeMix("MixRoomPagesViewModel setCurrentRoomInfo: room tag $roomTagId, no roomId, initRoomId:$initRoomId get last roomId:$lastRoomId")
            notifyRoomTabChange(roomTagId, lastRoomId)
            //如果roomId -1，触发刷新 room page 头部、设备列表等数据
            currentRoomIdObserver.value = lastRoomId
            // The observer is set first because notifyRoomPageRefreshEvent sends whatever room id
            // it currently holds.
            notifyRoomPageRefreshEvent()

            // 主动切换到 room tab，通知智能page改变 Tab
            notifyHomePageTabChange(false)
        } else {
            // This branch runs whenever neither branch above matches, which covers both ids being
            // -1 and both being set.
            logHomeMix("MixRoomPagesViewModel setCurrentRoomInfo: no room tag and roomId, change to cy tab.")
            // 设置当前Room ID,这里不触发刷新room 内容
            currentRoomIdObserver.value = -1L
            notifyRoomPageTabChange(false)
            //主动切换到 cy tab, 触发通知智能page显示
            notifyHomePageTabChange(true)
        }
        lastTabIndex = tabIndex
    }

    /**
     * Room Page中，切换房间触发，主动刷新数据
     * @param roomTagId 房间分组ID
     * @param roomId 房间ID
     */
    fun setCurrentRoomInfo(roomTagId: Long, roomId: Long) {
        logHomeMix("MixRoomPagesViewModel setCurrentRoomInfo: room tag $roomTagId, roomId $roomId")
        // Saving the pick per group lets a later call that gives only the group restore this room.
        roomInfo.put(roomTagId, roomId)

        currentRoomIdObserver.value = roomId

        notifyRoomPageRefreshEvent()
    }

    /**
     * 初始化房间分组对应的第一个房间ID
     * @param roomTabList List<MixRoomTab> 房间分组列表
     */
    fun initRoomInfo(roomTabList: List<MixRoomTab>) {
        logHomeMix("MixRoomPagesViewModel initRoomInfo roomTabList size:${roomTabList.size}")
        roomTabList.forEach {
            // A repeated roomTagId overwrites the earlier entry, so the last one in the list wins;
            // entries for tags absent from the list are kept.
            initRoomInfo.put(it.roomTagId, it.roomId)
        }
    }

    /**
     * 通知智能家居page刷新数据，收集到event，自己决定刷新
     * @param isPullRefresh Boolean true 主动刷新，false 无感刷新
     */
    fun notifyRoomPageRefreshEvent(isPullRefresh: Boolean = false) {
        // Nothing is sent on the home tab or before any room id has been published.
        if (!isCurrentHomePage()) {
            currentRoomIdObserver.value?.let {
                logicService?.executeBlock("room_page_refresh_event", Bundle().apply {
                    putBoolean("isPullRefresh", isPullRefresh)
                    putLong("roomId", it)
                })
            }
        }
    }

    /**
     * @param isEnter Boolean true 智慧Enter，false 主动Leave
     */
    fun notifyRoomPageTabChange(isEnter: Boolean) {
        if (!isCurrentHomePage()) {
            //房间页面显示中，房间Leave，智慧继续无感刷新数据
            logicService?.executeBlock("room_page_tab_change", Bundle().apply {
                putBoolean("isEnter", isEnter)
            })
        }
    }

    /**
     * 主动切换时，直接切换智慧页面
     * 房间页面切换时，根据房间Tab位置决定是否切换
     * @param isEnter Boolean true 房间页面切换后触发通知， false 用户主动切换后触发通知
     */
    fun notifyHomePageTabChange(isEnter: Boolean) {
        // Entering is always announced; leaving is announced only when the previous tab was index
        // 0.
        if (isEnter) {
            logicService?.executeBlock("homeadv_page_tab_change", Bundle().apply {
                putBoolean("isEnter", true)
            })
        } else {
            // 仅当上一个 Tab 是首页时通知离开
            if (lastTabIndex == 0) {
                logicService?.executeBlock("homeadv_page_tab_change", Bundle().apply {
                    putBoolean("isEnter", false)
                })
            }
        }
    }

    /**
     * 刷新当前房间page
     */
    fun refreshCurrentRoomPage() {
        if (!isCurrentHomePage()) {
            // Reassigning the same value still dispatches it to active observers, so room pages
            // reload the current room.
            currentRoomIdObserver.value = (currentRoomIdObserver.value)
        }
    }

    /**
     * 当前tab是否是 homeAdv Page
     */
    fun isCurrentHomePage(): Boolean {
        return currentTabIndex.value != null && currentTabIndex.value == 0
    }

    /**
     * 房间页面切换房间时的通知
     * RoomPage 中监听 RoomViewModel中的监听，触发房间数据刷新
     */
    fun getCurrentRoomIdObserver(): LiveData<Long> {
        return currentRoomIdObserver
    }

    /**
     * tab切换的通知，需要该viewmodel主动更新
     */
    fun getRoomTabChangeObserver(): LiveData<Pair<Long, Long>> {
        return roomTabChangeObserver
    }

    /**
     * The published room id and the last group/room pair keep their values; only tab tracking and
     * the per-group maps reset.
     */
    fun clear() {
        lastTabIndex = 0
        currentTabIndex.value = 0
        roomInfo.clear()
        initRoomInfo.clear()
    }

    fun destroy() {
        clear()
    }

    companion object {
        private const val TAG = "MixRoomPagesViewModel"
    }

    private fun logHomeMix(msg: String) {
        L.i("MixHomeAdv", msg)
    }

    /**
     * The service is looked up once on first use and may be null, in which case every executeBlock
     * call is skipped.
     */
    private val logicService : AbsHomeCommonLogicService? by lazy {
        serviceOf(AbsHomeCommonLogicService::class)
    }
}
