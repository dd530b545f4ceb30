/*
 * Hosts one mini-app page in a GZLInnerFragment. onCreate reads pageId, pagePath and pageType from
 * the intent, sets orientation from the matching page config, and pushes itself onto the page
 * stack for miniAppId and extraId before adding the fragment. When devType is 3 it also finishes
 * on a panel close event and reports panel creation to the panel service. Guide, policy and
 * child-certification callbacks start at once while resumed; otherwise they are held and started
 * on the next onResume. onDestroy undoes the stack push, the screen-size listener, the close
 * observer and the panel add-ons.
 */
package com.zenlanex.smart.gzlminiapp.core.view

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer

import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.ICacheActivityBundle
import com.zenlanex.smart.gzlminiapp.core.api.utils.Loggable
import com.zenlanex.smart.gzlminiapp.core.api.utils.Tag
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPanelCloseEvent
import com.zenlanex.smart.gzlminiapp.core.event.MiniAppPanelCloseModel
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.utils.PageBean
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.windowlayout.GZLWindowLayoutManager
import com.zenlanex.smart.gzlminiapp.databinding.ActivitySinglePage2Binding
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.basic.ISafeSizeScreenOnChangeListener
import com.calverex.basic.split.LargeScreen
import com.calverex.smart.api.MicroContext
import com.calverex.smart.auto.page.track.api.PageType
import com.calverex.smart.auto.page.track.api.eum.Track
import com.calverex.smart.auto.page.track.api.eum.TrackPageType
import com.calverex.smart.panel.common.api.PanelCommonService
import com.calverex.smart.panel.common.api.PanelGuideSupport
import com.calverex.smart.panel.common.api.addon.AddOnEnv

@Track(
    childrenDefaultEnabled = false
)
@TrackPageType(
    pageType = PageType.MINI_APP
)
open class GZLActivity:GZLBaseActivity(), ICacheActivityBundle, ISafeSizeScreenOnChangeListener, PanelGuideSupport, PanelCommonService.AuthorizeCallback, Loggable by Tag("GZLActivity") {

    /**
     * Created in onCreate, so getPageBeanList and getCurrentFragment throw if called before
     * onCreate.
     */
    lateinit var fragment: GZLInnerFragment

    private lateinit var binding: ActivitySinglePage2Binding

    /**
     * A guide that arrived while not resumed; onResume takes it and clears it so it starts once.
     */
    private var panelGuider: PanelCommonService.PanelGuider? = null
    /**
     * A policy or certification authorizer held until resume; panelPolicyIsChildCertification
     * picks which start method runs.
     */
    private var panelPolicyAuthorize: PanelCommonService.PanelPolicyAuthorize? = null
    /**
     * The last authorizer actually started, the only one onNeedCheckGuide acts on.
     */
    private var currentPanelPolicyAuthorize: PanelCommonService.PanelPolicyAuthorize? = null
    private var panelPolicyIsChildCertification = false

    private var pageId: String? = null
    private var pagePath: String? = null

    /**
     * Every use goes through ?., so if this lookup yields null, add-on setup, panel notification
     * and teardown are skipped.
     */
    private val panelCommonService: PanelCommonService? by lazy {
        MicroContext.getServiceManager().findServiceByInterface<PanelCommonService>(PanelCommonService::class.java.name)
    }
    /**
     * Set only when the observer was added, so onDestroy removes only what was registered.
     */
    private var needUnregisterClosePanelEvent = false
    /**
     * Lazy so the same instance is added and later removed; the isFinishing check avoids a second
     * finish.
     */
    private val closePanelEventObserver: Observer<MiniAppPanelCloseModel> by lazy {
        Observer<MiniAppPanelCloseModel> { model ->
            if (!isFinishing) {
                finish()
            }
        }
    }

    /**
     * Runs after pagePath is read and before the layout is inflated, since both config lookups key
     * on pagePath.
     */
    private fun initThemeBeforeView() {
        MiniAppThemeUtil.setStatusBarByPageConfig(this, miniAppId)

        val functionalPageKey = GZLFunctionalUtils.getFunctionalKeyByPath(pagePath)

        // A functional page uses the pages entry whose key equals findKey. No key or no match
        // falls through to the main config.
        val pageConfig = if (!functionalPageKey.isNullOrEmpty()) {
            val findKey = GZLFunctionalUtils.getFunctionPageKey(pagePath, functionalPageKey)
            var findPageConfig :MiniAppPageConfig?= null
            if (!findKey.isNullOrEmpty()) {
                // Any null along this chain, or no equal key, leaves findPageConfig null.
                findPageConfig = miniApp?.getMiniFunctionApp(functionalPageKey)?.getFunctionConfig()?.getPages()?.entries?.firstOrNull {
                    val key = it.key
                    key == findKey
                }?.value
            }
            findPageConfig
        } else null

        // The fallback lookup keys the main pages map by the real page path; with no match
        // orientation is left as it is.
        val config = pageConfig ?: miniApp?.getConfig()?.getPages()?.get(GZLMiniAppUtil.getRealPagePath(pagePath))
        config?.let {
            // 设置横竖屏
            setPageOrientation(it.getPageOrientation())
        }
    }

