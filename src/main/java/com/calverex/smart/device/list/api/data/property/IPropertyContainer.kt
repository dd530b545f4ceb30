package com.calverex.smart.device.list.api.data.property

/**
 * The named property getters of one kind of data; each getter takes the data and a tag.
 */
interface IPropertyContainer<T> {

    fun getPropertyGetter(): MutableMap<String, (data: T, homeId: Long) -> Any?>

    fun getSimpleInfoPropertyGetter(): MutableMap<String, (data: T, homeId: Long) -> Any?>

    fun addSimpleInfoProperty(name: String, getter: (data: T, homeId: Long) -> Any?)

    fun addPropertyGetter(name: String, getter: (data: T, homeId: Long) -> Any?)
}
