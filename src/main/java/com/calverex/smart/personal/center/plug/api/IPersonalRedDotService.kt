package com.calverex.smart.personal.center.plug.api

import com.calverex.smart.api.service.MicroService

/**
 * The personal centre's red dots, each under a key (4: customer service): who shows them, and the
 * customer service's unread count.
 */
abstract class IPersonalRedDotService : MicroService() {

    /** Asks the help desk for the user's unread messages; [callback] gets the count, or 0. */
    abstract fun requestCustomerServiceNew(callback: (Int) -> Unit)

    abstract fun notifyRedDotStatusChanged(key: Int, visible: Boolean)

    abstract fun registerRedDotObserver(key: Int, observer: (Boolean) -> Unit)

    abstract fun unregisterRedDotObserver(key: Int, observer: (Boolean) -> Unit)
}
