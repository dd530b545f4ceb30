/*
 * Opens a mini app from an Activity by reading launch values from a Bundle into shared fields on
 * one process-wide instance. When the gray rule allows it, the values go to MiniAppLauncher;
 * otherwise a cached or newly created MiniApp goes through the global entrance check. Both paths
 * mark the app as preparing and configure the MiniApp from the same fields. Failed check results
 * are posted as an error event one second later. Showing GZLLoadingActivity also starts a timer
 * whose end notifies callbacks queued through whenLoadingPageAnimFinished. Each openMiniApp call
 * overwrites the previous launch's values, and retry reuses them.
 */
package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.api.utils.Tag
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigInfo
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.check.CheckAction
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult
import com.zenlanex.smart.gzlminiapp.core.check.GZLEntranceCheckInstant
import com.zenlanex.smart.gzlminiapp.core.check.GZLMainEntranceCheck
import com.zenlanex.smart.gzlminiapp.core.codeconfig.GZLCodeConfig
import com.zenlanex.smart.gzlminiapp.core.env.GZLConstantEnv
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorEvent
import com.zenlanex.smart.gzlminiapp.core.event.LoadingPageShowErrorModel
import com.zenlanex.smart.gzlminiapp.core.launcher.MiniAppLauncher
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppExtraInfo
import com.zenlanex.smart.gzlminiapp.core.resource.MiniAppLaunchParams
import com.zenlanex.smart.gzlminiapp.core.tangram.GZLMiniAppGrayRule
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.track.GZLMiniAppTrackUtils
import com.zenlanex.smart.gzlminiapp.core.view.GZLLoadingActivity
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.LogType
import com.zenlanex.smart.gzlminiapp.webview.web.WebViewPool
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Single shared launcher state. It is reached through the companion's instance, and its timers all
 * run on the main looper.
 */
class GZLLoadingUtil private constructor() : Loggable {
    private val tag = Tag("GZLLoadingUtil")

    /**
     * Launch values copied from the Bundle by initParams. setupMiniApp, the running check and the
     * loading-page logic read them later, so they always describe the most recent openMiniApp
     * call.
     */
    private var miniAppId: String? = null
    private var extraId: String? = null
    private var channelId: String? = null
    private var ignoreAiPtChannelCache: Boolean = false
    private var bundle: Bundle? = null
    private var launchParams: MiniAppLaunchParams? = null
    private var devType: Int? = null
    /**
     * Non-null only while the loading-page animation timer is pending. whenLoadingPageAnimFinished
     * uses this to choose between queuing a callback and answering at once.
     */
    private var waitPageAnimRunnable: Runnable? = null
    private var showLoadingRunnable: Runnable? = null
    /**
     * Recomputed by setPageAnimMillSecond each time the animation timer starts.
     */
    private var pageAnimMillSecond = 300L
    private var productId: String? = null
    private var timestamp: Long = 0
    private var experienceCode: String? = null
    private var specificMiniAppVersion: String? = null
    private var previewMiniAppInfo: MiniAppInfo? = null

    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Set to true once the loading page has been started. It is reset to false at the start of
     * each launch and by hideLoadingActivity, and its value is what waiting callbacks receive.
     */
    var hasShowLoadingActivity = AtomicBoolean(false)

    companion object {
        // Filled by getInstanceInternal. The companion's instance property evaluates that function
        // once, when the companion is initialized.
        private var instanceInternal: GZLLoadingUtil? = null

        @JvmStatic
        val instance: GZLLoadingUtil = getInstanceInternal()

        private fun getInstanceInternal(): GZLLoadingUtil {
            if (null == instanceInternal) {
                synchronized(GZLLoadingUtil::class.java) {
                    if (null == instanceInternal) {
                        instanceInternal = GZLLoadingUtil()
                    }
                }
            }
            return instanceInternal!!
        }
    }

