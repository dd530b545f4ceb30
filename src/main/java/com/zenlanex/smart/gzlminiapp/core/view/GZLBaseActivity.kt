/*
 * Runs the shared lifecycle of a mini-app page screen. It reads the mini app id, extra id and page
 * id from the intent, looks up the mini app instance from GZLMiniAppManager, and passes Android
 * callbacks (resume, back, results, permissions, configuration changes, destroy) on to that
 * instance. onCreate can finish at once when the cached app is closing, or when this page was
 * already navigated back while cached; otherwise it subscribes to page-finish and close events on
 * ThingLiveBus so all pages of one mini app can be finished together. Back goes through the
 * hold-time check, then JS handlers, then either closeApp or back. hasBackCalled tells onDestroy
 * that this teardown has already run. Frame-rate monitoring starts when the parent view model
 * reports render finish and stops in onStop.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Size
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.page.IMiniAppPageOrientation
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.booth.GZLBoothManager
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseModel
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppCloseModel
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPageFinishEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPageFinishModel
import com.zenlanex.smart.gzlminiapp.core.experience.GZLExperienceManager
import com.zenlanex.smart.gzlminiapp.core.experience.GZLFPSMonitor
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppReleaseRule
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.track.GZLMiniAppTrackUtils
import com.zenlanex.smart.gzlminiapp.core.utils.DPUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.PageAnimUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.GZLPageStatus
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.ParentViewModel
import com.zenlanex.smart.gzlminiapp.performance.PerformanceWindowManager
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType
import com.calverex.android.eventbus.ThingLiveBus
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Subclasses supply the current fragment; pull-down refresh requests go to scrollManagerImp, and
 * orientation requests go to the activity and to parentVM.
 */
