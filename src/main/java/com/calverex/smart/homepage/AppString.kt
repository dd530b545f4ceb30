@file:JvmName("AppString")

package com.calverex.smart.homepage

import com.calverex.smart.api.MicroContext

/** A string of the app's resources. */
fun getAppString(res: Int): String = MicroContext.getApplication().getString(res)
