package com.calverex.smart.personalcenter.api

import com.calverex.smart.api.service.MicroService

/**
 * The personal centre's data.
 */
abstract class PersonalService : MicroService() {

    /** How many devices each home (by id as text) may hold, as the user's plan says. */
    abstract fun getHomeDeviceLimit(): Map<String, Int>?
}
