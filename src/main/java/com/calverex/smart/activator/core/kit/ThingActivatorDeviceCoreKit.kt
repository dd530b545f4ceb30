package com.calverex.smart.activator.core.kit

import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.api.IThingActivatorInstance

/**
 * The home SDK's pairing calls (tokens, product info) as the activator pages reach them.
 */
object ThingActivatorDeviceCoreKit {

    fun getActivatorInstance(): IThingActivatorInstance = ThingHomeSdk.getActivatorInstance()
}
