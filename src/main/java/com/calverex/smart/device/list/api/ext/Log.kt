package com.calverex.smart.device.list.api.ext

import com.calverex.smart.android.common.utils.L

/** The device list's log line. */
fun logDevList(msg: String) {
    L.i("DeviceList", msg)
}
