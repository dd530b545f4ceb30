/*
 * Handles the device's reply to a file-ready request. A reply of exactly one response with code 0
 * moves the shared session on to the upload through the owning transfer. Any other reply, or an
 * error callback, passes the session and file to the transfer's failure reporting.
 */
package com.calverex.sdk.device.filetrans

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.device.filetrans.FileInfoModel
import com.calverex.smart.sdk.device.filetrans.FileResponse

class FileReadyCallback(
    internal val transfer: FileTransferImpl,
    private val session: FileTransferImpl.FileTransferSession,
    private val fileInfo: FileInfoModel,
) : IThingResultCallback<List<FileResponse>> {
    override fun onSuccess(data: List<FileResponse>) {
        // Success needs exactly one response whose code is 0. An empty list, two responses, or a
        // nonzero first code all fail; for example, size 2 with code 0 is reported as a failure.
        if (data.size == 1 && data[0].code.toInt() == 0) {
            L.i(transfer.TAG, "file ready success, startFileUpload")
            transfer.startFileUpload(session, fileInfo)
        } else {
            L.e(
                transfer.TAG,
                "fileList size: " + data.size + ", code for first: " + data.getOrNull(0)?.code
            )
            transfer.reportFailure(
                session,
                fileInfo,
                "[publishTransparentDataAsync] File ready failed: " + fileInfo.fileName + ", code: " + data.getOrNull(
                    0
                )?.code
            )
        }
    }

    override fun onError(errorCode: String, errorMessage: String) {
        transfer.reportFailure(
            session, fileInfo,
            "[publishTransparentDataAsync] File ready error: $errorCode, $errorMessage"
        )
    }

}
