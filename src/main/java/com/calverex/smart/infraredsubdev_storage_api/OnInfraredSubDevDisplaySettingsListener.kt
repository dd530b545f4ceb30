package com.calverex.smart.infraredsubdev_storage_api

/**
 * Hears whether an infrared gateway's sub-devices are shown in a home's list.
 */
interface OnInfraredSubDevDisplaySettingsListener {

    fun onDisplaySettingsChanged(homeId: Long?, gwId: String?, shown: Boolean?)

    fun onDisplaySettingsRemoved(homeId: Long?, gwId: String?)
}
