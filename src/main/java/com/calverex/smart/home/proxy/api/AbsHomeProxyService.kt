package com.calverex.smart.home.proxy.api

import com.calverex.smart.api.service.MicroService

/**
 * The home page's proxy: passes the page's permission results to the callbacks registered here.
 */
abstract class AbsHomeProxyService : MicroService() {

    abstract fun registerPermissionCallback(callback: PermissionResultCallback)

    abstract fun unregisterPermissionCallback(callback: PermissionResultCallback)
}
