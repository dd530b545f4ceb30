/*
 * Builds the home page toolbar. It uses the caller's family selector view, or creates a UHomeNav,
 * and sends title clicks through the "home_toolbar_title_click" logic block. When the custom
 * toolbar service is present, it can also add a custom menu and a round avatar view. The avatar
 * and selector start hidden, and a VisibilityObserver on showFamilyManage swaps them. Last, it
 * sorts the toolbar children so HomeFamilyNameAdjustor can size the family selector before
 * drawing. That scan has to run after all views and menus are added.
 */
package com.calverex.smart.homepage.toolbar

import android.content.Context
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.calverex.smart.ThingThemeUtil
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.ext.getActivity
import com.calverex.smart.homepage.HomeFamilyNameAdjustor
import com.calverex.smart.homepage.IToolbarDataSource
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.AbsHomeCustomToolbarService
import com.calverex.smart.homepage.api.AbsHomeToolbarService
import com.calverex.smart.homepage.api.MenuClickProcessor
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.menu.item.AddMenuItem
import com.calverex.smart.homepage.toolbar.util.StatUtil
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.external.ComponentBaseRoot
import com.calverex.smart.uibizcomponents.home.nav.UHomeNav
import com.calverex.smart.uibizcomponents.home.nav.api.IHomeNavContainer

class HomeToolbarService : AbsHomeToolbarService() {
    override fun initToolbar(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        toolbar: Toolbar,
        dataSource: IToolbarDataSource
    ) {
        // Throws if the common logic service is not registered; every click path below depends on
        // it.
        val service = serviceOf(AbsHomeCommonLogicService::class)!!
        val providedView = dataSource.customSelectView
        val customSelectView = providedView
            ?: (UHomeNav(context).also {
                // A created UHomeNav is attached at once, so the later toolbarAddChild call on it
                // is a no-op.
                toolbarAddChild(toolbar, it)
            })

        // A provided view only gets the click wiring; its content is left to the caller.
        if (providedView != null) {
            customSelectView.setOnClickListener {
                service.executeBlock("home_toolbar_title_click")
            }.also {
                service.addLogic(
                    ToolbarTitleClickBlock(
                        context.getActivity() as FragmentActivity,
                        customSelectView,
                        lifecycleOwner
                    )
                )
            }
        } else {
            (hierarchyElimination(customSelectView as ComponentBaseRoot) as IHomeNavContainer).let { nav ->
                dataSource.familyName?.observe(lifecycleOwner, { name ->
                    if (nav.homeNav.homeName != name) {
                        // Logged whenever the new name differs from the shown one, including the
                        // first name set.
                        StatUtil.setStatEvent("thing_WYbHBXLZn5zVg6cXjYG1xrTaa5GdFanN")
                    }
                    nav.homeNav.homeName = name
                })
                val navView = nav as View
                navView.setOnClickListener {
                    service.executeBlock("home_toolbar_title_click")
                }
                service.addLogic(
                    ToolbarTitleClickBlock(
                        context.getActivity() as FragmentActivity,
                        navView,
                        lifecycleOwner
                    )
                )
                // Starts hidden; VisibilityObserver shows it later.
                navView.visibility = View.GONE
            }
        }

        // Adds a provided view that has no parent yet; views already attached are skipped.
        toolbarAddChild(toolbar, customSelectView)

        val customToolbarService = serviceOf(AbsHomeCustomToolbarService::class)
        // Null when there is no custom toolbar service or it shows the family selector only;
        // VisibilityObserver then toggles just the selector.
        val familyManageView = customToolbarService?.run {
            if (hasCustomMenu()) {
                setMenuProcessor(object :
                    MenuClickProcessor {
                    override fun onMenuAddDeviceClick() {
                        service.executeBlock("home_go_to_add_device")
                    }
                })
                toolbar.inflateMenu(customMenu)
                toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
                    override fun onMenuItemClick(item: MenuItem): Boolean {
                        onMenuClick(item)
                        // Returning true marks every menu item click as handled.
                        return true
                    }
                })
            }

            if (isShowFamilyOnly) {
                null
            } else {
                SimpleDraweeView(context).also { view ->
                    val size = ThingThemeUtil.dp2px(context, 34f)
                    val layoutParams =
                        Toolbar.LayoutParams(size, size).apply {
                            leftMargin = ThingThemeUtil.dp2px(context, ThingTheme.getDimen("P4"))
                        }
                    view.layoutParams = layoutParams
                    val roundedParams = RoundingParams.asCircle()
                    view.hierarchy.roundingParams = roundedParams

                    // Index 0 makes the avatar the first child of the toolbar.
                    toolbar.addView(view, 0)

                    // The current avatar value is applied now so the image appears before the
                    // observer fires; the value may be null.
                    dataSource.avatar?.value.let { value ->
                        view.setImageURI(value)
                    }
                    service.addLogic(ToolbarAvatarClickBlock(context, lifecycleOwner))

                    view.setOnClickListener {
                        service.executeBlock("home_toolbar_avatar_click")
                    }

                    dataSource.avatar?.observe(lifecycleOwner, { str ->
                        view.setImageURI(str)
                    })

                    // Hidden until showFamilyManage reports false.
                    view.visibility = View.GONE
                }
            }
        }

        // True shows the selector and hides the avatar; false does the opposite.
        dataSource.showFamilyManage?.observe(
            lifecycleOwner, VisibilityObserver(
                customSelectView, familyManageView
            )
        )

        serviceOf(AbsHomeMenuService::class)?.let {
            dataSource.addIcon?.let { icon ->
                val menuName = dataSource.addMenuName ?: "homepage_add"

                toolbar.tag = menuName

                it.registerMenuItem(
                    AddMenuItem(
                        icon,
                        menuName
                    )
                )
            }
            // Runs even when there is no add icon, so other registered menu items still inflate.
            it.inflateMenu(context, lifecycleOwner, toolbar)
        }

        // Every child except the family selector is handed to the name adjustor
        val leftGravityViews = mutableListOf<View>()

        var navItem: View? = null

        (0 until toolbar.childCount).forEach { index ->
            val childAt = toolbar.getChildAt(index)

            // Any later matching child replaces navItem, so the last matching child is used.
            if (childAt is IHomeNavContainer) {
                navItem = childAt
            } else if (childAt == dataSource.customSelectView) {
                navItem = childAt
            } else leftGravityViews.add(childAt)
        }

        // Without a selector child, no name adjustment is registered.
        navItem?.let {
            toolbar.viewTreeObserver.addOnPreDrawListener(
                HomeFamilyNameAdjustor(
                    it,
                    leftGravityViews,
                    toolbar.viewTreeObserver
                )
            )
        }

        serviceOf(AbsHomeMenuService::class)?.checkSpeech()
    }

    /**
     * Adds a child only if it has no parent, placing it vertically centred and left aligned at
     * wrap content size.
     */
    private fun toolbarAddChild(toolbar: Toolbar, child: View) {
        if (child.parent == null) {
            toolbar.addView(
                child,
                Toolbar.LayoutParams(
                    Toolbar.LayoutParams.WRAP_CONTENT,
                    Toolbar.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                })
        }
    }
}
