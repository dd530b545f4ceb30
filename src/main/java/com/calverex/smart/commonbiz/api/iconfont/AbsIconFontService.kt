package com.calverex.smart.commonbiz.api.iconfont

import com.calverex.smart.api.service.MicroService

/**
 * The app's icon font: the glyph of an icon name.
 */
abstract class AbsIconFontService : MicroService() {

    abstract fun getIconFontContent(iconName: String?): String?

    /** Each icon name with its glyph. */
    abstract fun getIconFontMap(): Map<String, String>?
}
