/*
 * Tracks which device and group list items are bound in the RecyclerView and keeps their data
 * fresh. Attach and detach batches run through runOnDeviceListThread, where a bind count per id
 * decides when an item first becomes visible or is fully gone. On first visibility, the matching
 * mapper refreshes its information and the minor data repositories fuse extra data into the item.
 * A debounced UI update follows only if a snapshot taken before the refresh differs from the
 * result. On final detach, the mapper recycles the data. updateVisibleItemView repeats the refresh
 * for all tracked ids at once.
 */
package com.calverex.smart.device.list.data.listener

import android.os.Handler
import android.os.Parcel
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.device.list.api.bean.DeviceListConfig
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem
import com.calverex.smart.device.list.api.ui.IDevListViewChangeListener
import com.calverex.smart.device.list.api.ui.IUIUpdater
import com.calverex.smart.device.list.api.util.ConfigUtil
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import java.util.concurrent.ConcurrentHashMap

/**
 *
 * UI 事件监听的实现类。
 *
 */
class DevItemViewChangeListener(
    private val config: DeviceListConfig,
    private val dataContainer: DeviceListDataManager,
    private val uiUpdater: IUIUpdater
) : IDevListViewChangeListener {

    companion object {
        const val TAG = "DevItemViewChangeListener"

        const val MSG_ADD = 0x2
        const val MSG_REMOVE = 0x1
    }

    /**
     * The handler is created on first use, so no looper is requested until an update is scheduled.
     * Every debounced update runs on the looper that ThreadEnv supplies for this name.
     */
    private val handler: Handler by lazy {
        Handler(ThreadEnv.getShareLooper("dev-list-data-update"))
    }

    /**
     * 当前处于可见的列表项 ID 及其绑定次数，即 RV 中绑定视图信息。
     *
     * 设备数据信息更新之后，将会刷新新数据处于可见的列表项。
     */
    private val mAttacheduiBeanList = ConcurrentHashMap<String, Int>()

    /**
     * This is a single shared Runnable instance, so removeCallbacks in requestUpdate can find and
     * cancel one that is still pending.
     */
    private val infoUpdate: Runnable = Runnable {
        L.i(TAG, "onItemViewAttached, infoUpdate")
        uiUpdater.updateUI(false)
    }

    /**
     * Debounces UI refreshes: each call cancels the pending update and reschedules it 100 ms out.
     * For example, three items attached 30 ms apart yield a single updateUI(false) about 100 ms
     * after the last one.
     */
    private fun requestUpdate() {
        handler.removeCallbacks(infoUpdate)
        handler.postDelayed(infoUpdate, 100)
    }

    /**
     * Refreshes every tracked item in place, then calls updateUI once, passing fromRequest
     * through. With no tracked ids, nothing is refreshed and no UI update is made.
     */
    fun updateVisibleItemView(fromRequest: Boolean) {
        // Copying the keys gives a fixed list to iterate while attach and detach batches may
        // change the map concurrently. This method does not take the map's lock.
        val uiBeanList = ArrayList<String>(mAttacheduiBeanList.keys)
        if (uiBeanList.isNotEmpty()) {
            L.i(TAG, "updateVisibleItemView, uiBeanList size:${mAttacheduiBeanList.size}")
            uiBeanList.forEach { uiId ->
                L.i(TAG, "onItemViewAttached, uiId:$uiId")
                // 获取设备 id 或者群组 id
                if (ConfigUtil.isDevice(uiId)) {
                    // 是设备
                    val devId = ConfigUtil.parseDevIdFromUIBeanId(uiId)
                    // Ids that ConfigUtil.isDevice rejects are treated as group ids. The mapper
                    // refresh runs before the repositories fuse into the container's item, the
                    // same order as in onItemViewAttached.
                    DeviceListDataManager.getMapper<DeviceBean>(DeviceBean::class.java)
                        .updateInformation(devId)
                } else {
                    // 是群组
                    val groupId = ConfigUtil.parseGroupIdFromUIBeanId(uiId)
                    DeviceListDataManager.getMapper<GroupBean>(GroupBean::class.java).updateInformation(groupId)
                }

                // 更新数据容器里面的数据
                dataContainer.map[uiId]?.let { uiItem ->
                    // 更新数据
                    config.getMinorDataRepositoryProvider()
                        ?.provideMinorDataRepositories()
                        ?.forEach { fusion ->
                            fusion.fusion(mapOf(Pair(uiId, uiItem)))
                        }
                }
            }
            // This is one UI update for the whole batch, not one per item.
            uiUpdater.updateUI(fromRequest)
        }
    }

    /**
     * RV 回调 item view 显示可见
     *
     */
    override fun onItemViewAttached(uiBeanList: List<IHomeUIItem>) {
        // The whole batch is counted under the map's lock, so each read-then-write of a count
        // cannot interleave with a detach batch.
        runOnDeviceListThread {
            synchronized(mAttacheduiBeanList) {
                uiBeanList.forEach { item ->
                    if (item is HomeItemUIBean) {
                        // UI 的唯一标识符
                        val uiId = item.getId()
                        // 计算当前的可见的 UI 列表
                        val oldCount = mAttacheduiBeanList[uiId] ?: 0
                        // Counts are kept per id, so an id bound twice needs two detaches before
                        // it is dropped. Only a bind that finds a count of zero or less triggers a
                        // refresh; binding an already visible id just increments its count.
                        mAttacheduiBeanList[uiId] = oldCount.plus(1)
                        // The container's current item is deep-copied before refreshing. If the
                        // mapper or a repository changed that same object in place, a plain
                        // reference would equal the later value and the change would go unnoticed.
                        if (oldCount <= 0) {
                            L.i(TAG, "onItemViewAttached, uiId:${uiId}")
                            // 记录旧数据
                            val oldData =
                                item.let { dataContainer.map[uiId] }
                                    ?.let { deepCopy(it) }
                            // 获取设备Id 或者群组 id
                            if (ConfigUtil.isDevice(uiId)) {
                                // 是设备
                                val devId = ConfigUtil.parseDevIdFromUIBeanId(uiId)
                                DeviceListDataManager.getMapper<DeviceBean>(DeviceBean::class.java)
                                    .updateInformation(devId)
                            } else {
                                // 是群组
                                val groupId = ConfigUtil.parseGroupIdFromUIBeanId(uiId)
                                DeviceListDataManager.getMapper<GroupBean>(GroupBean::class.java).updateInformation(groupId)
                            }

                            // 更新数据
                            config.getMinorDataRepositoryProvider()
                                ?.provideMinorDataRepositories()
                                ?.forEach { fusion ->
                                    fusion.fusion(mapOf(Pair(uiId, item)))
                                }

                            // The item is re-read after fusion. An update is requested when there
                            // is no earlier copy (the item was absent or the copy came back null)
                            // or when the contents differ.
                            val newData = item.let { dataContainer.map[uiId] }
                            // 判断是否需要刷新
                            if (oldData == null || !oldData.hasSameContent(newData)) {
                                L.i(TAG, "onItemViewAttached, requestUpdate :${newData?.title}")
                                // This goes through the 100 ms debounce, so a screen of changed
                                // items attaching together produces one UI refresh.
                                requestUpdate()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * RV 回调 item view 显示不可见
     *
     */
    override fun onItemViewDetached(uiBeanList: List<IHomeUIItem>) {
        // Mirrors the attach bookkeeping under the same lock. Only the id's last detach releases
        // its data.
        runOnDeviceListThread {
            synchronized(mAttacheduiBeanList) {
                uiBeanList.forEach {
                    if (it is HomeItemUIBean) {
                        val uiId = it.getId()
                        // 计算当前的可见的 UI 列表
                        val oldCount = mAttacheduiBeanList[uiId] ?: 0
                        // Example: a count of 2 becomes 1 and the id stays tracked. A count of 1
                        // becomes 0, so the entry is removed and the data recycled.
                        mAttacheduiBeanList[uiId] = oldCount.minus(1)
                        if (oldCount - 1 == 0) {
                            // 从缓存中清除
                            mAttacheduiBeanList.remove(uiId)
                            L.i(TAG, "onItemViewDetached, uiId:${uiId}")
                            // 获取设备 id 或者群组 id
                            if (ConfigUtil.isDevice(uiId)) {
                                // 是设备

                                // 回收设备相关数据
                                val oldDevId = ConfigUtil.parseDevIdFromUIBeanId(uiId)
                                val devMapper =
                                    DeviceListDataManager.getMapper<DeviceBean>(DeviceBean::class.java)
                                // Recycling needs the bean that getDataFromSdk returns. If it
                                // returns null for this id, nothing is recycled, and the same
                                // holds for groups.
                                devMapper.getDataFromSdk(oldDevId)?.let { devBean ->
                                    devMapper.recycle(devBean)
                                }
                            } else {
                                // 是群组

                                // 回收群组相关数据
                                val oldGroupId = ConfigUtil.parseGroupIdFromUIBeanId(uiId)
                                val groupMapper =
                                    DeviceListDataManager.getMapper<GroupBean>(GroupBean::class.java)
                                groupMapper.getDataFromSdk(oldGroupId)?.let { groupBean ->
                                    groupMapper.recycle(groupBean)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies the bean by round-tripping it through a Parcel. The bean is written, the Parcel is
     * rewound to position 0 so reading starts at the beginning, and the bean is read back with the
     * runtime class's loader so its concrete class can be restored.
     */
    private fun deepCopy(source: HomeItemUIBean): HomeItemUIBean? {
        var parcel: Parcel? = null
        return try {
            parcel = Parcel.obtain()
            parcel.writeParcelable(source, 0)
            parcel.setDataPosition(0)
            val clazz: Class<HomeItemUIBean> = source.javaClass
            parcel.readParcelable(clazz.getClassLoader())
        } finally {
            // Runs whether the read succeeds or throws, returning the Parcel obtained above.
            parcel?.recycle()
        }
    }
}
