package com.calverex.smart.panel.common.ai

import android.os.Bundle

/**
 * Reads the panel's arguments: the device ("devId", or "deviceId"), the product ("pid") and the
 * home ("homeId", 0 when absent).
 */
class MiniAppArgsParser(private val args: Bundle) {

    /** The panel's arguments as given. */
    val originalArgs: Bundle
        get() = args

    val deviceId: String?
        get() = args.getString("devId") ?: args.getString("deviceId")

    val pid: String?
        get() = args.getString("pid")

    val homeId: Long
        get() = args.get("homeId")?.toString()?.toLongOrNull() ?: 0L
}
