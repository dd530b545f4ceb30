/*
 * The work a Throttle runs on its looper when an update fires.
 */
package com.calverex.smart.device.list.api.util

interface ThrottleUpdate {

    fun update()
}
