package com.calverex.smart.homepage.api

import android.os.Bundle

/**
 * Handles an event of the home logic service. Handlers of one event run by descending priority;
 * a handler that returns false stops the ones after it.
 */
interface EventHandlerEx {

    fun handle(bundle: Bundle?): Boolean

    fun handleEx(any: Any?): Boolean

    fun priority(): Int
}
