/*
 * Keeps a registry of home-page menu items keyed by name and drives their data sources, visibility
 * checks, observers and toolbar views, plus the enablement and routing rules for the AI assistant,
 * AI chat and old speech entries. Items enter through registerMenuItem and get a data source only
 * if a factory was set beforehand. onContainerCreated ties cleanup and screen-size rechecks to the
 * container lifecycle, then runs the menu init block. inflateMenu turns qualifying items into
 * toolbar views sorted by index. Speech display type changes, cached in lastSpeechType, trigger
 * rechecks of the speech and AI chat items.
 */
package com.calverex.smart.homepage.menu

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.collection.ArrayMap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppService
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.ai.assistant.api.AIAssistantEnableService
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.common.ktx.resolveActivity
import com.calverex.smart.common.ktx.serviceOf
import com.calverex.smart.home.AbsPopViewService
import com.calverex.smart.home.GuidePopView
import com.calverex.smart.home.adv.api.service.AbsWholeHouseService
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService
import com.calverex.smart.homepage.api.log
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService
import com.calverex.smart.homepage.menu.api.IMenuDataSourceFactory
import com.calverex.smart.homepage.menu.api.IMenuItem
import com.calverex.smart.homepage.menu.api.IToolbarVisibleMenuItem
import com.calverex.smart.homepage.menu.api.IVisibleMenuItem
import com.calverex.smart.homepage.simple.SimpleLifecycleWrapper
import com.calverex.smart.homepage.toolbar.R
import com.calverex.smart.login.plug.api.AbsLoginPlugService
import com.calverex.smart.speech.api.AbsSpeechProtocolService
import com.calverex.smart.speech.api.bean.SpeechDisplayType
import com.calverex.smart.speech.api.listener.ISpeechDisplayTypeListener
import com.calverex.smart.thingpackconfig.PackConfig
import kotlin.comparisons.compareValues

class HomeMenuService : AbsHomeMenuService() {
    /**
     * Registry keyed by each item's name(), so a later item with the same name replaces the
     * earlier one; it is emptied when the container lifecycle is destroyed.
     */
    private val menus: ArrayMap<String,IMenuItem> by lazy {
        ArrayMap()
    }

    /**
     * Read once at construction; an empty value disables the legacy assistant entry, the pull
     * entry and mini-app routing.
     */
    private val aiAssistant_router: String =
        PackConfig.staticValueString("aiAssistant_router", "")

    private val is_aiAssistant_show_in_nav: Boolean =
        PackConfig.staticValueBoolean("is_aiAssistant_show_in_nav", false)

    private val is_aiAssistant_show_in_deeppull: Boolean =
        PackConfig.staticValueBoolean("is_aiAssistant_show_in_deeppull", false)

    /**
     * Set through setMenuDataSourceFactory and nulled on container destroy; only items registered
     * while it is set receive a data source.
     */
    private var factory: IMenuDataSourceFactory? = null

    /**
     * Cached display type behind isAiChatEnabled and isOldSpeechEnabled, seeded from the speech
     * service cache and updated by its listener; stays None when no speech service is found.
     */
    private var lastSpeechType = SpeechDisplayType.SpeechDisplayTypeNone

    init {
        serviceOf<AbsSpeechProtocolService>()?.apply {
            lastSpeechType = this.currentSpeechDisplayTypeFromCache()
            this.addListener(object : ISpeechDisplayTypeListener {
                override fun displayTypeDidChanged(type: SpeechDisplayType) {
                    lastSpeechType = type
                    dispatchSpeechTypeChanged()
                }
            })
        }
    }

    /**
     * The data source is attached before the item becomes reachable through the map; a null data
     * source from the factory leaves the item unchanged.
     */
    override fun registerMenuItem(item: IMenuItem) {
        // 如果已设置工厂，可以根据需要为菜单项设置数据源
        factory?.let { factory ->
            val dataSource = factory.getDataSource(item.name())
            if (dataSource != null) {
                item.setDataSource(dataSource)
            }
        }

        menus[item.name()] = item
        L.i("HomeMenuService", "Registered menu item: ${item.name()}, total items: ${menus.size}")
    }

