package com.calverex.smart.homepage.api

import android.view.MenuItem
import com.calverex.smart.api.service.MicroService

/**
 * An app's own toolbar menu for the home page, in place of the standard items.
 */
abstract class AbsHomeCustomToolbarService : MicroService() {
    abstract fun hasCustomMenu(): Boolean

    /** The menu resource that the toolbar inflates. */
    abstract val customMenu: Int

    /** True: the toolbar shows only the family selector, no avatar. */
    abstract val isShowFamilyOnly: Boolean

    abstract fun setMenuProcessor(processor: MenuClickProcessor)

    abstract fun onMenuClick(item: MenuItem)
}
