package com.calverex.smart.homepage.block

import android.os.Bundle
import com.calverex.smart.homepage.api.EventHandlerEx

/**
 * An event handler that runs once: the home logic service removes it after it has handled its
 * event ([name]). proceed() says whether the handlers after it still run.
 */
abstract class OneShotBlock(val name: String) : EventHandlerEx {

    abstract fun proceed(): Boolean

    abstract fun runEx(any: Any?)

    override fun handle(bundle: Bundle?): Boolean = handleEx(bundle)

    override fun handleEx(any: Any?): Boolean {
        runEx(any)
        return proceed()
    }
}