    override fun onContainerCreated(context: Context, lifecycleOwner: LifecycleOwner) {
        L.d("HomeMenuService", "onContainerCreated, menus size: ${menus.size}")

        // 注册生命周期回调，在容器销毁时清理资源
        val lifecycleWrap = object : SimpleLifecycleWrapper(), ISafeSizeScreenOnChangeListener {
            // Registers for safe-size changes on create; the matching unregister in onDestroy
            // bounds the listener to the container's lifetime.
            override fun onCreate(owner: LifecycleOwner) {
                super.onCreate(owner)
                LargeScreen.registerSafeSizeOnChange(this)
            }

            // After this, items must be registered again for a new container, and the pop-view
            // service is torn down too.
            override fun onDestroy(owner: LifecycleOwner) {
                L.d("HomeMenuService", "onDestroy, clear menus")
                factory = null
                menus.clear()
                LargeScreen.unregisterSafeSizeOnChange(this)
                serviceOf<AbsPopViewService>()?.onDestroy()
            }

            // The special name makes checkMenuVisibilityV2 walk every enabled registered item.
            override fun onSafeSizeScreenChange(targetSize: IntArray, oldSize: IntArray) {
                // 尺寸变化时重新检查所有菜单的可见性
                checkMenuVisibilityV2(arrayOf("home_menu_all"))
            }
        }

        // AndroidX lifecycle brings a newly added observer up to the owner's current state, so
        // onCreate still fires if the owner is already created.
        lifecycleOwner.lifecycle.addObserver(lifecycleWrap)

        // 执行菜单初始化block
        serviceOf<AbsHomeCommonLogicService>()?.apply {
            // The init block is added before executeBlockEx runs "homepage_menu_init" for this
            // owner; nothing happens when the common logic service is absent.
            addLogic(HomeMenuInitialBlock(lifecycleOwner))
            executeBlockEx("homepage_menu_init",lifecycleOwner)
        }
    }

    override fun checkSpeech() {
        // Passes the cached display type to the speech service's check; a no-op when that service
        // is absent.
        serviceOf<AbsSpeechProtocolService>()?.checkSpeechDisplayTypeWithCompletion(lastSpeechType)
    }

    /**
     * NG mode forces true; otherwise both the nav flag and a non-empty router are needed, e.g.
     * flag true with an empty router gives false.
     */
    override fun isAiAssistantEnabled(): Boolean {
        return if (isNewAIAssistantNGEnable()){
            log("HomeMenuService", "isAiAssistantEnabled: true, NewAIAssistantEnable")
            return true
        } else {
            val isEnable = is_aiAssistant_show_in_nav && !TextUtils.isEmpty(aiAssistant_router)
            log("HomeMenuService", "isAiAssistantEnabled: $isEnable")
            return isEnable
        }
    }

    /**
     * Enabled new assistant hides the pull entry; otherwise it needs the deep-pull flag and a
     * non-empty router.
     */
    override fun isAiAssistantPullEnabled(): Boolean {
        val isNewAIAssistantEnable = isNewAIAssistantEnable()

        if (isNewAIAssistantEnable) {
            return false
        }

        return is_aiAssistant_show_in_deeppull && !TextUtils.isEmpty(aiAssistant_router)
    }

    /**
     * Enabled new assistant wins; otherwise only the GPT display type enables chat.
     */
    override fun isAiChatEnabled(): Boolean {
        val isNewAIAssistantEnable = isNewAIAssistantEnable()

        if (isNewAIAssistantEnable) {
            return true
        }

       return lastSpeechType == SpeechDisplayType.SpeechDisplayTypeGPT
    }

    /**
     * NG mode disables the old speech entry; otherwise only the Old display type enables it.
     */
    override fun isOldSpeechEnabled(): Boolean {
        val isNewAIAssistantNG = isNewAIAssistantNGEnable()

        if (isNewAIAssistantNG) {
            return false
        }

        return lastSpeechType == SpeechDisplayType.SpeechDisplayTypeOld
    }

    override fun isAiShowInNav(): Boolean {
       return is_aiAssistant_show_in_nav
    }

    /**
     * Either assistant mode disables pull, NG checked first; unlike isAiAssistantPullEnabled, no
     * router is required.
     */
    override fun isAiPullEnabled(): Boolean {

        if (isNewAIAssistantNGEnable()){
            return false
        }

        if (isNewAIAssistantEnable()) {
            return false
        }

        return is_aiAssistant_show_in_deeppull
    }

    /**
     * Looked up once at construction; when absent, both assistant-mode checks report false.
     */
    private val aiAssistantService: AIAssistantEnableService? =
        MicroContext.findServiceByInterface(AIAssistantEnableService::class.java.name)

