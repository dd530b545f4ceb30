package com.calverex.smart.paneltab.utils

import com.calverex.smart.android.common.utils.L

/** The panel tabs' info log. */
fun panelI(tag: String, msg: String) {
    L.i(tag, msg)
}