    /**
     * Picks the animation wait from the bundle's routeName. For example, "addIDEMiniApp" gives
     * 1000 ms, while any other value, a missing key or a null bundle gives 300 ms.
     */
    private fun setPageAnimMillSecond() {
        val pageLoadingType = bundle?.getString("routeName")
        pageAnimMillSecond = if ("addMiniApp" == pageLoadingType || "addIDEMiniApp" == pageLoadingType) {
            1000L
        } else {
            300L
        }
    }

    /**
     * Callbacks waiting for the animation timer to end. Entries may be null and are skipped when
     * invoked.
     */
    private val navigatorCallbacks: MutableList<((Boolean) -> Unit)?> = mutableListOf()


    /**
     * Registers the observer on the UI thread, so that any LoadingPageCloseEvent cancels a loading
     * page that is still waiting on its delayed show.
     */
    init {
        ThreadEnv.ui().execute {
            ThingLiveBus.of(LoadingPageCloseEvent::class.java).onEvent()
                .observeForever { removeShowLoadingRunnable() }
        }
    }

    fun hideLoadingActivity() {
        hasShowLoadingActivity.set(false)
    }

    /**
     * Installs GZLMainEntranceCheck as the global entrance check before opening, so the legacy
     * path has a check to run.
     */
    fun openMiniAppWithDefaultCheck(activity: Activity, bundle: Bundle?) {
        GZLEntranceCheckInstant.setEntranceCheckInstant(GZLMainEntranceCheck())
        openMiniApp(activity, bundle, true)
    }

    /**
     * The launch start time is recorded before the null check, so it is updated even when the call
     * returns early. The bundle and the built params are stored for retry and for the callbacks
     * that run later.
     */
    fun openMiniApp(activity: Activity, bundle: Bundle?, canUseNewLauncher: Boolean) {
        MiniAppPerformanceDataUtil.instance.miniAppLaunchStartTime = System.currentTimeMillis()
        if (bundle == null) {
            logE("GZLLoadingUtil.openMiniApp,activity == null || bundle == null,return")
            return
        }
        this.bundle = bundle
        val params = initParams(bundle)
        launchParams = params
        if (canUseNewLauncher && GZLMiniAppGrayRule.useNewLauncher()) {
            startLoadMiniAppV2(params, activity)
        } else {
            startLoadMiniApp(activity)
        }
        MiniAppOpenedCacheDataUtil.instance.miniAppOpenedCacheData
    }

    /**
     * Passes isRetry so the "already running" guard is skipped, and reuses the last stored values.
     * Under the new launcher, nothing happens if no params were ever built.
     */
    fun retry(activity: Activity) {
        if (GZLMiniAppGrayRule.useNewLauncher()) {
            launchParams?.let { startLoadMiniAppV2(it, activity, true) }
        } else {
            startLoadMiniApp(activity, true)
        }
    }

