/*
 * Refreshes the device list cache when the infrared sub-device display settings change for the
 * home the list is showing. Changes for other homes are only logged, and removals are only logged.
 */
package com.calverex.smart.device.list.data.listener

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.device.list.api.IRelationManager
import com.calverex.smart.device.list.data.ICacheUpdater
import com.calverex.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener

class InfraredSubDevListener(
    private val uiUpdater: ICacheUpdater,
    private val relationManager: IRelationManager?
) : OnInfraredSubDevDisplaySettingsListener {

    override fun onDisplaySettingsChanged(homeId: Long?, gwId: String?, shown: Boolean?) {
        L.d(
            TAG,
            "onDisplaySettingsChanged, homeId: $homeId, gwId: $gwId, shown: $shown"
        )
        // If relationManager is null its relation id is null, so a change with a null homeId still
        // matches and updates the cache.
        if (homeId == relationManager?.relationId()) {
            uiUpdater.updateCache()
        }
    }

    override fun onDisplaySettingsRemoved(homeId: Long?, gwId: String?) {
        // Only logged; a removal does not trigger a cache update.
        L.d(TAG, "onDisplaySettingsRemoved, homeId: $homeId, gwId: $gwId")
    }

    companion object {
        private const val TAG: String = "InfraredSubDevListener"
    }
}
