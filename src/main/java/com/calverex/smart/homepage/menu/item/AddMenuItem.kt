/*
 * Builds the sticky add button of a home toolbar. The hub key follows the optional toolbarName,
 * and the image is either the supplied drawable or a layered circle-and-plus icon. A click logs a
 * stat and opens the home hub anchored to the image view. A new-user guide is offered only when no
 * non-group device is known, and the item shows only when there is no custom toolbar menu.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.calverex.smart.common.ktx.dp
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.device.list.api.service.AbsDeviceDataService
import com.calverex.smart.drawable.builder.LayerDrawableBuilder
import com.calverex.smart.home.GuideParam
import com.calverex.smart.home.theme.api.AbsHomeThemeService
import com.calverex.smart.homepage.AbsHomeHubService
import com.calverex.smart.homepage.api.AbsHomeCustomToolbarService
import com.calverex.smart.homepage.menu.api.IToolbarVisibleMenuItem
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.homepage.toolbar.util.StatUtil
import com.calverex.smart.uispecs.component.util.DrawableUtils

class AddMenuItem(
    private val drawable: Drawable? = null,
    private val toolbarName: String? = null
) : ImageMenuItem("home_menu_add"), IToolbarVisibleMenuItem {

    // name 拼接 toolbarName
    override fun name(): String = super.name() + "_" + toolbarName

    override fun stickyItem(): Boolean = true

    override fun index(): Int = 0

    override fun provideImageRes(): Int = 0

    /**
     * 0 equals View.VISIBLE.
     */
    override fun defaultVisibility(): Int = 0

    override fun checkVisibility(bundle: Bundle?) {
    }

    override fun checkVisibilityV2(bundle: Bundle?) {
    }

    /**
     * A missing service counts as no custom menu, so the button shows.
     */
    override fun canShow(): Boolean =
        serviceOf<AbsHomeCustomToolbarService>()?.hasCustomMenu() != true

    /**
     * The supplied drawable's intrinsic width wins; the theme dimension applies only when no
     * drawable was given.
     */
    override fun provideIconSize(context: Context) =
        drawable?.let { it.intrinsicWidth }
            ?: context.resources.getDimensionPixelSize(com.calverex.smart.theme.R.dimen.thing_theme_dimen_i4)

    override fun openDetailPage2(context: Context) {

        StatUtil.setStatEvent(
            "thing_wrl0uveuc6x1wnpldbkt08u2nu7b0mwr",
            hashMapOf("position" to "topButton")
        )

        // With no image view yet the hub is not shown, though the stat above has already been
        // sent; a null toolbarName falls back to homepage_add.
        serviceOf<AbsHomeHubService>()
            ?.showHub(context, toolbarName ?: "homepage_add", imageView ?: return)
    }

    override fun provideGuideParam(view: View): GuideParam {
        return GuideParam(
            "home_guide_add", view, index(),
            R.layout.home_guide_add_device,
            offsetX = 0,
            offsetY = dp(1),
        ) {
            val model: AbsDeviceDataService? = serviceOf()
            // Counts entries that are not groups; a missing service, container or map gives 0, so
            // the guide shows. For example, a map holding two groups and no devices gives 0 and
            // shows it.
            val count = model?.dataApi?.dataContainer?.map?.count { !it.value.isGroup } ?: 0
            count <= 0 // 没有设备的情況下才展示新用户引导
        }
    }

    override fun configView(context: Context, imageView: ImageView) {
        if (drawable == null) {
            // 圆形背景
            val background =
                ContextCompat.getDrawable(context, R.drawable.homepage_view_classic_btn_circle_primary)
            // “+”
            val foreground = DrawableUtils.tintDrawable(
                ContextCompat.getDrawable(context, R.drawable.homepage_device_add_ic)!!,
                ContextCompat.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_m1_n1)
            )

            // Both layers get a 4dp inset on each side; the getDrawable results are asserted
            // non-null, so a missing resource throws.
            val padding = dp(4)
            val builder = LayerDrawableBuilder()
            builder
                .add(background!!)
                .inset(padding, padding, padding, padding)
                .width(dp(24))
                .height(dp(24))
                .add(foreground!!)
                .inset(padding, padding, padding, padding)
            imageView.setImageDrawable(builder.build())
        } else {
            imageView.setImageDrawable(drawable)
        }

        // The description and theme apply to both the built drawable and the supplied one.
        imageView.contentDescription =
            context.getString(R.string.vo_menu_more)

        serviceOf<AbsHomeThemeService>()?.applyTheme(imageView, "home_add")
    }

    override fun toolbarName(): String = toolbarName ?: ""
}
