/*
 * Parses a received UDP packet using the transfer's current device and session ids, and logs and
 * swallows any exception from parsing.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.smart.android.common.utils.L

internal suspend fun FileTransferImpl.parseUdpPackData(data: ByteArray) {
    try {
        parseResponseData(data, devId, sessionId)
    } catch (e: java.lang.Exception) {
        L.e(TAG, "onDataReceived: parseResponseData error: ${e.message} ")
    }
}
