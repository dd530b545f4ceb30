package com.calverex.smart.device.list.api.util

import android.os.SystemClock
import com.calverex.smart.device.list.api.ext.logDevList
import java.util.concurrent.ConcurrentHashMap

/**
 * Logs how long the device list's requests and family switches take.
 */
object FrameRecorder {

    private val requests = ConcurrentHashMap<String, Long>()

    @Volatile
    private var familySwitchStart = 0L

    /** [start] marks a request [id]; the end logs its time and whether it came from the cache. */
    fun recordRequest(start: Boolean, id: String, fromCache: Boolean) {
        if (start) {
            requests[id] = SystemClock.elapsedRealtime()
        } else {
            val begin = requests.remove(id) ?: return
            logDevList("FrameRecorder => request $id cost ${SystemClock.elapsedRealtime() - begin}ms, cache:$fromCache")
        }
    }

    fun startRecordFamilySwitch() {
        familySwitchStart = SystemClock.elapsedRealtime()
    }
}
