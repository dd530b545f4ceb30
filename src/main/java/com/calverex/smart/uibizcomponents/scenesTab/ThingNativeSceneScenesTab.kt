/*
 * A native scenes tab bar: it inflates a layout holding a ThingTabs and a more-icon text view,
 * registers theme configs for both, then sets the container background and the tab's size and
 * offsets. The init order matters: views are looked up first, then bindSubView, applyContainer and
 * applyLayout run, and only then the icon font and the tab indicator settings are applied. The
 * IThingSceneScenesTab methods forward to mTab or mMoreIcon. Tab dot calls go to the interface's
 * empty defaults, so this class shows no dots.
 */
package com.calverex.smart.uibizcomponents.scenesTab

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSONObject
import com.calverex.smart.loader.UiConfigLoader
import com.calverex.smart.native_uibizcomponents.R
import com.calverex.smart.theme.ThingTheme
import com.calverex.smart.uibizcomponents.basecontainer.annotation.SubComponent
import com.calverex.smart.uibizcomponents.external.NativeCmpBaseContainer
import com.calverex.smart.uibizcomponents.external.ReflectUtils
import com.calverex.smart.uibizcomponents.iconfonts.setIconfont
import com.calverex.smart.uibizcomponents.scenesTab.bean.ThingSceneScenesTabFeatureBean
import com.calverex.smart.uibizcomponents.utils.BaseUiComponentExtraUtils
import com.calverex.smart.uibizcomponents.utils.UIBizComponentUtils
import com.calverex.smart.utils.ThingColorUtils
import com.calverex.smart.widget.ThingTabs
import com.calverex.smart.widget.ThingTextView

class ThingNativeSceneScenesTab @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NativeCmpBaseContainer(context, attrs, defStyleAttr), IThingSceneScenesTab {

    /**
     * Runs before the init block, while mFeature is still null, so it always gets the default bean
     * with "default_iconfont".
     */
    private var mFeature: ThingSceneScenesTabFeatureBean? = getFeature()

    companion object {
        private const val TAG = "ThingSceneScenesTab"
        const val COMPONENT_NAME = "sceneSceneTab"
    }

    /**
     * The field names "mTab" and "mMoreIcon" are passed as strings to
     * ReflectUtils.getSubComponentKey in bindSubView. Renaming a field without changing those
     * strings loses its theme config.
     */
    @SubComponent(key = "A")
    private var mTab: ThingTabs? = null

    @SubComponent(key = "B")
    lateinit var mMoreIcon: ThingTextView

    init {
        val contentView = LayoutInflater.from(context).inflate(
            R.layout.thing_ui_biz_scene_tab,
            this,
            true
        )

        // With attachToRoot true, inflate returns this container, so these lookups search the
        // inflated content.
        contentView?.let {
            mTab = it.findViewById(R.id.tab)
            mMoreIcon = it.findViewById(R.id.tv_icon)
            mMoreIcon.setTextColor(ThingTheme.B1().n3)
        }

        // These steps need mTab and mMoreIcon assigned above: bindSubView themes them and
        // applyLayout looks up views from the inflated layout.
        bindSubView()
        applyContainer()
        applyLayout()
        mMoreIcon.setIconfont(
            mFeature?.getIconfontStyle(),
            context.getString(com.calverex.smart.uibizcomponents.api.R.string.tyuibiz_segement_more_IC3_N3)
        )

        // Line height and width of zero match the "0" slipper sizes in the tab theme config.
        mTab?.setIndicatorMode(3)
        mTab?.disableTabDot()
        mTab?.setIndicatorLineHeight(0)
        mTab?.setIndicatorLineWidth(0)
    }

    override fun showTabDot(position: Int) {
        // Calls the interface default, which does nothing.
        super<IThingSceneScenesTab>.showTabDot(position)
    }

    override fun hideTabDot(position: Int) {
        super<IThingSceneScenesTab>.hideTabDot(position)
    }

    override fun getComponentName(): String {
        return COMPONENT_NAME
    }

    private fun bindSubView() {
        val componentName = getComponentName()
        if (mTab == null) {
            mTab = ThingTabs(getContext())
        }
        // Null when the field has no SubComponent key; then no config is registered and no theme
        // id is set on the tab.
        val tabSubKey = ReflectUtils.getSubComponentKey(this, "mTab")
        if (tabSubKey != null) {
            val tabThemeId = BaseUiComponentExtraUtils.getAssemableThemeId(componentName, tabSubKey)
            val tabConfig = JSONObject()
            // Values are theme expressions, resolved when the tab reads the config. It is
            // registered before setThemeId, so the tab finds it.
            tabConfig["selectColor"] = "@Color(B1.N1)"
            tabConfig["selectFont"] = "T7-S"
            tabConfig["font"] = "T7-R"
            tabConfig["color"] = "@Color(B1.N3)"
            tabConfig["slipperWidth"] = "0"
            tabConfig["slipperHeight"] = "0"
            tabConfig["slipperColor"] = ""
            tabConfig["selectBackgroundColor"] = ""
            tabConfig["selectCornerRadius"] = ""
            tabConfig["itemPadding"] = "P6"
            UiConfigLoader.addConfig(tabThemeId, tabConfig)
            mTab?.setThemeId(tabThemeId)
        }
        if (mMoreIcon == null) {
            mMoreIcon = ThingTextView(getContext())
        }
        val moreIconSubKey = ReflectUtils.getSubComponentKey(this, "mMoreIcon")
        if (moreIconSubKey != null) {
            val moreIconThemeId =
                BaseUiComponentExtraUtils.getAssemableThemeId(componentName, moreIconSubKey)
            val moreIconConfig = JSONObject()
            moreIconConfig["color"] = "@Color(B1.N3)"
            moreIconConfig["font"] = "IC3"
            moreIconConfig["textAlign"] = 1
            UiConfigLoader.addConfig(moreIconThemeId, moreIconConfig)
        }
    }

    private fun applyContainer() {
        // Background uses the theme's B1 color, and zero elevation means the card draws no shadow.
        setBackgroundColor(ThingColorUtils.getColor("@Color(B1)"))
        cardElevation = 0f
    }

    private fun applyLayout() {
        // Height is the T7 text line height plus P3 above and below.
        findViewById<View>(R.id.root_content).layoutParams.height =
            UIBizComponentUtils.calculateDimenExpressionPixel("P3+T7.h+P3").toInt()

        (findViewById<View>(R.id.tab).layoutParams as ConstraintLayout.LayoutParams).marginStart =
            UIBizComponentUtils.calculateDimenExpressionPixel("P4-0.5P6").toInt()
        // 4dp in pixels; at density 3 this is 12px, and the tab moves 12px left and 12px up.
        val translationValue = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            4f,
            resources.displayMetrics
        )
        mTab?.translationX = -translationValue
        mTab?.translationY = -translationValue
    }

    /**
     * Falls back to a new default bean on each call while mFeature is null. After construction,
     * mFeature holds the bean built here.
     */
    override fun getFeature(): ThingSceneScenesTabFeatureBean {
        return mFeature ?: ThingSceneScenesTabFeatureBean().apply {
            setIconfontStyle("default_iconfont")
        }
    }

    override fun setMoreOnClickListener(listener: View.OnClickListener) {
        mMoreIcon.setOnClickListener(listener)
    }

    override fun setViewPager(viewpager: ViewPager) {
        // Does nothing if mTab is null.
        mTab?.setViewPager(viewpager)
    }

    override fun updateIndicator() {
        mTab?.updateIndicator()
    }

    override fun obtainMoreIcon(): ThingTextView {
        return mMoreIcon
    }
}
