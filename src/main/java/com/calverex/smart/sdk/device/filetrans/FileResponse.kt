package com.calverex.smart.sdk.device.filetrans

/**
 * A device's answer for one file of a file-ready request: code 0 accepts it.
 */
class FileResponse(var fileId: String = "", var code: Int = 0)
