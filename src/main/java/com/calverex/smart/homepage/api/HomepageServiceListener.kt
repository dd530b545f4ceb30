package com.calverex.smart.homepage.api

/**
 * Hears the home page's state change.
 */
interface HomepageServiceListener {

    fun onRoomRelationChanged()

    fun onFamilyDevsChanged()

    fun onNetChangedUpdateCache()

    fun onCreateFamilySuccess()
}
