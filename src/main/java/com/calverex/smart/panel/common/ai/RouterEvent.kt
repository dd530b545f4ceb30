package com.calverex.smart.panel.common.ai

import android.os.Bundle

/** A page that an agent click opens: a router target (a link, or "miniApp") and its params. */
data class RouterEvent(
    val target: String,
    val params: Bundle? = null
)