    /**
     * Defaults when keys are absent: empty strings for the ids, version, channel and product, true
     * for ignoreAiPtChannelCache, devType 1, timestamp 0, and null for the pre-token and
     * uniqueCode.
     */
    private fun initParams(bundle: Bundle): MiniAppLaunchParams {
        miniAppId = bundle.getString("miniAppId", "")
        channelId = bundle.getString("aiPtChannel", "")
        ignoreAiPtChannelCache = bundle.getBoolean("ignoreAiPtChannelCache", true)
        extraId = bundle.getString("extraId", "")
        devType = bundle.getInt("devType", 1)
        productId = bundle.getString("productId", "")
        experienceCode = bundle.getString("miniapp_pre_token", null as String?)
        timestamp = bundle.getLong("timestamp", 0L)
        specificMiniAppVersion = bundle.getString("miniprogramVersion", "")
        val uniqueCode = bundle.getString("uniqueCode")
        val deType = devType ?: 1
        GZLConstantEnv.getInstance().setDevType(deType)
        // For devType 3, a known device id wins, then a known group, otherwise there is no extra.
        // groupId reads as 0 when missing. For example, an unknown extraId "d1" with a known group
        // 5 gives GroupExtra(5). Other types get an entry-code extra only when uniqueCode is
        // non-empty.
        val extra: MiniAppExtraInfo? = if (3 == deType) {
            val devId = extraId
            val groupId = bundle.getLong("groupId")
            if (GZLWrapper.hasDeviceBean(devId)) {
                MiniAppExtraInfo.DeviceExtra(requireNotNull(devId))
            } else if (GZLWrapper.hasGroupBean(groupId)) {
                MiniAppExtraInfo.GroupExtra(groupId)
            } else {
                null
            }
        } else {
            if (uniqueCode.isNullOrEmpty()) {
                null
            } else {
                MiniAppExtraInfo.EntryCodeExtra(uniqueCode)
            }
        }
        // Local snapshots of the fields just read, passed positionally to the constructor.
        val miniAppId = miniAppId
        val miniAppVersion = specificMiniAppVersion
        val channelId = channelId
        val devId = extraId
        val path = bundle.getString("path")
        val productId = productId
        val miniappPreTokenCode = experienceCode
        val ignoreAiPtChannelCache = ignoreAiPtChannelCache

        val params = MiniAppLaunchParams(
            bundle,
            miniAppId,
            devId,
            miniAppVersion,
            deType,
            extra,
            uniqueCode,
            channelId,
            ignoreAiPtChannelCache,
            path,
            miniappPreTokenCode,
            productId
        )
        return params
    }

    /**
     * Launch path through MiniAppLauncher. Its first callback receives the built MiniApp, and its
     * second receives the check result.
     */
    private fun startLoadMiniAppV2(
        launchParams: MiniAppLaunchParams,
        activity: Activity,
        isRetry: Boolean = false
    ) {
        val relaunch = bundle?.getString("uniqueCode")
        // Running apps are keyed by miniAppId, extraId and uniqueCode, so the same app with a
        // different uniqueCode is not treated as running.
        if (!isRetry && GZLMiniAppManager.getInstance().isMiniAppRunning(miniAppId, extraId, relaunch)) {
            logE("---miniApp is already running---,return ")
            return
        }

        // Marks the app as preparing before the launcher starts. Clearing the flag lets a new
        // loading page be shown for this launch.
        GZLMiniAppManager.getInstance().setMiniAppPreparing(miniAppId, extraId, relaunch)
        hasShowLoadingActivity.set(false)
        val started = MiniAppLauncher().start(activity, launchParams, { miniApp ->
            ThreadPoolManager.runOnMainThread(Runnable { WebViewPool.getInstance().preloadWebView() })
            GZLMiniAppTrackUtils.start(miniApp)
            setupMiniApp(activity, miniApp)
        }, { checkResult ->
            handleLaunchResult(checkResult)
        })

        // The loading page is considered only when the launcher reports that it did not start.
        if (!started) {
            val miniAppId = miniAppId ?: ""
            val channelId = channelId ?: ""
            val pagePath = bundle?.getString("miniPagePath") ?: ""
            showLoadingActivityIfNeeded(activity, miniAppId, channelId, pagePath)
        }
    }

