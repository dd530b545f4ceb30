package com.calverex.smart.sdk.device.filetrans

/**
 * A file to send to a device: its id, name, local path and size in bytes.
 */
class FileInfoModel(
    var fileId: String,
    var fileName: String,
    var filePath: String,
    var fileSize: Long,
)
