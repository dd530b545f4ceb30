package com.calverex.smart.homepage.api

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.calverex.smart.api.service.MicroService

/**
 * The home page's logic bus: named blocks and event handlers run when their name is executed, and
 * named data reaches the observers of that name.
 */
abstract class AbsHomeCommonLogicService : MicroService() {

    abstract fun addLogic(block: BaseLogicBlock)

    abstract fun removeLogic(block: BaseLogicBlock)

    abstract fun addEventHandler(name: String, handler: EventHandlerEx)

    abstract fun removeEventHandler(name: String, handler: EventHandlerEx)

    /** Runs the blocks and event handlers of [name] on the caller's thread. */
    abstract fun executeBlock(name: String, bundle: Bundle? = null)

    abstract fun executeBlockEx(name: String, input: Any?)

    /** [observer] hears the data posted under [name] while [owner] is alive. */
    abstract fun <T> addDataObserver(name: String, owner: LifecycleOwner, observer: Observer<T>)

    abstract fun postData(name: String, data: Any?)
}
