/*
 * Builds the home toolbar through the registered services and checks what it shows and opens. Each
 * test gets a logged-in account with a chosen family, then lets the menu service receive the
 * container before the toolbar service fills a Toolbar through a data source. The tests check the
 * home name and add hub, the energy entry's visibility and the panel it starts, that unknown or
 * unsupported entries stay hidden, and the home list behind a custom title, which switches the
 * current family. Looper idling follows each step because the services post their UI work.
 */
package com.calverex.smart.homepage

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.homepage.api.AbsHomeToolbarService
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.menu.item.EnergyMenuItem
import com.calverex.smart.stub.CloudStandIn
import com.calverex.smart.uibizcomponents.home.nav.UHomeNav
import com.garbefen.uniplugin_module.TuYaModule
import io.dcloud.feature.uniapp.UniSDKInstance
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.junit.Assert.assertNull
import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import android.widget.TextView

/**
 * The home page's part, as a home fragment plays it: the menu service gets the container (its
 * init block registers the entries), then the toolbar service fills a toolbar. Services come from
 * the registry that JoparkApp's BizBundleInitializer fills; the user logged in and chose
 * "Lin's flat" through TuYaModule. A click on a toolbar's title shows the user's homes (through the
 * family list service registered at start) and a picked home becomes the current family.
 */
@RunWith(RobolectricTestRunner::class)
class HomeToolbarMenuTest {

    /**
     * Module calls report through this callback, which ignores their answers; the tests check
     * state through the services instead.
     */
    private val noAnswer = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    /**
     * Set up fresh in every test's setUp.
     */
    private lateinit var page: FragmentActivity
    /**
     * The toolbar made in setUp; child() searches this one, even after a test builds another.
     */
    private lateinit var toolbar: Toolbar

    @Before
    fun setUp() {
        // Resets CloudStandIn before each test, so the account, homes and devices start the same
        // way.
        CloudStandIn.reload()
        page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The AppCompat Toolbar needs an AppCompat theme to resolve its attributes.
        page.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        module.init(noAnswer)
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", noAnswer)
        // Services are registered after login, so the service registry is filled before serviceOf
        // is used below.
        module.registerService()
        // Makes family 41001 current; the toolbar's home name and the checked item in the home
        // list follow from it.
        module.shiftCurrentFamily(41001, "Lin's flat")
        idle()

        // The container must reach the menu service first; the toolbar service reads the entries
        // registered by that step.
        serviceOf<AbsHomeMenuService>()!!.onContainerCreated(page, page)
        // Builds the default toolbar without a custom title view.
        toolbar = toolbar(null)
    }

    /** A toolbar that the toolbar service fills; the given view, if any, stands for its title. */
    private fun toolbar(title: View?): Toolbar {
        val toolbar = Toolbar(page)
        // The toolbar becomes the page's content, so each call replaces the previous one on
        // screen.
        page.setContentView(toolbar)
        serviceOf<AbsHomeToolbarService>()!!.initToolbar(page, page, toolbar, object : IToolbarDataSource {
            // A non-null view here makes the toolbar use it as its title, and a click on it opens
            // the home list.
            override val customSelectView: View? = title
            override val familyName: LiveData<String> = MutableLiveData("Lin's flat")
            // No avatar, add icon or add menu name are given, so the toolbar falls back to its
            // own.
            override val avatar: LiveData<String>? = null
            override val showFamilyManage: LiveData<Boolean> = MutableLiveData(true)
            override val addIcon: Drawable? = null
            override val addMenuName: String? = null
        })
        // Lets the LiveData values reach the toolbar's views.
        idle()
        return toolbar
    }

    private fun idle() = shadowOf(page.mainLooper).idle()

    /**
     * Finds the toolbar's first ImageView with the given content description, or null if there is
     * none.
     */
    private fun child(description: String): ImageView? =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .firstOrNull { it is ImageView && it.contentDescription == description } as ImageView?

