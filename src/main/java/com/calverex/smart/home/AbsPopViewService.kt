package com.calverex.smart.home

import com.calverex.smart.api.service.MicroService

/**
 * Queues the home page's pop-ups and shows them one after another.
 */
abstract class AbsPopViewService : MicroService() {

    abstract fun addPopView(popView: IPopView)

    /** Starts showing the queue, if it is not showing already. */
    abstract fun start()
}
