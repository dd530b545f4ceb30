package com.calverex.smart.activator.ui.kit

import com.calverex.smart.activator.ui.kit.analysis.ThingActivatorEventPointsUploadKit

/**
 * User-behaviour data of the pairing pages (category, link mode).
 */
object ThingDataTrackManager {

    private const val EVENT_TRACK_DATA = "activator_track_data"

    fun uploadTrackData(data: Map<String, Any>) {
        ThingActivatorEventPointsUploadKit.getInstance().eventUpload(EVENT_TRACK_DATA, data)
    }
}
