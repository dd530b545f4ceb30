/*
 * Supplies the AI Plus toolbar entry: a container view hosting a view from the AI assistant
 * service, a click listener routed through the home logic service, and navigation to the AI Plus
 * page. Visibility comes from the item's data source. Opening the page raises a companion flag
 * that stays set until clearNeedFetchQuotaOnReturn is called.
 */
package com.calverex.smart.homepage.menu.item

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LifecycleOwner
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.GuideParam
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.menu.HomeMenuClickBlock
import com.calverex.smart.homepage.menu.api.IVisibleMenuItem
import com.calverex.smart.homepage.toolbar.R

class AIPlusMenuItem : SimpleMenuItem("home_menu_ai_plus"), IVisibleMenuItem {

    /**
     * Uses the data source's visible() when it is a RoleAwareVisibleDataSource; any other source,
     * or none, hides the item.
     */
    override fun defaultVisibility(): Int = (getDataSource() as? RoleAwareVisibleDataSource)?.visible() ?: View.GONE

    @SuppressLint("InflateParams")
    override fun provideView(context: Context, owner: LifecycleOwner, parent: Toolbar): View {
        val customItem: FrameLayout = LayoutInflater.from(context).inflate(
            R.layout.home_menu_container_item, parent, false
        ) as FrameLayout
        customItem.setOnClickListener(provideClickListener(context, owner))
        // -1 is MATCH_PARENT, so the service view fills the container; with no service the
        // container stays empty but is still clickable.
        serviceOf<AIAssistantEnableService>()?.getAIPlusMenuView(context)?.let {
            customItem.addView(it, FrameLayout.LayoutParams(-1, -1))
        }
        return customItem
    }

    private fun provideClickListener(context: Context, owner: LifecycleOwner): View.OnClickListener {
        return object : View.OnClickListener {

            private val service: AbsHomeCommonLogicService? by lazy {
                serviceOf<AbsHomeCommonLogicService>()
            }

            /**
             * Reading service here resolves the lazy at construction and registers a
             * HomeMenuClickBlock under name(), so onClick can execute that block by the same name;
             * each provideView call registers another block.
             */
            init {
                service?.addLogic(HomeMenuClickBlock(context, owner, name()))
            }

            override fun onClick(v: View?) {
                service?.executeBlock(name())
            }
        }
    }

    override fun canShow(): Boolean = true

    override fun index(): Int = 1

    override fun openDetailPage2(context: Context) {
        // Raised before navigation; only clearNeedFetchQuotaOnReturn lowers it again.
        needFetchQuotaOnReturnFromAIPlus = true
        // One rTid is read and shared by the click stat and the navigation call.
        val rTid = AiPlusStat.getUtmRTid()
        AiPlusStat.aiEvent("thing_ng3u5ImfWnAmN24uiYVovq3rrVV8LUk3", "card_click", rTid)
        serviceOf<AIAssistantEnableService>()?.gotoAIPlusPage(context, rTid)
    }

    override fun provideGuideParam(view: View): GuideParam? = null

    override fun resetVisibility() {
    }

    override fun stickyItem(): Boolean = false

    companion object {
        /**
         * 控制查询 Quota 是否需要在从 AIPlus 返回后执行。
         * 该标记不会在查询时自动重置，故只能使用该标记判定来源是不是
         * AIPlus。对外提供 [clearNeedFetchQuotaOnReturn] 函数，当查询
         * 结束后手动重置。
         *
         * 该值默认需要使用 AIPlus 的 MenuItem 管理
         */
        var needFetchQuotaOnReturnFromAIPlus = false
            private set

        internal fun clearNeedFetchQuotaOnReturn() {
            needFetchQuotaOnReturnFromAIPlus = false
        }
    }
}
