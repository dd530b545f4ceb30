package com.calverex.smart.homepage.api

import com.calverex.smart.android.common.utils.L

/** A debug line of the home page's modules. */
fun log(tag: String, msg: String) {
    L.d(tag, msg)
}
