/*
 * One lazily created instance, reached through getInstance, holds a single uid that each set
 * replaces.
 */
package com.calverex.smart.device.list.block

/**
 * Which device card's Bluetooth and location permission check is running.
 */
class BlueAndLocationPermissionGudieManager private constructor() {

    /**
     * Volatile, so readers on other threads see the latest uid.
     */
    @Volatile
    var currentCheckPermissionUid: String? = null
        private set

    fun setCurrentCheckPermissionUid(uid: String?) {
        currentCheckPermissionUid = uid
    }

    companion object {
        private val holder by lazy { BlueAndLocationPermissionGudieManager() }

        @JvmStatic
        fun getInstance(): BlueAndLocationPermissionGudieManager = holder
    }
}
