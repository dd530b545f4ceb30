package com.calverex.smart.device.list.api.data.minor

import android.os.Bundle
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem

/**
 * A repository of secondary card data (warnings, hints, …) that runs on the events of its
 * [triggerTiming] bits (1 network restored, 16 refresh started, 256 refresh ended) or by [name],
 * and merges its data into the list's items.
 */
interface IMinorDataRepository {

    fun name(): String

    fun triggerTiming(): Int

    fun run()

    fun fusion(list: Map<String, HomeItemUIBean>)

    /** Lets go of what the repository holds (listeners, pending work). */
    fun destroy() {
    }
}

/** A repository that can merge its data into one item. */
interface ISingleMinorDataRepository : IMinorDataRepository {

    fun fusion(data: HomeItemUIBean)
}

/** A repository that takes the event's bundle. */
interface IMinorDataRepositoryEx : IMinorDataRepository {

    fun runEx(bundle: Bundle?)
}

/** Takes a change of its data [T] made on an item. */
interface IMinorDataUpdater<T> : IMinorDataCache<T> {

    fun updateMinorData(data: IHomeUIItem, payload: Any?)
}
