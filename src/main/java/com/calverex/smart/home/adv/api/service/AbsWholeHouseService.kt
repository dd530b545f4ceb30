package com.calverex.smart.home.adv.api.service

import com.calverex.smart.api.service.MicroService

/**
 * Whole-house homes replace the home page's guides with their own.
 */
abstract class AbsWholeHouseService : MicroService() {

    abstract fun isSupportWholeHouse(): Boolean
}