    @Test
    fun toolbarShowsTheHomeAndTheAddHub() {
        // single() requires the toolbar to hold exactly one UHomeNav.
        val nav = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<UHomeNav>().single()
        assertEquals("Lin's flat", nav.homeNav.homeName)
        assertEquals(View.VISIBLE, nav.visibility)

        val add = child("More")
        assertNotNull(add)
        assertEquals(View.VISIBLE, add!!.visibility)
        add.performClick()
        idle()
        // The add hub shows as a PopupWindow, so the latest one is read from the application's
        // shadow.
        val hub = shadowOf(page.application).latestPopupWindow
        assertNotNull(hub)
        val service = serviceOf<AbsHomeHubService>() as HomeHubService
        // The hub's entries for "homepage_add", in order; the cast to HomeHubService gives access
        // to enabledItems.
        assertEquals(listOf("Add Device", "Create Scene", "Scan"), service.enabledItems("homepage_add").map { it.name })
    }

    @Test
    fun energyEntryShowsForAHomeWithEnergyAndOpensItsPanel() {
        val menus = serviceOf<AbsHomeMenuService>()!!
        // The energy entry is found by the menu item stored in its view tag, not by its position.
        val energy = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }
            .first { it.getTag(com.calverex.smart.homepage.toolbar.R.id.home_menu_view_index) is EnergyMenuItem }
        // Hidden until its visibility has been checked.
        assertEquals(View.GONE, energy.visibility)
        // Only the named entry is checked; the current home has energy support, so it turns
        // visible.
        menus.checkMenuVisibility(arrayOf("home_menu_energy"))
        idle()
        assertTrue(menus.getMenuItemVisibility("home_menu_energy"))
        assertEquals(View.VISIBLE, energy.visibility)

        energy.performClick()
        idle()
        // The click starts the energy panel's activity; its extras carry the panel's pid, ui and
        // i18nTime.
        val started = shadowOf(page).nextStartedActivity
        assertNotNull(started)
        assertEquals("em9power", started.getStringExtra("pid"))
        assertEquals("energy_center_1.2.0", started.getStringExtra("ui"))
        assertEquals(1718000000000L, started.getLongExtra("i18nTime", 0))
    }

    @Test
    fun securityStaysHiddenWithoutASecurityService() {
        val menus = serviceOf<AbsHomeMenuService>()!!
        // Without a security service, the security entry stays hidden.
        menus.checkMenuVisibility(arrayOf("home_menu_security", "home_menu_ipc", "home_menu_gateway"))
        idle()
        assertEquals(false, menus.getMenuItemVisibility("home_menu_security"))
        assertEquals(false, menus.getMenuItemVisibility("home_menu_ipc"))
        // An unknown menu name reports false rather than failing.
        assertEquals(false, menus.getMenuItemVisibility("unknown_menu"))
    }

    @Test
    fun titleListsTheHomesAndSwitchesToThePickedOne() {
        val title = TextView(page)
        // A custom title view makes the click open the list of homes.
        toolbar(title)
        title.performClick()
        idle()
        // The home list is a PopupMenu, read through Robolectric's shadow.
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val menu = popup.menu
        // Both of the account's homes are listed, the current one first.
        assertEquals(listOf("Lin's flat", "Cottage"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // The current home, 41001, is checked.
        assertTrue(menu.getItem(0).isChecked)

        // Fires the item listener directly, as a tap on "Cottage" would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(menu.getItem(1))
        idle()
        val family = serviceOf<AbsBizBundleFamilyService>()!!
        // Picking "Cottage" makes 41002 the current home.
        assertEquals(41002L, family.currentHomeId)
        assertEquals("Cottage", family.currentHomeName)
    }

    @Test
    fun withoutASessionNoListShows() {
        // Logs out through the SDK without waiting on the outcome; idling below completes it.
        ThingHomeSdk.getUserInstance().logout(object : ILogoutCallback {
            override fun onSuccess() {}
            override fun onError(code: String?, error: String?) {}
        })
        idle()
        val title = TextView(page)
        toolbar(title)
        title.performClick()
        idle()
        // With no session, clicking the title shows no home list.
        assertNull(ShadowPopupMenu.getLatestPopupMenu())
    }
}
