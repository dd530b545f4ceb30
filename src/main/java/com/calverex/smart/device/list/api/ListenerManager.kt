package com.calverex.smart.device.list.api

/**
 * Keeps listeners of type [T]; the list is also the lock of its users.
 */
open class ListenerManager<T> {

    protected val listeners = ArrayList<T>()

    fun registerListener(listener: T) {
        synchronized(listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun unregisterListener(listener: T) {
        synchronized(listeners) {
            listeners.remove(listener)
        }
    }
}
