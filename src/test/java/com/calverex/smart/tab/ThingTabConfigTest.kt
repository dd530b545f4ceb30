/*
 * Checks the tab configuration from ThingTabConfig.getInstance() after TuYaModule.init has run in
 * a Robolectric activity. setUp reloads CloudStandIn, builds the page and initialises the module
 * with a callback that ignores its payloads. Titles are compared with literal text, while colours
 * are compared with the app's own colour resources, so a theme change moves both sides of those
 * checks together. The icon test changes the shared drawable map and clears it again at its end,
 * so later tests see no custom icons.
 */
package com.calverex.smart.tab

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.calverex.smart.initializer.R
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.tab.widget.MixedTabItemView
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The bottom tabs' titles, colours and icons, as the uni-app module's init sets them up
 * (BizBundleInitializer -> ResourceInitializer.initTabConfig) and as a tab widget makes its item.
 */
@RunWith(RobolectricTestRunner::class)
class ThingTabConfigTest {

    private lateinit var page: Activity

    @Before
    fun setUp() {
        CloudStandIn.reload()
        page = Robolectric.buildActivity(Activity::class.java).setup().get()
        val module = TuYaModule()
        // mUniSDKInstance is assigned before init is called and wraps the page built above.
        module.mUniSDKInstance = UniSDKInstance(page)
        // Both one-shot and kept-alive payloads are discarded, because these tests only look at
        // the tab configuration that init leaves behind.
        module.init(object : UniJSCallback {
            override fun invoke(data: Any?) {}
            override fun invokeAndKeepAlive(data: Any?) {}
        })
    }

    /**
     * Depth-first search for the first TextView: a TextView is returned itself, a group's children
     * are tried in index order, and anything else gives null, so a tree with no TextView yields
     * null.
     */
    private fun title(view: View): TextView? = when (view) {
        is TextView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { title(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun theTabsHaveTheInitializersTitlesAndColours() {
        val config = ThingTabConfig.getInstance()
        assertEquals("Home", config.getTitle(page, ThingTabConfig.HOME))
        assertEquals("Me", config.getTitle(page, ThingTabConfig.PROFILE))
        // An unknown key gives an empty title, not null or an exception.
        assertEquals("", config.getTitle(page, "nowhere"))

        val normal = ContextCompat.getColor(page, R.color.ab_bottom_tab_bar_normal_color)
        val selected = ContextCompat.getColor(page, com.calverex.smart.theme.R.color.thing_theme_color_m5)
        val colors = config.getTitleColor(page)
        // An empty state set picks the default entry and the selected state picks the theme
        // colour, so the list holds both entries.
        assertEquals(normal, colors.getColorForState(intArrayOf(), 0))
        assertEquals(selected, colors.getColorForState(intArrayOf(android.R.attr.state_selected), 0))
        // The icon's normal colour is the same resource as the unselected title colour.
        assertEquals(normal, config.iconNormalColor)
    }

    @Test
    fun aTabItemShowsItsTitleAndTurnsSelected() {
        val item = ThingTabConfig.getInstance().makeTabItem(page)
        assertTrue(item is MixedTabItemView)
        // The string id is looked up by name at run time, and the expected "Scene" below is that
        // resource's text.
        item.setTitle(page.resources.getIdentifier("initializer_tab_scene", "string", page.packageName))
        item.setIconDrawable(ColorDrawable(Color.WHITE))
        item.setIconColorFilter(Color.GRAY, Color.BLUE)
        val view = item.getContentView()
        val title = title(view)!!
        assertEquals("Scene", title.text.toString())

        // The check below reads the selected entry of the title's colour list directly, so it
        // tests the list rather than the view's current colour.
        view.isSelected = true
        assertEquals(
            ContextCompat.getColor(page, com.calverex.smart.theme.R.color.thing_theme_color_m5),
            title.textColors.getColorForState(intArrayOf(android.R.attr.state_selected), 0)
        )
        // The red point is only switched on; the test passes as long as this does not throw.
        item.setRedPointViewVisible(true)
    }

    @Test
    fun customIconsComeFromTheMapOrNotAtAll() {
        val config = ThingTabConfig.getInstance()
        // Before initDrawable is called, even a known tab key has no custom icon.
        assertNull(config.getCustomDrawable(page, ThingTabConfig.HOME))
        assertNull(config.getCustomDrawable(page, "nowhere"))

        // The map pairs a tab key with two drawable ids. Which of the two is the selected image is
        // not checked here, only that a selected ImageView has a current drawable.
        config.initDrawable(mapOf(ThingTabConfig.MALL to androidx.core.util.Pair(android.R.drawable.star_on, android.R.drawable.star_off)))
        val drawable = config.getCustomDrawable(page, ThingTabConfig.MALL) as StateListDrawable
        val icon = ImageView(page)
        icon.setImageDrawable(drawable)
        icon.isSelected = true
        assertTrue(icon.drawable.current != null)
        // Passing null clears the map, so other tests see no custom icons.
        config.initDrawable(null)
    }
}
