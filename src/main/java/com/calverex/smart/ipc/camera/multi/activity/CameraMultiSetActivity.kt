/*
 * Shows the settings screen for the multi-camera view. It has one wake-up switch and one row that
 * opens CameraMultiSettingGuideActivity. onCreate applies the theme and layout, then builds the
 * toolbar, then binds the views. The switch reads its starting state from the "ipc_multi_wakeup"
 * preferences store under "camera_multi_wakeup_set", and each toggle writes the new value back
 * under the same key, so the choice persists across visits.
 */
package com.calverex.smart.ipc.camera.multi.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.CompoundButton.OnCheckedChangeListener
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.calverex.smart.base.utils.ThingBarUtils
import com.calverex.smart.camera.base.utils.StatusBarCompat
import com.calverex.smart.camera.utils.SharedPreferencesUtil
import com.calverex.smart.ipc.camera.ui.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uispecs.component.SwitchButton
import com.calverex.stencil.base.activity.BaseActivity

class CameraMultiSetActivity : BaseActivity() {

    private var wakeTitleTxt: TextView? = null
    private var wakeDescTxt: TextView? = null
    private var wakeSwitchBtn: SwitchButton? = null
    private var guideItem: View? = null
    private var guideTitleTxt: TextView? = null

    private var sharedPreferencesUtil: SharedPreferencesUtil? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is set before setContentView so that the inflated layout picks up
        // newCameraTheme attributes.
        setTheme(R.style.newCameraTheme)
        setContentView(R.layout.camera_activity_mutil_set)
        initToolbar()
        initView()
    }

    private fun initView() {
        wakeTitleTxt = findViewById(R.id.tv_wake_title)
        if (wakeTitleTxt != null) wakeTitleTxt?.setText(R.string.ipc_multi_view_settings_wake_up)
        wakeDescTxt = findViewById(R.id.tv_wake_desc)
        if (wakeDescTxt != null) wakeDescTxt?.setText(R.string.ipc_multi_view_settings_wake_up_hint)
        wakeSwitchBtn = findViewById(R.id.sb_switch)
        guideItem = findViewById(R.id.rl_multi_setting_guide_item)
        guideTitleTxt = findViewById(R.id.tv_guide_title)
        if (guideTitleTxt != null) guideTitleTxt?.setText(R.string.ipc_multi_preview_settings_guide)
        guideItem?.setOnClickListener {
            startActivity(Intent(this@CameraMultiSetActivity, CameraMultiSettingGuideActivity::class.java))
        }

        sharedPreferencesUtil = SharedPreferencesUtil(this, "ipc_multi_wakeup")
        // The listener is attached before the stored value is applied, so every later toggle is
        // written straight to preferences.
        wakeSwitchBtn?.setOnCheckedChangeListener(OnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            sharedPreferencesUtil?.putBooleanValue("camera_multi_wakeup_set", isChecked)

        })
        // A missing key reads as true, so wake-up stays on until the user turns it off. The `!!`
        // holds because the util was assigned just above.
        val isEnableWakeUp = sharedPreferencesUtil!!.getBooleanValue("camera_multi_wakeup_set", true)
        if (wakeSwitchBtn != null){
            // setCheckedNoEvent is used here rather than a plain setChecked when restoring the
            // saved state.
            wakeSwitchBtn?.setCheckedNoEvent(isEnableWakeUp)
        }
    }

    override fun getPageName(): String {
        return ""
    }

    override fun initToolbar() {
        // Reuses a toolbar the base class may already hold, and looks one up only when mToolBar is
        // still null.
        if (mToolBar == null) {
            mToolBar = findViewById<Toolbar>(R.id.toolbar_top_view)
        }
        setTitle(R.string.more_desc)
        val backgroundColor = ThingTheme.getB1()
        mToolBar?.setBackgroundColor(backgroundColor)
        StatusBarCompat.setStatusBarColor(this, backgroundColor)
        // The same B1 colour drives the toolbar and the status bar. Its lightness then picks the
        // navigation bar mode and the back icon: a light background gets thingsmart_back, a dark
        // one gets thingsmart_back_white for contrast.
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
