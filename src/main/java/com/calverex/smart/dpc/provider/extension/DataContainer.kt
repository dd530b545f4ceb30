package com.calverex.smart.dpc.provider.extension

/**
 * The rows of a SimpleAdapter.
 */
interface DataContainer<T> {
    fun get(position: Int): T?
    fun size(): Int
    fun add(data: T)
    fun clear()
}
