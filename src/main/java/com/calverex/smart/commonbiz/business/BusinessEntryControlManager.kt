package com.calverex.smart.commonbiz.business

import com.calverex.smart.thingpackconfig.PackConfig

/**
 * Whether business entrances are shown: an entrance id is shown unless the app's pack config
 * switches it off ("entry_<id>").
 */
class BusinessEntryControlManager private constructor() {

    fun checkEntryShowByEntranceId(type: BusinessEntryType, entranceId: String): Boolean =
        PackConfig.getBoolean("entry_$entranceId", true)

    companion object {
        private val holder by lazy { BusinessEntryControlManager() }

        @JvmStatic
        fun getInstance(): BusinessEntryControlManager = holder
    }
}