    fun getPageId(): String?  = pageId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pageId = intent.getStringExtra("pageId")
        pagePath = intent.getStringExtra("pagePath")
        val pageType = intent.getStringExtra("pageType")
        // Keeps the inherited pageType when the intent has none.
        this.pageType = pageType ?: this.pageType
        fragment = GZLInnerFragment()

        initThemeBeforeView()

        binding = ActivitySinglePage2Binding.inflate(layoutInflater)
        setContentView(wrapHalfPageView(binding.root))

        val pageStackUtil = MiniAppStackUtil.instance(miniAppId, extraId)
        // The push comes before isFirstPage so that check can see this activity.
        pageStackUtil.push(pageId, pagePath, this)
        // The loading view is shown only for the first page while loading is showing; in every
        // other case the container is made visible here.
        if (GZLEntryLoadingManager.getInstance()
            .isLoadingPageShow() && pageStackUtil.isFirstPage(this)
        ) {
            GZLEntryLoadingManager.getInstance().showLoadingView(
                loadingContainer = binding.loadingContainer.root,
                contentContainer = binding.miniappContainer,
                miniAppId = miniAppId,
                extraId = extraId
            )
        } else {
            binding.miniappContainer.visibility = View.VISIBLE
        }

        val bundle = NavigatorSpecImp.getBundle(miniAppId, extraId, pageId, pagePath)
        val pageConfig = pageConfig
        // The page config travels to the fragment in its arguments.
        bundle.putSerializable("pageConfig", pageConfig)
        fragment.arguments = bundle
        layoutContainer = binding.miniappContainer
        supportFragmentManager.beginTransaction()
            .replace(R.id.miniapp_container, fragment)
            .commit()

        // The extra is cleared after use so a later read of the same intent does not close other
        // pages again; hashCode() identifies this activity to the stack.
        if ("closeOthers" == intent?.getStringExtra("closeOthers")) {
            intent.putExtra("closeOthers", "")
            MiniAppStackUtil.instance(miniAppId, extraId)
                .finishOtherActivityByEvent(hashCode())
        }
        // Subclass hook; wrapHalfPageView has already shaped the content view.
        setHalPageAttributes()
        miniApp?.getHalfPageManager()?.putPageType(this as GZLBaseActivityZero)
        GZLWindowLayoutManager.instance().create(miniAppId, extraId)
        // Paired with unregisterSafeSizeOnChange in onDestroy.
        LargeScreen.registerSafeSizeOnChange(this)

