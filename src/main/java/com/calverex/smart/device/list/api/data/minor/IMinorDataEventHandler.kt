package com.calverex.smart.device.list.api.data.minor

import android.os.Bundle

/**
 * Runs the repositories of an event, or the ones of a name.
 */
interface IMinorDataEventHandler {

    fun notifyEvent(event: Int)

    fun fire(name: String)
}

interface IMinorDataEventHandlerEx : IMinorDataEventHandler {

    fun notifyEventEx(event: Int, bundle: Bundle?)

    fun fireEx(name: String, bundle: Bundle?)
}

interface IMinorEventListener {

    fun onEvent(event: Int)
}
