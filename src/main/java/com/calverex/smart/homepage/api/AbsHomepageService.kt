package com.calverex.smart.homepage.api

import com.calverex.smart.api.service.MicroService

/**
 * The home page: one listener hears its state change.
 */
abstract class AbsHomepageService : MicroService() {

    abstract fun setHomepageServiceListener(listener: HomepageServiceListener?)
}
