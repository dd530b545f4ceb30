package com.calverex.smart.camera.panelimpl.binocular.data.repos

import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory

/**
 * The camera's playback days by month: the month days the camera answered, cached by the camera's
 * month key.
 */
class CamPlaybackTimePieceRepository(devId: String) {

    val mThingSmartCamera: IThingSmartCameraP2P<Any>? = UICameraFactory.createCameraP2P(devId)

    val mBackCalendarDataCache = HashMap<String, List<String>?>()

    /** The month's days with playback as "yyyy-MM-dd", in the order the camera gave them. */
    fun getPlayBackDates(year: Int, month: Int, days: List<String>?): List<String> {
        if (days == null) {
            return emptyList()
        }
        return days.map { String.format("%04d-%02d-%02d", year, month, it.toInt()) }
    }
}