    /**
     * Legacy path: reuse a validated cached MiniApp or create one, run the entrance check, and
     * show the loading page only for a fresh app whose check is still waiting.
     */
    private fun startLoadMiniApp(activity: Activity, isRetry: Boolean = false) {
        var check: CheckAction? = null
        var code: CodeConfigInfo? = null
        val relaunch = bundle?.getString("uniqueCode")
        if (!isRetry && GZLMiniAppManager.getInstance().isMiniAppRunning(miniAppId, extraId, relaunch)) {
            logE("---miniApp is already running---,return ")
            return
        }
        GZLMiniAppManager.getInstance().setMiniAppPreparing(miniAppId, extraId, relaunch)
        hasShowLoadingActivity.set(false)
        // The code-config entry is looked up only when a uniqueCode was passed.
        if (null != relaunch) {
            code = GZLCodeConfig.getLocalConfigInfo(relaunch)
        }
        // The cache key uses the bundle's miniAppId when it is non-empty, and otherwise the code
        // config's miniprogramId.
        var cachedMiniApp = MiniAppCacheUtil.cacheManager.getCachedMiniApp(if (!miniAppId.isNullOrEmpty()) miniAppId else code?.miniprogramId, extraId)
        var miniApp: MiniApp? = cachedMiniApp?.miniApp
        var isWasCached = miniApp != null
        if (miniApp != null && cachedMiniApp != null) {
            // A result of 0 means the cached app is still usable. Any other code is tracked, the
            // app is evicted and its stack exited, and a new MiniApp is created below.
            val invalidCachedMiniAppCode = cachedMiniApp.validate(bundle)
            if (invalidCachedMiniAppCode != 0) {
                GZLMiniAppTrackUtils.miniAppOpenFromMemCacheFailed(miniApp, invalidCachedMiniAppCode)
                MiniAppCacheUtil.cacheManager.removeFromCache(cachedMiniApp)
                MiniAppStackUtil.instance(miniAppId, extraId).exitMiniAppNoCache("invalidCachedMiniApp")
                miniApp = null
                isWasCached = false
            }
        }
        if (miniApp == null) {
            val relaunchByCodeConfigEntry: String? = bundle?.getString("uniqueCode")
            // Bundle ids are used when miniAppId is present, unless channelId is empty while a
            // uniqueCode exists. For example, miniAppId "a", channelId "" and uniqueCode "u" with
            // a found code config use the config's ids and channel. Without a config, the bundle
            // values are used anyway.
            miniApp = if (!TextUtils.isEmpty(miniAppId) && !(TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(relaunchByCodeConfigEntry))) {
                GZLMiniAppManager.getInstance().createMiniApp(
                    miniAppId,
                    channelId,
                    ignoreAiPtChannelCache,
                    devType!!,
                    productId
                )
            } else if (code != null) {
                GZLMiniAppManager.getInstance().createMiniApp(
                    code.miniprogramId,
                    code.channelId,
                    ignoreAiPtChannelCache,
                    devType!!,
                    productId
                )
            } else {
                GZLMiniAppManager.getInstance().createMiniApp(
                    miniAppId,
                    channelId,
                    ignoreAiPtChannelCache,
                    devType!!,
                    productId
                )
            }
        }
        if (miniApp == null) {
            logE("GZLLoadingUtil.openMiniApp,activity == null || bundle == null,return")
            return
        }
        GZLMiniAppTrackUtils.start(miniApp)
        setupMiniApp(activity, miniApp)
        // Carries the launch values into the entrance check.
        val checkBuilder = BaseEntranceCheck.CheckBuilder.newBuilder(miniApp)
        checkBuilder.setProductId(productId).setTimestamp(timestamp)
            .setExperienceCode(experienceCode).setPreviewMiniAppInfo(previewMiniAppInfo)
            .setSpecificMiniAppVersion(specificMiniAppVersion)
        // When no global entrance check is installed, check stays null, so no result is ever
        // handled and no loading page is shown.
        var enCheck = GZLEntranceCheckInstant.getEntranceCheckInstant()
        if (null != enCheck) {
            check = enCheck.onCheck(
                checkBuilder
            ) { miniAppGZLCheckResult ->
                handleLaunchResult(miniAppGZLCheckResult)
            }
        }
        // Cached apps never get a loading page. A fresh app gets one only while the check reports
        // WAITING.
        if (!isWasCached && CheckAction.WAITING== check) {
            val miniAppId = miniAppId ?: ""
            val channelId = channelId ?: ""
            val pagePath = bundle?.getString("miniPagePath") ?: ""
            showLoadingActivityIfNeeded(activity, miniAppId, channelId, pagePath)
        }
    }

