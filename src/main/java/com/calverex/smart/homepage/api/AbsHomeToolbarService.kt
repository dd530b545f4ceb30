package com.calverex.smart.homepage.api

import android.content.Context
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.homepage.IToolbarDataSource
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot

/**
 * Fills a home page's toolbar: family selector, avatar, custom menu and the menu items.
 */
abstract class AbsHomeToolbarService : MicroService() {
    abstract fun initToolbar(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        toolbar: Toolbar,
        dataSource: IToolbarDataSource
    )

    /**
     * The view that carries a component's API: the root itself when it implements it, else the
     * component inside.
     */
    protected fun hierarchyElimination(root: ComponentBaseRoot): View =
        if (root is com.calverex.smart.uibizcomponents.home.nav.api.IHomeNavContainer) root else root.component
}
