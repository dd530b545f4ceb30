package com.calverex.smart.login.skt.api.base

/**
 * Holds callbacks or requests that onDestroy lets go.
 */
interface IThingClearable {
    fun onDestroy()
}