    /**
     * Copies the launch fields onto the MiniApp. The launch params receive a clone of the bundle,
     * separate from the extra bundle object. groupId becomes 0 when missing, and null when there
     * is no bundle.
     */
    private fun setupMiniApp(activity: Activity, miniApp: MiniApp) {
        miniApp.currentActivity = activity
        miniApp.setExtraBundle(bundle)
        miniApp.setLaunchParams(bundle?.clone() as? Bundle)
        miniApp.miniAppId = miniAppId
        miniApp.channelId = channelId
        miniApp.isIgnoreAiPtChannelCache = ignoreAiPtChannelCache
        miniApp.extraId = extraId
        miniApp.devType = devType ?: 1
        miniApp.miniAppType = 0
        miniApp.groupId = bundle?.getLong("groupId")
        miniApp.openMiniAppByNTMAni = bundle?.getString("miniAppTransition", "")
        GZLMiniAppManager.getInstance().parseRelationMiniApp(miniApp, bundle)
    }

    /**
     * Null or successful results are ignored. On failure, lifecycle listeners are told at once,
     * while the error event is posted one second later. The miniAppId is read from the bundle, not
     * from the field.
     */
    private fun handleLaunchResult(miniAppGZLCheckResult: GZLCheckResult<*>?) {
        val mMiniAppId = bundle?.getString("miniAppId", "")
        if (null != miniAppGZLCheckResult && !miniAppGZLCheckResult.isSuccess) {
            mainHandler.postDelayed(Runnable {
                ThingLiveBus.of(LoadingPageShowErrorEvent::class.java).onEvent()
                    .send(
                        LoadingPageShowErrorModel(
                            mMiniAppId,
                            extraId,
                            miniAppGZLCheckResult
                        )
                    )
            }, 1000L)
            MiniAppLifeCycleListenerManager.getInstance().didOpenMiniAppFail(mMiniAppId, bundle,
                miniAppGZLCheckResult.errorCode, miniAppGZLCheckResult.errorMessage)
        }
    }

    /**
     * Empty ids fall back to the code config found by uniqueCode. When the app is not stored
     * locally, the loading page is shown immediately; otherwise it is shown after the
     * device-dependent delay.
     */
    private fun showLoadingActivityIfNeeded(
        activity: Activity,
        miniAppId: String?,
        channelId: String?,
        pagePath: String?
    ) {
        val relaunch = bundle?.getString("uniqueCode") ?: ""
        val code = GZLCodeConfig.getLocalConfigInfo(relaunch)
        val mMiniAppId = if (TextUtils.isEmpty(miniAppId) && code != null) {
            code.miniprogramId
        } else {
            miniAppId
        }
        val mChannelId = if (TextUtils.isEmpty(channelId) && code != null) {
            code.channelId
        } else {
            channelId
        }

        val miniAppInfo = GZLMiniAppUtil.getLocalMiniAppInfoWhenExist(
            mMiniAppId ?: "",
            mChannelId ?: "",
            pagePath ?: ""
        )
        if (miniAppInfo == null) {
            // 如果本地不存在此小程序，则先执行 waitPageAnimRunnable 动画
            showLoadingActivity(activity)
            return
        }

        // 使用弱引用避免 Activity 泄漏
        val activityRef = WeakReference(activity)
        showLoadingRunnable = Runnable {
            activityRef.get()?.let { showLoadingActivity(it) }
            removeShowLoadingRunnable()
        }
        mainHandler.postDelayed(showLoadingRunnable!!, loadingDelayed(activity))
    }

