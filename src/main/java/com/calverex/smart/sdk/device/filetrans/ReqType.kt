package com.calverex.smart.sdk.device.filetrans

/** GET: the device fetches the file from the app; POST: the app fetches one from the device. */
enum class ReqType { GET, POST }
