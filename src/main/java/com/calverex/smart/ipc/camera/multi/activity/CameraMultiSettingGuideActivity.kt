/*
 * Shows a static guide screen for multi-view preview settings, with no content logic beyond its
 * layout. onCreate sets newCameraTheme before inflating, then builds the toolbar.
 */
package com.calverex.smart.ipc.camera.multi.activity

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.camera.base.utils.StatusBarCompat
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.stencil.base.activity.BaseActivity

class CameraMultiSettingGuideActivity: BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.newCameraTheme)
        setContentView(R.layout.camera_activity_multi_setting_guide)
        initToolbar()
    }

    override fun getPageName(): String {
        return ""
    }

    /**
     * The toolbar is titled with the guide string and coloured with theme B1, and the status bar
     * uses the same colour. Whether B1 is light decides the navigation bar mode and picks the dark
     * or white back icon.
     */
    override fun initToolbar() {
        if (mToolBar == null) {
            mToolBar = findViewById<Toolbar>(R.id.toolbar_top_view)
        }
        setTitle(R.string.ipc_multi_preview_settings_guide)
        val backgroundColor = ThingTheme.getB1()
        mToolBar?.setBackgroundColor(backgroundColor)
        StatusBarCompat.setStatusBarColor(this, backgroundColor)
        val isLightColor = ThingTheme.isLightColor(backgroundColor)
        ThingBarUtils.setNavBarLightMode(this, isLightColor)

        setDisplayHomeAsUpEnabled(
            if (isLightColor) com.calverex.smart.base.R.drawable.thingsmart_back else com.calverex.smart.base.R.drawable.thingsmart_back_white,
            null
        )
    }

    override fun isAdaptTheme(): Boolean {
        return false
    }
}
