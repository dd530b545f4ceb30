/*
 * Receives each state report of a file transfer, with the device's id.
 */
package com.calverex.smart.sdk.device.filetrans

interface FileTransferListener {
    fun onFileTransfer(devId: String, statusInfo: FileStatusInfo)
}
