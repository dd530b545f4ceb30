/*
 * Builds a Begin status with request type GET for one file and reports it to the listener for the
 * device.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.smart.sdk.device.filetrans.FileStatusInfo
import com.calverex.smart.sdk.device.filetrans.FileTransferListener
import com.calverex.smart.sdk.device.filetrans.ReqType
import com.calverex.smart.sdk.device.filetrans.Status

/**
 * Notifies the caller's FileTransferListener that the transfer has begun.
 */
internal fun notifyTransferStart(
    listener: FileTransferListener?,
    devId: String,
    fileId: String,
    fileSize: Long
) {
    // With a null listener no status object is built and nothing is reported.
    listener?.run {
        val statusInfo = FileStatusInfo().apply {
            this.fileId = fileId
            this.fileSize = fileSize.toInt()
            this.status = Status.Begin
            this.reqType = ReqType.GET
        }
        onFileTransfer(devId, statusInfo)
    }
}