    /**
     * In NG mode there are three destinations: temporary users go to completing their profile,
     * others to the assistant page when the new assistant is also enabled, else to the experience
     * page. Outside NG mode the configured mini-app opens only when the route is non-empty and the
     * context resolves to an activity.
     */
    override fun routeToAiAssistant(context: Context) {
        if (isNewAIAssistantNGEnable()){
            if (isTemporaryUser()){
                gotoCompleteUserInfoViewController(context)
            } else if (isNewAIAssistantEnable()) {
                aiAssistantService?.goToAIAssistantPage(0)
            } else {
                aiAssistantService?.goToAIExperiencePage(context)
            }
            return
        }

        val service = MicroContext.getServiceManager().findServiceByInterface(AbsMiniAppService::class.java.name) as AbsMiniAppService
        if (!TextUtils.isEmpty(aiAssistant_router)) {
            val activity: Activity? = context.resolveActivity()
            if (activity != null) {
                // The last argument is an android.resource URI for the default assistant icon,
                // built from the app package name and the drawable id.
                service.openMiniAppWithAnimationType(activity, aiAssistant_router, 1, Uri.parse("android.resource://" + MicroContext.getApplication().packageName + "/" + R.drawable.ai_assistant_icon_default).toString())
            }
        }
    }

    /**
     * False when the login service is missing.
     */
    private fun isTemporaryUser(): Boolean{
       return MicroContext.getServiceManager()
            .findServiceByInterface<AbsLoginPlugService>(AbsLoginPlugService::class.java.name)
            ?.isTemporaryUser() ?: false
    }

    private fun gotoCompleteUserInfoViewController(context: Context){
        serviceOf<AbsLoginPlugService>()
            ?.gotoCompleteUserInfoViewController(context)
    }

    override fun routeToAiChat(context: Context) {
        serviceOf<AbsSpeechProtocolService>()
            ?.openAISpeechUIWithParams(context, mapOf("from" to "home"))
    }

    override fun routeToOldSpeech(context: Context) {
        serviceOf<AbsSpeechProtocolService>()
            ?.openOldSpeechUIWithParams(context, null)
    }

    /**
     * Outside NG mode, a drawable named ai_assistant_icon in the app package wins; getIdentifier
     * returns 0 when none exists, which falls back to the bundled default.
     */
    override fun getAiAssistantImg(): Int {
        if (isNewAIAssistantNGEnable()){
            log("HomeMenuService", "getAiAssistantImg: ic_new_ai_menu")
            return R.drawable.ic_new_ai_menu
        }

        val imgId: Int = MicroContext.getApplication().resources
                .getIdentifier("ai_assistant_icon", "drawable", MicroContext.getApplication().packageName)

        log("HomeMenuService", "getAiAssistantImg:$imgId")

        return if (imgId == 0) R.drawable.ai_assistant_icon_default else imgId
    }

    /**
     * Runs on every speech display type change and rechecks only these two items by name.
     */
    private fun dispatchSpeechTypeChanged(){
        checkMenuVisibility(arrayOf("home_menu_speech","home_menu_ai_chat"))
    }

    override fun setMenuDataSourceFactory(factory: IMenuDataSourceFactory) {
        this.factory = factory
    }

    /**
     * If names contains "home_menu_all", every enabled item is checked and the other names are
     * ignored. Otherwise unknown names are skipped and disabled items are not rechecked. The
     * bundle goes unchanged to each item.
     */
    override fun checkMenuVisibility(names: Array<String>, bundle: Bundle?) {
        if (names.contains("home_menu_all")) {
            menus.forEach{
                val menu = it.value
                if (menu.isEnabled) {
                    menu.checkVisibility(bundle)
                }
            }
        } else {
            names.forEach { name ->
                val menu = menus[name]
                if (menu != null) {
                    L.d("HomeMenuService", "Checking visibility for menu item: ${menu.name()}")
                    if (menu.isEnabled) {
                        menu.checkVisibility(bundle)
                    }
                }
            }
        }
    }

    /**
     * Same selection rules as checkMenuVisibility, but calls each item's checkVisibilityV2; the
     * screen-size listener uses this path.
     */
    override fun checkMenuVisibilityV2(names: Array<String>, bundle: Bundle?) {
        if (names.contains("home_menu_all")) {
            menus.forEach{
                val menu = it.value
                if (menu.isEnabled) {
                    menu.checkVisibilityV2(bundle)
                }
            }
        } else {
            names.forEach { name ->
                val menu = menus[name]
                if (menu != null) {
                    L.d("HomeMenuService", "checkMenuVisibilityV2 Checking visibility for menu item: ${menu.name()}")
                    if (menu.isEnabled) {
                        menu.checkVisibilityV2(bundle)
                    }
                }
            }
        }
    }

    /**
     * False for an unregistered name, otherwise whatever the item's able2Show() returns.
     */
    override fun getMenuItemVisibility(name: String): Boolean {
        val menu = menus[name]
        val visible = menu?.able2Show() ?: false
        L.d("HomeMenuService", "getMenuItemVisibility($name) = $visible")
        return visible
    }

