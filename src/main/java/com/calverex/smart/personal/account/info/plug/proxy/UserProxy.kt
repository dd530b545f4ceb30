package com.calverex.smart.personal.account.info.plug.proxy

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingUser

/**
 * The account page's way to the SDK's user.
 */
object UserProxy {

    @JvmStatic
    fun getUserInstance(): IThingUser? = ThingHomeSdk.getUserInstance()
}