abstract class GZLBaseActivity : GZLBaseActivityZero() , IUniScrollManagerSpec,
    IMiniAppPageOrientation, GZLFPSMonitor.FPSCallback, Loggable {
    var navigationBarImp: NavigationBarProtocol? = null
    /**
     * Target of startPullDownRefresh and stopPullDownRefresh; while it is null those calls do
     * nothing.
     */
    var scrollManagerImp: IUniScrollManagerSpec? = null
    /**
     * Set from the intent in onCreate; it chooses which route callback sendRouterChangeEvent
     * fires, and null or empty means none.
     */
    var routerEventName: String? = ""
    /**
     * Set in onCreate only after the cache checks pass, so it stays null if onCreate finished
     * early; isFirstPageInHoldTime measures elapsed time from it.
     */
    private var startTime: Long? = null
    protected var miniAppId: String? = null
    protected var extraId: String? = null
    protected var pageConfig: MiniAppPageConfig? = null
    /**
     * One-shot guard: the first closeApp call flips it, and later calls on the same activity only
     * log.
     */
    private val appClosed = AtomicBoolean(false)

    /**
     * 是否是从小程序缓存打开
     */
    var isOpenByCache = false

    /**
     * Set by onBackPressed before closeApp or back runs, so onDestroy skips its own first-page
     * close logic.
     */
    private var hasBackCalled = false

    /**
     * Main-looper handler used to delay destroying the diff layer page by 300 ms.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Flipped after the first sendRouterChangeEvent call, so the route event is sent at most once
     * per activity.
     */
    var isSendRouteEvent = false

    var isFirstIn = false

    /**
     * Makes showBoothView run its body only once.
     */
    private var isPageShowed = false

    abstract fun getCurrentFragment(): GZLInnerFragment?

    private val fpsMonitor by lazy { GZLFPSMonitor(this) }

    /**
     * Picks the entry animation from the "pageAnim" extra; a missing or unknown key makes no
     * animation call. devType falls back to 1, and animationType 1 selects the gradient variant
     * over the device-specific open animation.
     */
    private fun setPageAnim() {
        val devType = intent?.getIntExtra("devType", 1)
        val pageAnim = intent.getStringExtra("pageAnim")
        when (pageAnim) {
            AnimType.openMiniApp.key -> {
                val animationType = intent.getIntExtra("animationType", 0)
                // 1 表示渐变动画
                if (1 == animationType) {
                    PageAnimUtil.openMiniAppByGradient(this)
                } else {
                    val openMiniAppByNTMAni: String? = miniApp?.getOpenMiniAppByNTMAni()
                    PageAnimUtil.openMiniApp(this, devType, openMiniAppByNTMAni)
                }
            }

            AnimType.reLaunch.key -> PageAnimUtil.reLaunchMiniApp(this)
            AnimType.navigatorTo.key, AnimType.halfOpenFromRight.key -> PageAnimUtil.navigatorTo(this)
            AnimType.halfOpenFromBottom.key -> PageAnimUtil.openMiniAppByBottom(this)
        }
    }

    /**
     * Activity-scoped view model; it holds the page status that starts FPS monitoring and the
     * orientation value published on configuration changes.
     */
    open val parentVM: ParentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        miniAppId = intent.getStringExtra("miniAppId")
        extraId = intent.getStringExtra("extraId")
        val pageId = intent.getStringExtra("pageId")
        // miniApp must be set before setPageAnim, which reads the open animation from it.
        miniApp =
            GZLMiniAppManager.getInstance()
                .getMiniApp(miniAppId, extraId)


        setPageAnim()
        super.onCreate(savedInstanceState)
        // Sent before the cache checks, so the loading page is closed even when this activity
        // finishes straight away.
        ThingLiveBus.of(LoadingPageCloseEvent::class.java)
            .onEvent().send(LoadingPageCloseModel(miniAppId, extraId))
        isOpenByCache = intent.getBooleanExtra("miniappCacheOpenTag", false)
        // When a cached app was opened and is already closing, the cached app is told this page
        // went back and the activity finishes before any observer is registered or startTime is
        // set.
        if (isOpenByCache && MiniAppCacheUtil.startCloseMiniApp) {
            if (isEnabled(LogType.W)) {
                logW("Finish activity in onCreate: miniapp is going to cache")
            }
            // 小程序从缓存打开, 再在页面执行过程中进入后台
            MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)
                ?.apply {
                    navigatorBack(this@GZLBaseActivity, pageId)
                }
            finish()
            return
        } else if (MiniAppCacheUtil.navigatorBackToPageIds != null && !MiniAppCacheUtil.navigatorBackToPageIds!!.contains(pageId)) {
            if (isEnabled(LogType.W)) {
                logW("Finish activity in onCreate: page ($pageId) is already navigate back when in cache, navigatorBackToPageIds=${MiniAppCacheUtil.navigatorBackToPageIds?.joinToString()}")
            }
            // 页面在小程序缓存期间被导航回去了
            MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)
                ?.apply {
                    navigatorBack(this@GZLBaseActivity, pageId)
                }
            finish()
            return
        } else {
            MiniAppCacheUtil.navigatorBackToPageIds = null
        }

        startTime = System.currentTimeMillis()
        isFirstIn = intent.getBooleanExtra("isFirstIn", false)
        routerEventName = intent.getStringExtra("routerEventName")
        GZLConstantEnv.getInstance().initSafeInsets(this)
        // Lifecycle-bound observer. Another page posts this event to finish sibling pages, and
        // exceptActivityCode matched against hashCode lets the sender skip itself. An empty
        // extraId matches any deviceId.
        ThingLiveBus.of(MiniAppPageFinishEvent::class.java)
            .onEvent()
            .observe(this) { event: MiniAppPageFinishModel ->
                // 同一个activity收到MiniAppPageFinishEvent不需要执行finish
                if (event.exceptActivityCode == hashCode()) {
                    return@observe
                }
                if (!TextUtils.equals(miniAppId, event.miniAppId)) {
                    return@observe
                }
                if (TextUtils.isEmpty(extraId) || TextUtils.equals(
                        extraId,
                        event.deviceId
                    )
                ) {
                    if (this@GZLBaseActivity.isFinishing) {
                        return@observe
                    }
                    finish()
                }
            }
        // observeForever is not tied to the lifecycle, so onDestroy removes closeObserve; because
        // that property is lazy, the same instance is added and removed.
        ThingLiveBus.of(MiniAppCloseEvent::class.java)
            .onEvent()
            .observeForever(closeObserve)
        supportActionBar?.hide()
        miniApp?.setCurrentActivity(this)
        // 确保为白天模式，不跟随系统主题变化
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Turns off system forced dark rendering on API 29 and above, so pages keep the light
            // theme.
            window.decorView.isForceDarkAllowed = false
        }

        //开启性能窗口
        PerformanceWindowManager.openPerformanceWindow(this)

        // 在页面渲染完成后启动FPS监控
        parentVM.pageStatus.observe(this) { pageStatus ->
            if (pageStatus == GZLPageStatus.PAGE_RENDER_FINISH) {
                // First access here creates the lazy monitor; onStop stops it, and only this
                // observer starts it.
                fpsMonitor.start()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // 停止FPS监控
        fpsMonitor.stop()
    }

    fun sendRouterChangeEvent() {
        // 只发送一次
        if (isSendRouteEvent || TextUtils.isEmpty(routerEventName)) {
            return
        }
        val pageId = intent?.getStringExtra("pageId")
        val brandPath = intent?.getStringExtra("pagePath")
        // For "onNavigateTo" with isFirstIn true, nothing is sent but the flag is still set; an
        // unrecognised name likewise only sets the flag.
        if (TextUtils.equals(routerEventName, "onNavigateTo")) {
            // 第一次进入小程序不需要执行
            if (!isFirstIn) {
                // 如果是Function的页面路由，需要等FunctionJS加载完成之后再执行
                if (GZLFunctionalUtils.isFunctionPageRoute(brandPath)) {
                    // Function-page routes wait until the function logic JS has loaded before
                    // onNavigateTo runs.
                    miniApp?.addFunctionLogicJSLoadedListener {
                        miniApp?.onNavigateTo(pageId, brandPath, pageType)
                    }
                } else {
                    miniApp?.onNavigateTo(pageId, brandPath, pageType)
                }
            }
        } else if (TextUtils.equals(routerEventName, "onRedirectTo")) {
            miniApp?.onRedirectTo(pageId, brandPath, pageType)
        } else if (TextUtils.equals(routerEventName, "onReLaunch")) {
            // The relaunch callback gets no pageType, unlike navigate and redirect.
            miniApp?.onReLaunch(pageId, brandPath)
        }
        isSendRouteEvent = true
    }

    override fun onResume() {
        // Looked up again on every resume, so this page talks to whatever instance the manager
        // holds for these ids at that moment.
        miniApp =
            GZLMiniAppManager.getInstance()
                .getMiniApp(miniAppId, extraId)

        miniApp?.setCurrentActivity(this)
        miniApp?.onActivityResume(this)
        super.onResume()
    }

    /**
     * Finishes this page when a close event names the same miniAppId; an empty extraId matches any
     * extraId in the event, and a page that is already finishing is left alone.
     */
    private val closeObserve: Observer<MiniAppCloseModel> by lazy {
        Observer<MiniAppCloseModel> { model ->
            if (isEnabled(LogType.I)) {
                logI("Received close event: current=($miniAppId, $extraId), target=(${model?.miniAppId}, ${model?.extraId})")
            }
            if (miniAppId == model?.miniAppId) {
                if (TextUtils.isEmpty(extraId) || TextUtils.equals(
                        extraId,
                        model?.extraId
                    )
                ) {
                    if (this@GZLBaseActivity.isFinishing) {
                        return@Observer
                    }
                    finish()
                    return@Observer
                }
            }
        }
    }

    override fun onBackPressed() {
        // Back is ignored while the first page is still loading within its hold time.
        if (isFirstPageInHoldTime()) {
            if (isEnabled(LogType.D)) {
                logD("Ignore onBackPressed")
            }
            return
        }
        // 用户点击后退，清除缓存期间的导航返回记录
        MiniAppCacheUtil.navigatorBackToPageIds = null
        // JS handlers get the first chance; if one consumes the event, hasBackCalled stays false
        // and nothing is closed.
        if (isBackEventHandler()) {
            return
        }
        hasBackCalled = true
        // For type 0 apps, a cached instance decides by its own first-page record; a tab page is
        // checked through its first pageIds entry. The return inside apply skips the stack check
        // below.
        if (miniApp?.getMiniAppType() == 0) {
            MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)
                ?.apply {
                    if (this@GZLBaseActivity is GZLActivity && isFirstPage(this@GZLBaseActivity.getPageId() ?: "")) {
                        closeApp()
                    } else if (this@GZLBaseActivity is GZLTabActivity) {
                        if (pageIds.size > 0 && isFirstPage(pageIds[0])) {
                            closeApp()
                        } else {
                            back()
                        }
                    } else {
                        back()
                    }
                    return
                }

            // Without a cache entry, the page stack decides whether this is the first page, which
            // closes the whole app, or an inner page, which just goes back.
            val stack = MiniAppStackUtil.instance(miniAppId, extraId)
            if (stack.isFirstPage(this)) {
                closeApp()
            } else {
                back()
            }

            return
        }
        // Other mini app types always go back one page.
        back()
    }

    /**
     * 判断第一页是否在保护时间内
     * return false 不在保护时间内，执行后退逻辑，true 在保护时间内，不执行后退逻辑
     */
    fun isFirstPageInHoldTime(): Boolean {
        val miniApp = miniApp
        // 判断第一页是否在保护时间内
        if (miniApp != null && !miniApp.isFirstPageLoaded()) {
            if (startTime != null && startTime!! > 0) {
                val currentTimeMillis = System.currentTimeMillis()
                val datetime = currentTimeMillis.minus(startTime!!)
                val pageHoldTime = GZLMiniAppReleaseRule.getHomePageHoldTime(2000L)
                if (datetime < pageHoldTime!!) {
                    return true
                }
            }
        }
        return false
    }

    private fun back() {
        if (isEnabled(LogType.I)) {
            logI("***** back() *****")
        }
        // Runs the platform back first, then notifies the mini app, plays the exit animation and
        // cleans up.
        super.onBackPressed()

        // 生命周期注入
        if (miniApp?.getPageLoadState(intent?.getStringExtra("pagePath")) == true) {
            miniApp?.onNavigateBack(1)
            miniApp?.setPageLoadState(
                intent?.getStringExtra("pagePath"),
                false
            )
        }

        //如果前面页面是半开页的话这里需要判断是否是半开页，进行关闭页面的动画
        val manager = miniApp?.getHalfPageManager()
        // Animation priority: closing back to a half page from the manager, then this page being a
        // half page, then the gradient when animationType is 1, then the side slide.
        if (manager != null && manager.isLastPageHalf()) {
            //半开页关闭动画
            PageAnimUtil.navigatorBack(this);
        }
        // 半开页关闭动画
        else if (pageType != null && pageType == "half") {
            PageAnimUtil.closeHalfPageAni(this)
        } else {
            // 优先进行渐变动画的执行
            val animationType = intent.getIntExtra("animationType", 0)
            if (1 == animationType) {
                PageAnimUtil.openMiniAppByGradient(this)
            } else {
                //其他页面一定是侧滑动画
                PageAnimUtil.navigatorBack(this)
            }
        }

        // 小程序退到后台进栈
        val cachedMiniApp = MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)
        // Tells the cached copy of the app that this page left, keeping its page record in step.
        cachedMiniApp?.navigatorBack(this)

        // 延迟一秒后去队列里面删除render
        if (this is GZLActivity) {
            // The render view of a GZLActivity is removed from the queue one second later.
            this.miniApp?.deleteRenderViewDelay(this.getPageId(), 1000)
        }
        destroyDiffViews() // 销毁差异层View

        // Pops this activity from the per-app stack last, after the animation and cleanup calls.
        MiniAppStackUtil.instance(miniAppId, extraId).pop(this)
    }

    open fun isBackEventHandler(): Boolean {
        // Asks every fragment that is a GZLBaseFragment and has entered; the first one that
        // reports handling fires onBackEvent with its page id and stops the loop.
        val fragments = supportFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment is GZLBaseFragment) {
                if (fragment.isFragmentEnter && fragment.isBackEventHandler() == true) {
                    miniApp?.onBackEvent(fragment.getPageId())
                    if (isEnabled(LogType.I)) {
                        logI("onBackPressed event is handled by JS")
                    }
                    return true
                }
            }
        }
        return false
    }

    internal fun closeApp() {
        // compareAndSet makes the exit run once even if back and onDestroy both reach here.
        if (!appClosed.compareAndSet(false, true)) {
            if (isEnabled(LogType.W)) {
                logW("closeApp() is called multiple times, ignore")
            }
            return
        }

        if (isEnabled(LogType.I)) {
            logI("***** closeApp() *****")
        }
        // Exits the app's page stack, then plays the close animation with the device type, open
        // animation and animationType taken from the app's extra bundle (0 when absent).
        MiniAppStackUtil.instance(miniAppId, extraId).exitMiniApp()
        // 采用同一中方法解决退出动画
        PageAnimUtil.closeMiniApp(
            this,
            miniApp?.getDevType(),
            miniApp?.getOpenMiniAppByNTMAni(),
            miniApp?.getExtraBundle()?.getInt("animationType", 0) ?: 0
        )

        miniApp?.apply {
            // A close before the first page loaded is tracked as a close before draw.
            if (!isFirstPageLoaded()) {
                GZLMiniAppTrackUtils.miniAppCloseBeforeDraw(this@GZLBaseActivity.miniAppId)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded after super, so fragments see results before the mini app does.
        miniApp?.onActivityResult(this, requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        miniApp?.onRequestPermissionsResult(this, requestCode, permissions, grantResults)
    }

    /**
     * pull down refresh
     *
     * @param miniAppId
     */
    override fun startPullDownRefresh(miniAppId: String?) {
        // runOnUiThread runs immediately when already on the main thread and posts otherwise, so
        // callers on any thread reach the scroll manager safely.
        runOnUiThread { scrollManagerImp?.startPullDownRefresh(miniAppId) }
    }

    override fun stopPullDownRefresh(miniAppId: String?) {
        runOnUiThread { scrollManagerImp?.stopPullDownRefresh(miniAppId) }
    }

    override fun isCurrentMiniAppFragment(miniAppId: String?): Boolean {
        // Passes a null extraId; the two-argument form here always returns false unless a subclass
        // overrides it.
        return isCurrentMiniAppFragment(miniAppId, null)
    }

    override fun isCurrentMiniAppFragment(miniAppId: String?, extraId: String?): Boolean {
        return false
    }

    fun showBoothView() {
        // Marks the app opened and shows the booth view on the main thread only on the first call;
        // layoutContainer is cast to ViewGroup.
        if (isPageShowed) return
        isPageShowed = true
        miniApp?.setOpened(true)
        ThreadPoolManager.runOnMainThread {
            GZLBoothManager.showBoothView(
                this,
                layoutContainer as ViewGroup,
                miniApp
            )
        }
    }

    fun getWebViewSize(): Size? {
        // Null when there is no current fragment.
        return getCurrentFragment()?.getWebViewSize()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        //如果屏幕方向变了就发布出去
        val orientation = parentVM.getOrientation()?.value ?: 1
        super.onConfigurationChanged(newConfig)
        // The new value is published only on a real change, while the JS event is always sent, 10
        // ms later.
        if (orientation != newConfig.orientation) {
            parentVM.getOrientation()?.setValue(newConfig.orientation)
        }
        ThreadPoolManager.runOnMainThreadDelayed({ sendOrientationChangeEvent(newConfig) }, 10)
    }

    /**
     * Null and unrecognised strings map to portrait, and both "auto" and "auto_reverse" map to
     * unspecified.
     */
    private fun getOrientationByString(str : String?) :Int{
       if(str == null) return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        return when (str) {
            "auto" ->{
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            "auto_reverse" ->{
                ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            }
            "landscape" ->{
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            }

            "landscape_reverse" -> {
                // 反向横屏
                ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
            }
            else ->{
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            }
        }
    }

    private fun sendOrientationChangeEvent(newConfig: Configuration?) {
        // Only ORIENTATION_PORTRAIT gives "portrait"; any other value, or a null configuration, is
        // reported as "landscape".
        val changeOrientation = if(newConfig != null && newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) "portrait" else "landscape"
        val paramsMap = HashMap<String, Int>()
        val wh = GZLMiniAppUtil.getScreenWHDp(this)
        val fragment = getCurrentFragment()
        //获取屏幕分辨率
        if (wh != null) {
            paramsMap["screenWidth"] = wh[0]
            paramsMap["screenHeight"] = wh[1]

            // The status bar, navigation bar and tab bar heights are converted to dp so they can
            // be subtracted from the screen size in dp.
            val statusHeight = DPUtils.px2dip(this, StatusBarUtil.getStatusBarHeight(this))
            val navStyle = fragment?.pageViewModel?.pageConfig?.value?.navigationStyle
            val navHeight =
                if (TextUtils.equals(navStyle, "custom")) 0 else DPUtils.px2dip(
                    this,
                    resources.getDimensionPixelSize(R.dimen.mini_app_navbar_height)
                )
            val tabBarHeight =
                if (this !is GZLTabActivity) 0 else DPUtils.px2dip(
                    this,
                    resources.getDimensionPixelSize(R.dimen.mini_app_tabbar_height)
                )
            paramsMap["windowWidth"] = wh[0]
            // Example: a screen 800 dp tall with a 24 dp status bar, a 44 dp navigation bar and a
            // 50 dp tab bar gives a window height of 682; the window width equals the screen
            // width.
            paramsMap["windowHeight"] = wh[1] - statusHeight - navHeight - tabBarHeight
        }
        miniApp?.onOrientationChange(changeOrientation, fragment?.pageViewModel?.pageId, paramsMap)
        // The web view page receives the raw screen width and height rather than the window
        // values.
        fragment?.webViewPage?.onOrientationChange(changeOrientation,wh!![0],wh[1] )
    }

    override fun setPageOrientation(pageOrientation: String?) {
        // Pads and split screens keep their own orientation, and half pages on API 26 are skipped.
        if(GZLPadUtil.isPadOrSplit()) return
        if (this is GZLHalfPageActivity && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            return
        }
        if (!TextUtils.isEmpty(pageOrientation)) {
            if(TextUtils.equals("auto",pageOrientation)){
                // "auto" also schedules an orientation event for the current configuration, 10 ms
                // later.
                ThreadPoolManager.runOnMainThreadDelayed({ sendOrientationChangeEvent(resources?.configuration) }, 10)
            }
            val activityInfoInt = getOrientationByString(pageOrientation)
            // requestedOrientation is written only when it differs, then the string is shared
            // through parentVM with the other fragment pages.
            if(activityInfoInt != requestedOrientation)
                requestedOrientation = activityInfoInt
            // 通知其他碎片页面同步方向此页面相同
            parentVM.setPageOrientation(pageOrientation)
        }
    }


    override fun onDestroy() {
        super.onDestroy()

        if (isEnabled(LogType.I)) {
            logI("***** onDestroy() *****")
        }


        // 关闭性能窗口
        PerformanceWindowManager.closePerformanceWindow(this)

        // Must run before the early returns below, or the forever observer would outlive this
        // activity.
        ThingLiveBus.of(MiniAppCloseEvent::class.java)
            .onEvent()
            .removeObserver(closeObserve)
        // 小程序返回已被处理，则不进行销毁的判断
        if (hasBackCalled) {
            if (isEnabled(LogType.W)) {
                logW("onBackPressed() is already called, skip onDestroy()")
            }
            return
        }

        val cachedMiniApp = MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)
        if (cachedMiniApp != null) {
            // For a cached app, only a first GZLActivity page, or a tab page with page ids that is
            // first on the stack, closes the app; other pages leave the cache untouched.
            if (this is GZLActivity && MiniAppStackUtil.instance(miniAppId, extraId)
                    .isFirstPage(this)
                // 针对首页被finish的场景
                || this is GZLTabActivity && pageIds.isNotEmpty()
                && MiniAppStackUtil.instance(miniAppId, extraId).isFirstPage(this)
            ) {
                if (isEnabled(LogType.I)) {
                    logI("First page of CACHED MiniApp ${cachedMiniApp.miniApp.miniAppId} is finishing, call closeApp()")
                }
                closeApp()
            } else {
                if (isEnabled(LogType.I)) {
                    logI("Non-first page of CACHED MiniApp ${cachedMiniApp.miniApp.miniAppId} is finishing, do nothing")
                }
            }
            return
        }

        destroyDiffViews() // 销毁差异层View

        // A temporary page torn down for a tab switch resets its flag and skips the close logic.
        if (intent.getBooleanExtra("isSwitchTabTemp", false)) {
            intent.putExtra("isSwitchTabTemp", false)
            if (isEnabled(LogType.W)) {
                logW("isSwitchTabTemp, skip onDestroy()")
            }
            return
        }

        val stack = MiniAppStackUtil.instance(miniAppId, extraId)
        if (stack.isFirstPage(this)) {
            // 重新获取小程序实例
            val miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
            this.miniApp = miniApp
            // relaunch is true only when the fetched instance has an extra bundle whose
            // "restartMiniApp" is false or absent; a null instance or bundle leaves it false, and
            // closeApp is skipped.
            val relaunch = miniApp?.extraBundle?.getBoolean("restartMiniApp", false) == false
            if (isEnabled(LogType.I)) {
                logI("First page of MiniApp ${miniApp?.miniAppId} is finishing, relaunch=$relaunch")
            }
            if (relaunch) {
                // 关闭小程序
                closeApp()
            }
        } else {
            if (isEnabled(LogType.I)) {
                logI("Non-first page of MiniApp ${miniApp?.miniAppId} is finishing, do nothing")
            }
        }
    }

    /**
     * Only GZLActivity pages own a diff layer page; after 300 ms it is looked up by the current
     * miniApp ids and this page id and destroyed if found.
     */
    private fun destroyDiffViews() {
        // 监听上一个 activity 销毁之后，把旧差异的布局清除掉
        if (this is GZLActivity) {
            // 延迟300ms销毁差异层页面
            mainHandler.postDelayed({
                val diffLayerPageManager =
                    DiffLayerBasicEventHandler.getInstance().getDiffLayerPageManager(
                        miniApp?.miniAppId,
                        miniApp?.extraId
                    )
                diffLayerPageManager?.getDiffLayerPage(this.getPageId())?.destroy()
            }, 300)
        }
    }

    /**
     * FPS计算完成回调
     *
     * 收集FPS数据到体验评分管理器
     *
     * @param fps 计算得到的FPS值
     */
    override fun onFPSCalculated(fps: Long) {
        // Samples for pages without a path are dropped; the rest are stored per page path under
        // the app id, version and channel.
        val brandPath = intent?.getStringExtra("pagePath")
        if (!brandPath.isNullOrEmpty()) {
            miniApp?.apply {
                GZLExperienceManager.instance(this.miniAppId, miniAppVersion, channelId).collectFPS(brandPath, fps)
            }
        }
    }
}