    /**
     * Runs only with a bundle and while no loading page is flagged as shown, so repeated calls for
     * one launch start one activity. The animation timer starts before the activity does.
     */
    private fun showLoadingActivity(activity: Activity) {
        bundle?.takeIf { !hasShowLoadingActivity.get() }?.let {
            startWaitPageAnim()
            GZLLoadingActivity.startActivity(activity, it)
            hasShowLoadingActivity.set(true)
            if (isEnabled(LogType.I)) {
                logI("Show MiniApp loading activity")
            }
        } ?: run {
            if (isEnabled(LogType.W)) {
                logW("Failed to show MiniApp loading activity: $bundle, ${hasShowLoadingActivity.get()}")
            }
        }
    }

    /**
     * A HIGH device level gives a 500 ms delay. Any other level, including null, gives 0, which
     * still posts the show to the main queue.
     */
    private fun loadingDelayed(context: Context): Long {
        var showDelayed = 0L
        val level: DeviceUtil.LEVEL? = DeviceUtil.getLevel(context)
        if (level == DeviceUtil.LEVEL.HIGH) {
            showDelayed = 500L
        }
        return showDelayed
    }

    /**
     * With no animation timer pending, any delayed show is cancelled and the callback is answered
     * at once with the current flag. Otherwise the callback is queued until the timer fires.
     */
    fun whenLoadingPageAnimFinished(navigatorCallback: ((Boolean) -> Unit)?) {
        if (null == waitPageAnimRunnable) {
            removeShowLoadingRunnable()
            navigatorCallback?.invoke(hasShowLoadingActivity.get())
            return
        }
        navigatorCallbacks.add(navigatorCallback)
    }

    fun remove(navigatorCallback: ((Boolean) -> Unit)?) {
        navigatorCallbacks.remove(navigatorCallback)
    }

    /**
     * When the timer fires, every queued callback receives the flag at that moment, then the queue
     * and the timer reference are cleared.
     */
    private fun startWaitPageAnim() {
        waitPageAnimRunnable = Runnable {
            navigatorCallbacks.forEach {
                it?.invoke(hasShowLoadingActivity.get())
            }
            navigatorCallbacks.clear()
            removeWaitPageAnimRunnable()
        }
        setPageAnimMillSecond()
        // The delay is 300 ms or 1000 ms, depending on routeName.
        mainHandler.postDelayed(waitPageAnimRunnable!!, pageAnimMillSecond)
    }

    /**
     * Drops queued callbacks without invoking them, cancels the timer and marks it as not pending.
     */
    private fun removeWaitPageAnimRunnable() {
        navigatorCallbacks.clear()
        waitPageAnimRunnable?.let { mainHandler.removeCallbacks(it) }
        waitPageAnimRunnable = null
    }

    /**
     * Also called by the LoadingPageCloseEvent observer registered in init.
     */
    internal fun removeShowLoadingRunnable() {
        showLoadingRunnable?.let { mainHandler.removeCallbacks(it) }
        showLoadingRunnable = null
    }

    /**
     * Besides both timers, this removes every pending message on the main handler, including error
     * events still inside their one-second delay.
     */
    fun destroy() {
        removeWaitPageAnimRunnable()
        removeShowLoadingRunnable()
        mainHandler.removeCallbacksAndMessages(null)
        navigatorCallbacks.clear()
    }

    /**
     * Each Loggable member delegates to the tag named "GZLLoadingUtil".
     */
    override fun logD(message: String) {
        tag.logD(message)
    }

    override fun logI(message: String) {
        tag.logI(message)
    }

    override fun logW(message: String) {
        tag.logW(message)
    }

    override fun logE(ex: Exception, message: String) {
        tag.logE(ex, message)
    }

    override fun logE(message: String) {
        tag.logE(message)
    }

    override fun logV(message: String) {
        tag.logV(message)
    }

    override fun assert_(expr: Boolean, lazyMessage: () -> String) {
        tag.assert_(expr, lazyMessage)
    }

    override fun isEnabled(level: LogType): Boolean {
        return tag.isEnabled(level)
    }

    override val logTag: String
        get() = tag.logTag

    override val isAssertEnabled: Boolean
        get() = tag.isAssertEnabled
}
