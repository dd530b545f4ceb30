/*
 * Registering skips listeners that are already present, and notifyItemChanged passes the item to
 * each listener in registration order.
 */
package com.calverex.smart.device.list.api.data.minor

import java.util.concurrent.CopyOnWriteArrayList

/**
 * A cache whose listeners hear each item it reports changed.
 */
abstract class IObservableCacheManager<T> : IMinorDataCache<T> {

    /**
     * Copy-on-write lets notifyItemChanged iterate a snapshot, so a listener may unregister during
     * a callback.
     */
    private val stateListeners = CopyOnWriteArrayList<IMinorDataStateChangeListener<T>>()

    fun registerStateChangeListener(listener: IMinorDataStateChangeListener<T>) {
        if (!stateListeners.contains(listener)) {
            stateListeners.add(listener)
        }
    }

    fun unregisterStateChangeListener(listener: IMinorDataStateChangeListener<T>) {
        stateListeners.remove(listener)
    }

    fun notifyItemChanged(item: T) {
        stateListeners.forEach { it.onStateChanged(item) }
    }
}
