package com.calverex.smart.personal.cloud.project.proxy

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingUser

/**
 * The personal centre's way to the SDK's user.
 */
object UserProxy {

    @JvmStatic
    fun getUserInstance(): IThingUser? = ThingHomeSdk.getUserInstance()
}
