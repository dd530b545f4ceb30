package com.zenlanex.smart.gzlminiapp.core.download

/**
 * Hears the state of a sub-package download: 2 when it is on the device.
 */
interface IPackageStateListener {
    fun packageStateChange(packageState: Int)
}
