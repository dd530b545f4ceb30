package com.calverex.smart.activator.ui.kit.bean

/**
 * A room of the current home, as the pairing pages place a new device in it.
 */
data class ThingActivatorSubRelationBean(val id: Long, val name: String?)