    /**
     * Does nothing when no item is registered under the name; removeObserver and gotoMenuDetail
     * behave the same way.
     */
    override fun observe(name: String, lifecycleOwner: LifecycleOwner?, observer: Observer<Boolean>) {
        menus[name]?.observe(lifecycleOwner, observer)
    }

    override fun gotoMenuDetail(context: Context, name: String) {
        menus[name]?.apply {
            openDetailPage(context)
        }
    }

    /**
     * Only non-sticky IVisibleMenuItem items have their visibility reset; all others keep their
     * current state.
     */
    override fun resetMenus() {
        menus.forEach {
            val menuItem = it.value
            if (menuItem is IVisibleMenuItem){
                if (!menuItem.stickyItem()) {
                    menuItem.resetVisibility()
                }
            }
        }
    }

    /**
     * Views are built only for enabled IVisibleMenuItem items whose canShow() is true and, for
     * toolbar-bound items, whose toolbarName() equals the toolbar's String tag (empty when the tag
     * is not a String). Each view stores its item under home_menu_view_index for the sort, starts
     * at the item's default visibility and gets an observer tied to lifecycleOwner.
     */
    override fun inflateMenu(context: Context, lifecycleOwner: LifecycleOwner, toolbar: Toolbar) {
        val views = mutableListOf<View>()
        val toolbarId = toolbar.id
        val toolbarTag = toolbar.tag
        val itemKeys = menus.keys
        L.d("HomeMenuService", "Inflating menu for toolbar: $toolbarId, tag: $toolbarTag, menus: ${itemKeys.joinToString(", ")}")

        menus.forEach {
            val item = it.value
            val tag = if(toolbar.tag is String) toolbar.tag as String else ""
            val visibleToolbarValue = if (item is IToolbarVisibleMenuItem) item.toolbarName() == tag else true
            if (item.isEnabled && item is IVisibleMenuItem && item.canShow() && visibleToolbarValue) {
                val view = item.provideView(context, lifecycleOwner, toolbar)
                view.setTag(R.id.home_menu_view_index, item)
                view.visibility = item.defaultVisibility()
                item.observe(lifecycleOwner, createObserver(view, item,lifecycleOwner))
                
                // Guide pop-ups are queued only for views visible at inflation; the assistant item
                // gets one whenever it provides guide params, others only when whole-house is not
                // supported.
                if (view.visibility == View.VISIBLE) {
                    // 添加弹窗
                    val isWholeHouse = serviceOf<AbsWholeHouseService>()?.isSupportWholeHouse() ?: false
                    if (item.name() == "home_menu_ai_assistant") {
                        item.provideGuideParam(view)?.apply {
                            serviceOf<AbsPopViewService>()?.addPopView(GuidePopView(this))
                        }
                    }
                    if (!isWholeHouse && item.name() != "home_menu_ai_assistant") {
                        item.provideGuideParam(view)?.apply {
                            serviceOf<AbsPopViewService>()?.addPopView(GuidePopView(this))
                        }
                    }
                }
                views.add(view)
            } else {
                L.w("HomeMenuService", "Menu item ${item.name()} is not enabled or visible in toolbar $tag")
            }
        }

        // 根据index对视图进行排序，index越大越靠近右边
        if (views.size > 1) {
            // Ascending by index(), so items with indices 3, 1, 2 are added as 1, 2, 3; the sort
            // is skipped for zero or one view.
            views.sortWith(Comparator { o1, o2 ->
                val index1 = (o1.getTag(R.id.home_menu_view_index)as IVisibleMenuItem).index()
                val index2 = (o2.getTag(R.id.home_menu_view_index) as IVisibleMenuItem).index()
                compareValues(index1, index2)
            })
        }

        // Views are attached only after sorting, so the toolbar's child order follows index.
        views.forEach {
            toolbar.addView(it)
        }
    }

    override fun removeObserver(name: String, observer: Observer<Boolean>) {
        menus[name]?.removeObserver(observer)
    }

    /**
     * Each inflated view gets its own EntryObserve bound to that view, item and owner.
     */
    private fun createObserver(view: View, item: IVisibleMenuItem, lifecycleOwner: LifecycleOwner) : Observer<Boolean> {
        return EntryObserve(view, item, lifecycleOwner)
    }

    /**
     * Both flags default to false when the assistant service is missing.
     */
    private fun isNewAIAssistantNGEnable() = aiAssistantService?.enableNGAssistant() ?: false
    private fun isNewAIAssistantEnable() = aiAssistantService?.enableAssistant() ?: false
}
