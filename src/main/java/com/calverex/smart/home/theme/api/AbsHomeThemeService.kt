package com.calverex.smart.home.theme.api

import android.view.View
import com.calverex.smart.api.service.MicroService

/**
 * The home page's theme: dresses a view by its theme key ("home_add" …).
 */
abstract class AbsHomeThemeService : MicroService() {
    abstract fun applyTheme(view: View, key: String)

    /** Colours the system bars for the page [page] (a tab's key); [color] 0 keeps the theme's. */
    abstract fun initSystemBarColor(page: String, color: Int)
}
