/*
 * Declares the contract for a scenes tab bar: callers read its style feature, attach a ViewPager,
 * refresh the indicator and reach the more icon. Showing and hiding tab dots default to doing
 * nothing, so implementers may leave them out.
 */
package com.calverex.smart.uibizcomponents.scenesTab

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.calverex.smart.uibizcomponents.scenesTab.bean.ThingSceneScenesTabFeatureBean
import com.calverex.smart.widget.ThingTextView

interface IThingSceneScenesTab {

    /**
     * 获取样式
     */
    fun getFeature(): ThingSceneScenesTabFeatureBean

    /**
     * 设置更多点击事件
     */
    fun setMoreOnClickListener(listener: View.OnClickListener)

    /**
     * 设置ViewPager
     */
    fun setViewPager(viewpager: ViewPager)

    /**
     * 更新Indicator的位置
     */
    fun updateIndicator()

    /**
     * Hands out the more icon view itself, so callers can reach it beyond setMoreOnClickListener.
     */
    fun obtainMoreIcon(): ThingTextView

    /**
     * 显示指定 Tab 的小圆点，默认不处理
     */
    fun showTabDot(position: Int) {
    }

    /**
     * 隐藏指定 Tab 的小圆点，默认不处理
     */
    fun hideTabDot(position: Int) {
    }
}
