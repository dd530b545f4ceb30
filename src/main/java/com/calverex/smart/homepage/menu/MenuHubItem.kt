/*
 * Wraps fixed constructor values as an IHomeHubItem for the home hub. The name and content
 * description are looked up from string resources on each call, and the tint comes from a theme
 * color. blockName both keys the click listener and serves as the unique id.
 */
package com.calverex.smart.homepage.menu

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.calverex.smart.common.ktx.getResString
import com.calverex.smart.homepage.IHomeHubItem
import com.calverex.smart.homepage.toolbar.R

open class MenuHubItem(
    private val enabled: Boolean,
    private val iconRes: Int,
    private val nameRes: Int,
    private val blockName: String,
) : IHomeHubItem {

    override fun isEnabled(): Boolean = enabled

    override fun getIcon(): Int = iconRes

    override fun getName(): String = nameRes.getResString()

    override fun getContentDesc(): String = R.string.auto_test_smart_add.getResString()

    override fun getTintColor(context: Context): Int =
        ContextCompat.getColor(context, com.calverex.smart.theme.R.color.thing_theme_color_b4_n1)

    override fun getClickListener(): View.OnClickListener = MenuClickListener(blockName)

    override fun uniqueId(): String = blockName
}
