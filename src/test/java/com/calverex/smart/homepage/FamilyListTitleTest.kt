package com.calverex.smart.homepage

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.android.user.api.ILogoutCallback
import com.calverex.smart.homepage.api.AbsHomeToolbarService
import com.calverex.smart.stub.CloudStandIn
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/**
 * The home page toolbar's title: a click shows the user's homes (through the family list service
 * registered at start) and a picked home becomes the current family.
 */
@RunWith(RobolectricTestRunner::class)
class FamilyListTitleTest {

    private val noAnswer = object : UniJSCallback {
        override fun invoke(data: Any?) {}
        override fun invokeAndKeepAlive(data: Any?) {}
    }

    private lateinit var page: FragmentActivity
    private lateinit var title: TextView

    @Before
    fun setUp() {
        CloudStandIn.reload()
        page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        page.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val module = TuYaModule()
        module.mUniSDKInstance = UniSDKInstance(page)
        module.init(noAnswer)
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", noAnswer)
        module.registerService()
        module.shiftCurrentFamily(41001, "Lin's flat")
        idle()

        val toolbar = Toolbar(page)
        page.setContentView(toolbar)
        title = TextView(page)
        serviceOf<AbsHomeToolbarService>()!!.initToolbar(page, page, toolbar, object : IToolbarDataSource {
            override val customSelectView: View = title
            override val familyName: LiveData<String> = MutableLiveData("Lin's flat")
            override val avatar: LiveData<String>? = null
            override val showFamilyManage: LiveData<Boolean> = MutableLiveData(true)
            override val addIcon: Drawable? = null
            override val addMenuName: String? = null
        })
        idle()
    }

    private fun idle() = shadowOf(page.mainLooper).idle()

    @Test
    fun titleListsTheHomesAndSwitchesToThePickedOne() {
        title.performClick()
        idle()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val menu = popup.menu
        assertEquals(listOf("Lin's flat", "Cottage"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        assertTrue(menu.getItem(0).isChecked)

        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(menu.getItem(1))
        idle()
        val family = serviceOf<AbsBizBundleFamilyService>()!!
        assertEquals(41002L, family.currentHomeId)
        assertEquals("Cottage", family.currentHomeName)
    }

    @Test
    fun withoutASessionNoListShows() {
        ThingHomeSdk.getUserInstance().logout(object : ILogoutCallback {
            override fun onSuccess() {}
            override fun onError(code: String?, error: String?) {}
        })
        idle()
        title.performClick()
        idle()
        assertNull(ShadowPopupMenu.getLatestPopupMenu())
    }
}