        StatusBarUtil.setNavBarLightModeAndPaddingByMiniAppId(this, mPanelTopView, miniAppId)
        if (isDevicePanel()) {
            // observeForever ignores the lifecycle, so the removal in onDestroy is what detaches
            // it.
            ThingLiveBus.of(MiniAppPanelCloseEvent::class.java).onEvent().observeForever(closePanelEventObserver)
            needUnregisterClosePanelEvent = true
        }
        // A local copy lets the null check smart-cast; the add-on environment id joins miniAppId
        // and extraId, e.g. "app1" and "dev9" give "app1dev9".
        val miniAppId = miniAppId
        val extraBundle = miniApp?.getExtraBundle()
        if (miniAppId != null && extraBundle != null) {
            val envMA = AddOnEnv.MiniApp(miniAppId + extraId, isDevicePanel())
            panelCommonService?.initPanelAddons(this, envMA, extraBundle, R.id.panel_plugins_container)
        }
        checkPanelGuideIfNeeded()
    }


    override fun onSafeSizeScreenChange(size: IntArray, size2: IntArray) {

        val miniApp = miniApp
        // Finishes when the mini app reports isRetainOnScreenChange; otherwise the layout manager
        // recomputes window info.
        if (miniApp != null && miniApp.isRetainOnScreenChange()) {
            finish()
        } else {
            GZLWindowLayoutManager.instance().windowInfoChange(miniAppId, extraId)
        }
    }


    open fun setHalPageAttributes() {
    }

    /**
     * Receives the inflated root and its result goes to setContentView, so subclasses can wrap the
     * page.
     */
    open fun wrapHalfPageView(contentView: View): View {
        return contentView
    }


    override fun onResume() {
        super.onResume()
        panelGuider?.let {
            panelGuider = null
            it.startGuide(this)
        }
        // The held authorizer becomes current so onNeedCheckGuide can reach it after it starts.
        panelPolicyAuthorize?.let {
            panelPolicyAuthorize = null
            currentPanelPolicyAuthorize = it
            if (panelPolicyIsChildCertification) {
                it.startChildCertification(this)
            } else {
                it.startAiPolicyAuthorize(this)
            }
        }
    }

    override fun finish() {
        // Pairs with putPageType in onCreate and runs before super.finish.
        miniApp?.getHalfPageManager()?.removePageType(this as GZLBaseActivityZero)
        super.finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pops the entry pushed in onCreate.
        MiniAppStackUtil.instance(miniAppId, extraId).pop(this)
        LargeScreen.unregisterSafeSizeOnChange(this)
        if (needUnregisterClosePanelEvent) {
            ThingLiveBus.of(MiniAppPanelCloseEvent::class.java).onEvent().removeObserver(closePanelEventObserver)
        }
        panelCommonService?.destroyPanelAddons(this)
    }

    /**
     * E.g. pagePath "pages/index" gives "GZLActivity.pages/index"; a null path gives
     * "GZLActivity.null".
     */
    override val pageName: String? get() = "GZLActivity.$pagePath"

    /**
     * A one-element list, since this activity hosts a single fragment.
     */
    override fun getPageBeanList() = arrayListOf(
        PageBean(
            fragment.getFragmentPageId(),
            fragment.getFragmentBundle(),
            fragment.getFragmentWebView(),
            fragment.getFragmentWebViewParent()
        )
    )

    override fun getCurrentFragment() = fragment

    override fun getTabBundle(): Bundle? = null

    // devType 3 表示设备面板
    private fun isDevicePanel(): Boolean {
        // A missing extra defaults to 1, so only an explicit 3 counts.
        return intent.getIntExtra("devType", 1) == 3
    }

    private fun checkPanelGuideIfNeeded() {
        if (shouldCheckPanelGuide()) {
            panelCommonService?.notifyPanelCreated(this)
        }
    }

    /**
     * Open so subclasses can widen or narrow when creation is reported.
     */
    protected open fun shouldCheckPanelGuide(): Boolean {
        return isDevicePanel()
    }

    override fun onPanelGuideAvailable(
        deviceId: String,
        pid: String,
        guide: PanelCommonService.PanelGuider,
    ) {
        // If not resumed, the guide is stored, replacing any earlier unstarted one.
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            guide.startGuide(this)
        } else {
            panelGuider = guide
        }
    }

    override fun onPanelPolicyAgreeAvailable(
        deviceId: String,
        pid: String,
        guide: PanelCommonService.PanelPolicyAuthorize,
    ) {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            // Only a started guide is tracked, so onNeedCheckGuide acts on
            // nothing while a guide is merely deferred.
            currentPanelPolicyAuthorize = guide
            guide.startAiPolicyAuthorize(this)
        } else {
            // The policy and child-certification paths share one slot, so whichever arrives last
            // before resume is the one started.
            panelPolicyAuthorize = guide
            panelPolicyIsChildCertification = false
        }
    }

    override fun onPanelChildCertificationAvailable(
        deviceId: String,
        pid: String,
        guide: PanelCommonService.PanelPolicyAuthorize,
    ) {
        if (lifecycle.currentState == Lifecycle.State.RESUMED) {
            currentPanelPolicyAuthorize = guide
            guide.startChildCertification(this)
        } else {
            panelPolicyAuthorize = guide
            // The flag makes onResume call startChildCertification instead of
            // startAiPolicyAuthorize.
            panelPolicyIsChildCertification = true
        }
    }

    override fun onNeedCheckGuide() {
        // The safe call skips the argument expressions when nothing was started, so the !! checks
        // only throw when a started authorizer exists and extraId or the product id is null.
        currentPanelPolicyAuthorize?.checkGuide(
            provideDeviceId()!!,
            provideProductId()!!,
            this
        )
    }

    override fun provideDeviceId(): String? {
        // The device id reported to the panel service is extraId.
        return extraId
    }

    override fun provideProductId(): String? {
        return GZLWrapper.getPanelProductId(extraId, null)
    }
}
