/*
 * Base for toolbar entries drawn as one tinted icon. provideView inflates the icon layout, keeps
 * the ImageView in imageView, attaches the click listener and sets the width from provideIconSize.
 * It then calls configView, which applies provideImageRes and the theme tint. Subclasses supply
 * the drawable and may override sizing, description, click handling and configuration. Entries
 * start as GONE, and resetVisibility clears their status.
 */
package com.calverex.smart.homepage.menu.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.home.GuideParam
import com.calverex.smart.homepage.menu.api.IVisibleMenuItem
import com.calverex.smart.theme.R

/**
 * ====================================================
 * 功能描述:图片类型的样式
 *
 * ======================================================
 */
abstract class ImageMenuItem(name: String) : SimpleMenuItem(name), IVisibleMenuItem {
    override fun stickyItem(): Boolean {
        return false
    }

    /**
     * Holds the view from the latest provideView call; null before the first call.
     */
    var imageView: ImageView? = null

    /**
     * 图标的尺寸。默认是I3的尺寸
     */
    open fun provideIconSize(context: Context): Int {
        return context.resources.getDimensionPixelSize(R.dimen.thing_theme_dimen_i3)
    }

    open fun provideContentDescription(context: Context): String {
        return ""
    }

    override fun provideView(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        parent: Toolbar
    ): View {
        val view: View = LayoutInflater.from(context).inflate(
            com.calverex.smart.homepage.toolbar.R.layout.home_menu_image_item,
            parent,
            false
        )
        // The root of the inflated layout must itself be an ImageView, or this cast throws.
        imageView = view as ImageView
        // Each call builds a new MenuClickListener, which registers a click block with the home
        // logic service when it is constructed.
        imageView?.setOnClickListener(provideClickListener(context, lifecycleOwner))
        //设置Icon的大小
        val params = view.getLayoutParams()
        // Only the width is set; the height comes from the layout.
        params.width = provideIconSize(context)

        // Runs after imageView is assigned, so subclass hooks such as provideImageRes can already
        // use it.
        imageView?.let { configView(context, it) }

        return  view

    }

    open fun configView(context: Context, imageView: ImageView){
        imageView.setImageResource(provideImageRes())
        imageView.setColorFilter(
            ContextCompat.getColor(
                context,
                com.calverex.smart.theme.R.color.thing_theme_color_b1_n1
            )
        )
    }

    open fun provideClickListener(
        context: Context,
        lifecycleOwner: LifecycleOwner
    ): View.OnClickListener? {
        // Keyed by name(), so a click runs the block registered under this entry's name.
        return MenuClickListener(context, lifecycleOwner, name())
    }

    @DrawableRes
    abstract fun provideImageRes(): Int

    override fun resetVisibility() {
        setStatus(false)
    }

    override fun canShow(): Boolean {
        return  true
    }

    override fun defaultVisibility(): Int {
        return View.GONE
    }

    override fun provideGuideParam(view: View): GuideParam? {
        return  null
    }

}
