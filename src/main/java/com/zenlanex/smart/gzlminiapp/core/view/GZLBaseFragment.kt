package com.zenlanex.smart.gzlminiapp.core.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MediatorLiveData
import com.airbnb.lottie.LottieAnimationView
import com.facebook.drawee.view.SimpleDraweeView
import com.zenlanex.smart.gzlminiapp.R
import com.zenlanex.smart.gzlminiapp.core.api.ICacheFragmentBundle
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage
import com.zenlanex.smart.gzlminiapp.core.api.background.BackgroundProtocol
import com.zenlanex.smart.gzlminiapp.core.api.bean.GZLBoardItem
import com.zenlanex.smart.gzlminiapp.core.api.callback.IChannelCallback
import com.zenlanex.smart.gzlminiapp.core.api.callback.PluginResult
import com.zenlanex.smart.gzlminiapp.core.api.container.IContainerView
import com.zenlanex.smart.gzlminiapp.core.api.debug.IDebugKitSpec
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerContainer
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.AnimPropObject
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.NavigationBarProtocol
import com.zenlanex.smart.gzlminiapp.core.api.navigationbar.VoidCallBack
import com.zenlanex.smart.gzlminiapp.core.api.navigator.INavigatorSpec
import com.zenlanex.smart.gzlminiapp.core.api.pullrefresh.IUniScrollManagerSpec
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppPageConfig
import com.zenlanex.smart.gzlminiapp.core.constant.GZLNavigationStyle
import com.zenlanex.smart.gzlminiapp.core.constants.ResourceDownloadType
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerPage
import com.zenlanex.smart.gzlminiapp.core.download.GZLMiniAppPackageStateManager
import com.zenlanex.smart.gzlminiapp.core.download.IPackageStateListener
import com.zenlanex.smart.gzlminiapp.core.event.EventDefineOfGZLMiniAppBoardEvent
import com.zenlanex.smart.gzlminiapp.core.event.IThemeChangeEvent
import com.zenlanex.smart.gzlminiapp.core.event.PageDiffLayerEnableEvent
import com.zenlanex.smart.gzlminiapp.core.event.ThemeChangeModel
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager
import com.zenlanex.smart.gzlminiapp.core.functional.EventDefineOfGZLInnerFunctionalEvent
import com.zenlanex.smart.gzlminiapp.core.more.GZLDropDownMore
import com.zenlanex.smart.gzlminiapp.core.more.GZLMoreDialog
import com.zenlanex.smart.gzlminiapp.core.pad.GZLPadUtil
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager
import com.zenlanex.smart.gzlminiapp.core.track.GZLFunctionTrackUtils
import com.zenlanex.smart.gzlminiapp.core.track.GZLMiniAppTrackUtils
import com.zenlanex.smart.gzlminiapp.core.utils.DrawableUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLColorUtil
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MemoryUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppCacheUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppOpenedCacheDataUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppPerformanceDataUtil
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppStackUtil
import com.zenlanex.smart.gzlminiapp.core.utils.StatusBarUtil
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.CustomLongClickView
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLCapsuleView
import com.zenlanex.smart.gzlminiapp.core.view.navigatorbar.GZLNavigationBar
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.GZLPageStatus
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.LeftToolbarMenuType
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.PageViewModel
import com.zenlanex.smart.gzlminiapp.core.view.viewmodel.ParentViewModel
import com.zenlanex.smart.gzlminiapp.performance.PerformanceWindowManager
import com.calverex.android.eventbus.ThingLiveBus
import com.calverex.smart.auto.page.track.api.AsyncPageParamsProvider
import com.calverex.smart.auto.page.track.api.AutoPageParamsCallback
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.uispecs.component.SwipeToLoadLayout
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Subclasses supply navigation bar style, status bar style and showing or hiding the loading view.
 * miniAppId and extraId must be assigned before onCreateView, because initViews resolves miniApp
 * from them.
 */
abstract class GZLBaseFragment : Fragment(), IWebViewPage.OnPageLoadListener, IUniScrollManagerSpec, IDebugKitSpec,
    NavigationBarProtocol, BackgroundProtocol, INavigatorSpec, IContainerView, ICacheFragmentBundle,
    IDiffLayerContainer, AsyncPageParamsProvider {
    /**
     * log tag
     */
    open var TAG: String = GZLBaseFragment::class.java.simpleName
    // ========== Core Fields ==========
    var miniApp: MiniApp? = null
    /**
     * Together with extraId, this is the key for the MiniApp lookup, its cache entry, the
     * diff-layer page manager, the page stack and the performance records.
     */
    var miniAppId: String? = null
    var extraId: String? = null
    // ========== Page Components ==========
    var webViewPage: IWebViewPage? = null
    /**
     * Set at the start of addWebview, even when that call then returns early. The
     * function-download observer reads it so the webview is added once, and onDestroy reads it to
     * decide whether to detach the webview frame from the swipe layout.
     */
    var hasWebViewAdded = false
    var rootView: View? = null
    var isFragmentEnter = false

    // ========== Navigation ==========
    private var frontColor: String? = null
    /**
     * Holds the background color and, together with frontColor, the text color from the last
     * setNavigationBarColor call. Each falls back to the page config value when the given color
     * does not parse. On full-screen pages setStatusBarTextColor prefers frontColor over the
     * config color.
     */
    private var navBackgroundColor: String? = null
    /**
     * Becomes true after setNavigationBarTitle runs; the code here never sets it back to false.
     */
    var isTitleSet = false

    // ========== UI Components ==========
    var gzlToolbar: GZLNavigationBar? = null
    /**
     * Capsule control used when miniAppType is 0. initNavigationBar binds it to the toolbar with
     * !!, so the layout must contain it.
     */
    open var gzlCapsuleView: GZLCapsuleView? = null
    /**
     * Three-dots button used for every other mini-app type. A tap opens GZLDropDownMore, and a
     * long press opens the basic info dialog with the webview user agent.
     */
    var gzlMoreView: CustomLongClickView? = null
    /**
     * setStatusBarTextColor hands this root to StatusBarUtil for navigation bar padding.
     */
    var gzlFragmentRoot: FrameLayout? = null
    var gzlLoadingAnimView: LottieAnimationView? = null
    /**
     * Visible only while MiniAppBackgroundManager holds a background image; otherwise it is set to
     * GONE.
     */
    var gzlPageBackground: SimpleDraweeView? = null
    /**
     * The webview's frame is inserted here as the target view. getWebViewSize reports the size of
     * this layout, not the size of the webview.
     */
    var swipeLayout: SwipeToLoadLayout? = null
    /**
     * Without a background image it takes the page background color; with an image it becomes
     * fully transparent.
     */
    var webViewContainer: FrameLayout? = null
    /**
     * Its indeterminate drawable is chosen once in onCreateView from the theme's lightness.
     */
    var progressLoading: ProgressBar? = null
    /**
     * showExceptionUi fills this view and makes it visible; hideExceptionUi only hides it again.
     */
    var exceptionView: View? = null

    // ========== Loading States ==========
    var skeletonLoadingView: View? = null
    var sameLoadingView: View? = null
    var imageMiniLogo: SimpleDraweeView? = null

    // ========== Experience Tag ==========
    var previewTagView: TextView? = null

    // ========== Handler ==========
    protected var mainHandler: Handler = Handler(Looper.getMainLooper())
    // ========== Background Management ==========
    protected var backgroundManager = MiniAppBackgroundManager()
    /**
     * Read from the switchTab boolean argument in onCreate; it is false when the argument is
     * absent or there are no arguments.
     */
    protected var isSwitchTab = false
    // ========== ViewModel ==========
    val pageViewModel: PageViewModel by viewModels()
    /**
     * Passed to loadRenderView. The code shown never changes it from false.
     */
    protected var isFullScreen = false

    /**
     * Snapshot of the performance window counter taken in onCreate. It is sent with every
     * performance-data update in onResume and onPageDrawFinished.
     */
    protected var performanceCount = 0

    /**
     * Stored by setPageParamsCallback. trackPage sends nothing until it is set.
     */
    private var pageParamCallback: AutoPageParamsCallback? = null

    // Whether the theme's B1 color is a light color
    private val isLight: Lazy<Boolean> = lazy {
        // Computed only once, on first access. onCreateView uses it to pick the light or dark
        // loading animation, so a later theme change does not swap the spinner.
        GZLColorUtil.isLightColor(
            miniAppId,
            GZLColorUtil.toHexColor(AppThemeUtil.getThemeConfigUtil(miniAppId).get_B1_Color())
        )
    }

    /**
     * observeFunctionDownloadResult adds these codes together. A successful download event adds 1
     * and a successful i18n event adds 2, so both together reach 3, STATUS_RESOURCE_SUCCESS. Any
     * failure resets the value to 0.
     */
    companion object {
        // ========== Constants ==========
        private const val STATUS_RESOUCE_FAILED = 0
        private const val STATUS_I18N_SUCCES = 1
        private const val STATUS_PACKAGE_SUCCESS = 2
        private const val STATUS_RESOURCE_SUCCESS = 3
    }

    // ========== Page Lifecycle Callbacks ==========

    /**
     * Called when page is created
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GZLLog.i("launch step", "GZLBaseFragment.onCreate")
        // The orientation is copied from the activity-scoped ParentViewModel, so every page
        // fragment of one activity starts with the same orientation.
        initPageViewModel()
        // Runs before any view exists. The pageConfig observers added later in addObserve still
        // get the latest value, because LiveData delivers it to an observer once it becomes
        // active.
        setPageConfig()

        // Observed with the fragment itself as owner, not the view lifecycle, so it survives view
        // recreation. On each theme change the webview gets the dark flag, the config is posted
        // again with the new dark mode, and the subclass restyles the status and navigation bars
        // without updating the title.
        ThingLiveBus.of(IThemeChangeEvent::class.java).onEvent()
            .observe(this) { themeChangeModel: ThemeChangeModel ->
                webViewPage?.onThemeChange(themeChangeModel.isDark)
                setPageConfig()
                setStatusBarStyle()
                setNavigationBarStyle(false)
            }
        // Called again in onResume, so the flag is set however the page becomes visible.
        miniApp?.setFirstActivityCreated(true)
        // Reads the current counter value only; later changes to the counter are not followed.
        performanceCount = PerformanceWindowManager.getCount().get()
        isSwitchTab = arguments?.getBoolean("switchTab") ?: false
    }

    /**
     * activityViewModels resolves the ParentViewModel from the host activity, so the fragment must
     * already be attached when this runs.
     */
    protected fun initPageViewModel() {
        pageViewModel.setPageOrientation(activityViewModels<ParentViewModel>().value.pageOrientation)
    }

    /**
     * Binds this page's DiffLayerPage to the fragment lifecycle, creating the manager and the page
     * when they are missing. Each id comes from the field or the view model first and from the
     * arguments bundle when that is empty. When no manager exists and miniApp is null, only a
     * debug line is logged.
     */
    private fun addPageLifecycleObserver() {
        var pageId = pageViewModel.pageId
        if (TextUtils.isEmpty(pageId)) {
            pageId = arguments?.getString("pageId")
        }
        var miniAppId = this.miniAppId
        if (TextUtils.isEmpty(miniAppId)) {
            miniAppId = arguments?.getString("miniAppId")
        }
        var extraId = this.extraId
        if (TextUtils.isEmpty(extraId)) {
            extraId = arguments?.getString("extraId")
        }
        // Managers are kept per miniAppId and extraId pair, so all pages of one mini-app instance
        // share one manager.
        var diffLayerPageManager = DiffLayerBasicEventHandler.getInstance()
            .getDiffLayerPageManager(miniAppId, extraId)
        if (diffLayerPageManager == null && miniApp != null) {
            diffLayerPageManager =
                DiffLayerBasicEventHandler.getInstance().createDiffLayerPageManager(
                    miniApp!!
                )
        }
        var diffLayerPage: DiffLayerPage? = null
        if (diffLayerPageManager != null) {
            diffLayerPage = diffLayerPageManager.getDiffLayerPage(pageId)
            if (diffLayerPage == null) {
                // Precondition: pageId must be non-null once the page has to be created, or the !!
                // throws.
                diffLayerPage = diffLayerPageManager.createDiffLayerPage(pageId!!)
            }
        }
        if (diffLayerPage != null) {
            // Added to the fragment's lifecycle here; onResume also adds the same page to the
            // activity's lifecycle.
            lifecycle.addObserver(diffLayerPage)
        } else {
            GZLLog.d(TAG, "Attempt to actively create the DiffLayerPage($pageId) and failed")
        }
    }

    /**
     * Creates the view hierarchy for this page
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.miniapp_fragment_base, container, false)
        initViews(view)

        // A light theme uses anim_loading and a dark theme uses anim_loading_dark.
        progressLoading?.indeterminateDrawable = resources.getDrawable(
            if (isLight.value) R.drawable.anim_loading else R.drawable.anim_loading_dark
        )

        // Full-screen pages keep the bars at their layout margins; every other page type calls
        // changeTopMargin on both the capsule and the toolbar.
        if (!isFullScreenPage()) {
            gzlCapsuleView?.changeTopMargin()
            gzlToolbar?.changeTopMargin()
        }

        // Registers this fragment as the activity's pull-down-refresh handler. onResume registers
        // it again, so the fragment resumed last handles refresh when several share one
        // GZLBaseActivity.
        setScrollManagerImp()
        return view
    }

    /**
     * Initialize view references
     */
    private fun initViews(view: View) {
        gzlFragmentRoot = view.findViewById(R.id.gzl_fragment_root)
        gzlToolbar = view.findViewById(R.id.gzl_toolbar)
        webViewContainer = view.findViewById(R.id.webview_container)
        swipeLayout = view.findViewById(R.id.swipe_layout_container)
        progressLoading = view.findViewById(R.id.progress_webview_loading)
        gzlCapsuleView = view.findViewById(R.id.gzl_capsule_view)
        gzlMoreView = view.findViewById(R.id.gzl_more_view)
        previewTagView = view.findViewById(R.id.tv_experience_tag)
        exceptionView = view.findViewById(R.id.miniapp_layout_exception)
        skeletonLoadingView = view.findViewById(R.id.miniapp_layout_skeleton)
        sameLoadingView = view.findViewById(R.id.same_loading_view)
        imageMiniLogo = view.findViewById(R.id.image_mini_logo)
        gzlLoadingAnimView = view.findViewById(R.id.gzl_loading_anim_view)
        gzlPageBackground = view.findViewById(R.id.gzl_page_background)
        // miniApp is looked up again here and replaces any earlier value. If the lookup returns
        // null, the later miniApp?. calls do nothing.
        miniApp = GZLMiniAppManager.getInstance().getMiniApp(miniAppId, extraId)
    }

    /**
     * Connects view-model LiveData to views with viewLifecycleOwner, so the observers are removed
     * with the view and registered again for a new view. onViewCreated calls it last, after every
     * view reference has been found.
     */
    open fun addObserve(){
        //黑暗模式变化
        pageViewModel.darkMode.observe(viewLifecycleOwner) { isDarkMode ->
            backgroundManager.setDarkMode(isDarkMode)
        }
        // Each config sets refresh enablement, the background manager state, the title and the bar
        // colors. The MIXED navigation style also resolves a left image, and the hide flags are
        // handled at the end.
        pageViewModel.pageConfig.observe(viewLifecycleOwner) { pageConfig ->
            swipeLayout?.setRefreshEnabled(pageConfig.isEnablePullDownRefresh())
            backgroundManager.setPageConfig(pageConfig)
            gzlToolbar?.setNavigationBarTitle(pageConfig.getNavigationBarTitleText(this.miniApp), null)
            gzlToolbar?.setNavigationBarColorAnim(pageConfig.getNavigatorBarTextColor(miniApp?.miniAppId), pageConfig.getNavigationBarBackgroundColor(miniApp?.miniAppId), null, null, null)
            if (GZLNavigationStyle.MIXED == pageConfig.getNavigationStyleValue()) {
                // MIXED style without a left image: a mini-app with a channel id shows its icon
                // and program name instead. The return leaves this observer call, so the hide-home
                // and hide-menu checks below are skipped for this config.
                if (pageConfig.getNavigationBarLeftImage().isNullOrEmpty()) {
                    val miniAppChannelId = miniApp?.channelId
                    if (!miniAppChannelId.isNullOrEmpty()) {
                        gzlToolbar?.setLeftImage(miniApp?.miniAppIcon)
                        gzlToolbar?.setNavigationBarTitle(miniApp?.miniAppInfo?.miniProgramName, null)
                    }
                    return@observe
                }

                // The left image path is relative to the unpacked resource directory, which
                // belongs to the function package on function pages and to the main package
                // otherwise. Each directory is chosen with its random number. Missing info also
                // returns early and skips the hide checks.
                var targetResourceDir: String?
                if (!getFunctionKey().isNullOrEmpty()) {
                    val functionInfo = miniApp?.getMiniFunctionApp(getFunctionKey()!!)?.miniFunctionInfo?:return@observe
                    targetResourceDir = GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(
                        ResourceDownloadType.FUNCTIONAL,
                        functionInfo,
                        functionInfo.functionalInfoVO.randomNumber
                    )
                } else {
                    targetResourceDir = GZLSandboxMiniApp.getInstance().getResourceDirByPkgType(
                        ResourceDownloadType.MINIAPP,
                        miniApp?.miniAppInfo?:return@observe,
                        miniApp?.miniAppInfo?.checkInfoVO?.randomNumber
                    )
                }

                gzlToolbar?.setLeftImage(
                    Uri.fromFile(File(targetResourceDir, pageConfig.getNavigationBarLeftImage())).toString()
                )
            }
            // Both flags only hide buttons. A later config with the flag off does not show the
            // button again here.
            if (pageConfig.isHideHomeButton){
                hideHomeButton(null)
            }
            if (pageConfig.isHideMenuButton){
                hideMenuButton()
            }
        }

        // Runs on the main thread. Full-screen pages show the capsule for miniAppType 0 and the
        // more view for other types. Other page types hide both and write GONE back as the menu
        // button status.
        pageViewModel.getMenuButtonLive().observe(viewLifecycleOwner) { visibility ->
            ThreadPoolManager.runOnMainThread {
                if (isFullScreenPage()) {
                    if (miniApp?.miniAppType == 0) {
                        gzlCapsuleView?.setVisibility(visibility)
                        gzlMoreView?.setVisibility(View.GONE)
                    } else {
                        gzlMoreView?.let {
                            val params = it.layoutParams as? ViewGroup.MarginLayoutParams
                            // The more view's top margin becomes the status bar height, so it sits
                            // just below the status bar.
                            params?.topMargin = StatusBarUtil.getStatusBarHeight(context)
                            it.layoutParams = params
                        }
                        gzlMoreView?.setVisibility(visibility)
                        gzlCapsuleView?.setVisibility(View.GONE)
                    }
                } else {
                    gzlCapsuleView?.setVisibility(View.GONE)
                    gzlMoreView?.setVisibility(View.GONE)
                    pageViewModel.setMenuButtonStatus(View.GONE)
                }
            }
        }

        // false adds FLAG_FULLSCREEN to the activity window, which hides the status bar. true or
        // null clears the flag.
        pageViewModel.getStatusBarLive().observe(viewLifecycleOwner) { visibility ->
            if (visibility == false) {
                (activity as FragmentActivity?)?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            } else {
                (activity as FragmentActivity?)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
        }

        // BACK or HOME shows that button with a centered title. NULL, or any other value, hides
        // both buttons and aligns the title left.
        pageViewModel.leftMenuType.observe(viewLifecycleOwner) { type ->
            when(type) {
                LeftToolbarMenuType.BACK ->{
                    gzlToolbar?.showBackButton()
                    gzlToolbar?.setTitleCenter()
                }
                LeftToolbarMenuType.HOME ->{
                    gzlToolbar?.showHomeButton()
                    gzlToolbar?.setTitleCenter()
                }
                else ->{
                    gzlToolbar?.hideBackButton()
                    gzlToolbar?.hideHomeButton()
                    gzlToolbar?.setTitleLeft()
                }
            }
        }

    }
    /**
     * Initialize the pull down refresh layout
     */
    private fun initSwipeRefreshLayout() {
        // Refresh starts disabled; the pageConfig observer and the webview touch listener enable
        // it later.
        swipeLayout?.setRefreshEnabled(false)
        // After a refresh completes, the indicator stays for 1000 ms before it closes.
        swipeLayout?.setRefreshCompleteDelayDuration(1000)
        swipeLayout?.setRefreshing(false)
        // A user pull reports onPullDownRefresh for this page id, the same call
        // startPullDownRefresh makes when refresh is requested through the interface.
        swipeLayout?.setOnRefreshListener {
            miniApp?.onPullDownRefresh(pageViewModel.pageId)
        }
        // Disable pull up to load more
        swipeLayout?.setLoadMoreEnabled(false)
        swipeLayout?.setLoadingMore(false)
    }

    /**
     * Called immediately after onCreateView has returned
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSwipeRefreshLayout()

        // Setup experience tag and navigation
        initPreviewIcon()
        // initLeftButton posts the left menu type before addObserve registers its observer; that
        // observer still receives the latest value when it becomes active.
        initLeftButton()

        // Only mini-apps that are not subpackages send the router change here. For subpackages,
        // addOnServiceLoadedListener sends it after the service script has loaded.
        if (activity is GZLBaseActivity) {
            if (miniApp != null) {
                val miniAppInfo = miniApp?.miniAppInfo
                if (miniAppInfo != null) {
                    if (!miniAppInfo.isSubPackage()) {
                        (activity as FragmentActivity?)?.let {
                            (it as GZLBaseActivity).sendRouterChangeEvent()
                        }
                    }
                }
            }
        }

        // Observe download results
        observeFunctionDownloadResult()
        // The red-dot and diff-layer observers use the fragment as owner, so they stay registered
        // across view recreation.
        observeRedBot()
        observeDiffLayer()
        // Must run after initViews has set the view fields, because every observer writes to those
        // views.
        addObserve()

    }

    /**
     * Initialize experience tag view
     */
    private fun initPreviewIcon() {
        // The checks run in priority order. A preview framework together with edit, development
        // (versionType 1) or review (versionType 2) comes first, then review, edit, preview
        // framework alone and development. For example, versionType 2 with a preview framework
        // shows the experience JS SDK text, and without it shows the review text.
        val isOpenInEdit = GZLMiniAppUtil.isPreview(miniApp?.miniAppInfo)
        val isOpenByApi = GZLFrameworkManager.getFrameworkVersionStatus(miniApp?.frameworkInfo) ==
                GZLFrameworkManager.FrameworkVersionStatus.PREVIEW
        val isOpenInDevelopment = miniApp?.miniAppInfo?.versionType == 1
        val isOpenInReview = miniApp?.miniAppInfo?.versionType == 2

        if (isOpenByApi && (isOpenInEdit || isOpenInDevelopment || isOpenInReview)) {
            previewTagView?.text = resources.getText(R.string.mini_app_experience_app_jssdk)
            previewTagView?.visibility = View.VISIBLE
        } else if (isOpenInReview) {
            previewTagView?.text = resources.getText(R.string.mini_app_review)
            previewTagView?.visibility = View.VISIBLE
        } else if (isOpenInEdit) {
            previewTagView?.text = resources.getText(R.string.mini_app_experience)
            previewTagView?.visibility = View.VISIBLE
        } else if (isOpenByApi) {
            previewTagView?.text = resources.getText(R.string.mini_app_experience_jssdk)
            previewTagView?.visibility = View.VISIBLE
        } else if (isOpenInDevelopment) {
            previewTagView?.text = resources.getText(R.string.mini_app_develop)
            previewTagView?.visibility = View.VISIBLE
        } else {
            previewTagView?.visibility = View.GONE
        }
    }
    /**
     * Only GZLBaseActivity hosts take the handler; other activities are left unchanged.
     */
    private fun setScrollManagerImp() {
        val activity = getActivity()
        if (activity is GZLBaseActivity) {
            activity.scrollManagerImp = this
        }
    }

    override fun startPullDownRefresh(miniAppId: String?) {
        // Runs when there is no activity or the activity is not finishing. Scrolling to 0 also
        // clears the 3 px offset the touch listener may have applied, before the indicator shows
        // and the MiniApp is notified.
        if (getActivity() == null || !getActivity()!!.isFinishing()) {
            webViewPage?.getWebView()?.scrollTo(0, 0)
            swipeLayout?.setRefreshing(true)
            miniApp?.onPullDownRefresh(pageViewModel.pageId)
        }
    }

    override fun stopPullDownRefresh(miniAppId: String?) {
        // Only stops the indicator; the MiniApp is not notified.
        if (getActivity() == null || !getActivity()!!.isFinishing()) {
            swipeLayout?.setRefreshing(false)
        }
    }
    /**
     * Called when the Fragment is visible to the user
     */
    override fun onResume() {
        super.onResume()

        miniApp?.setFirstActivityCreated(true)
        // Update scroll manager
        setScrollManagerImp()
        // Sent on every resume, so returning from a later page reports this page as shown again.
        miniApp?.onPageOnShow(pageViewModel.pageId)

        // The diff-layer page is also bound to the activity lifecycle. LifecycleRegistry ignores
        // an observer that is already registered, so repeated resumes do not add it twice.
        val diffLayerPageManager = DiffLayerBasicEventHandler.getInstance()
            .getDiffLayerPageManager(miniAppId, extraId)
        val diffLayerPage = diffLayerPageManager?.getDiffLayerPage(pageViewModel.pageId)
        if (diffLayerPage != null) (activity as FragmentActivity).lifecycle.addObserver(diffLayerPage)
        // Update status bar colors with slight delay
        mainHandler.postDelayed({
            if (activity is GZLBaseActivity) {
                setStatusBarTextColor()
            }
        }, 100L)
        showRedBot()
        // Update pagePath for performance data
        MiniAppPerformanceDataUtil.instance.updateMiniAppPerformanceData(requireContext(),
            miniAppId, pageViewModel.pagePath ?: "", performanceCount)
    }

    /**
     * The capsule dot shows when the total red-dot count for the current page path is above 0, and
     * a missing manager counts as 0. With an empty page path the dot is left as it is.
     */
    private fun showRedBot() {
        if (!pageViewModel.pagePath.isNullOrEmpty()) {
            val redCount = miniApp?.boardRedBotManager?.getAllRedBotNum(pageViewModel.pagePath!!) ?: 0
            gzlCapsuleView?.changeRedBotVisibility(redCount > 0)
        }
    }

    /**
     * The event key is ignored, so a refresh for any key recounts this page. showRedBot and
     * hideRedBot below send such refresh events.
     */
    private fun observeRedBot() {
        ThingLiveBus.of(EventDefineOfGZLMiniAppBoardEvent::class.java).boardRedBotRefresh()
            .observe(this) { eventKey ->
                showRedBot()
            }
    }

    /**
     * Applies diff-layer enable events addressed to this page
     */
    private fun observeDiffLayer() {
        // Only events for this page's id apply, and a null enable value is ignored.
        ThingLiveBus.of(PageDiffLayerEnableEvent::class.java).onEvent().observe(this) { model ->
            if (model != null && getPageId() == model.getPageId()) {
                val isEnable = model.getDiffEnable()
                if (isEnable != null) setEnabledForDiffLayer(isEnable)
            }
        }
    }

    /**
     * Adds the page webview, or shows an error when the function package is missing
     */
    protected open fun addMiniAppView() {
        // Plain pages, and function pages whose key cannot be derived, add the webview right away.
        // A function with no entry in miniFunctionAppMap shows the download-failure screen with a
        // null button listener. If the entry exists but getExistStatus is false, nothing is added
        // here, and observeFunctionDownloadResult adds the webview once both events succeed.
        val functionPage = GZLFunctionalUtils.isFunctionPageRoute(pageViewModel.pagePath)
        if (!functionPage){
            addWebview()
            return
        }

        val functionalKey = GZLFunctionalUtils.getFunctionalKeyByPath(pageViewModel.pagePath)
        if (functionalKey.isNullOrEmpty()){
            addWebview()
            return
        }

        val app = miniApp?.miniFunctionAppMap?.get(functionalKey)
        if (app == null){
            showExceptionUi(true, resources.getString(R.string.miniapp_function_download_fail_title), resources.getString(R.string.miniapp_function_download_fail_message),
                resources.getString(R.string.miniapp_function_download_cancel), null)
            return
        }

        if (app.getExistStatus())
            addWebview()
    }

    /**
     * Returns null for routes that are not function routes; otherwise it returns whatever key the
     * path yields, which may be empty.
     */
    private fun getFunctionKey(): String? {
        val pagePath = pageViewModel.pagePath
        return if (GZLFunctionalUtils.isFunctionPageRoute(pagePath)) {
            GZLFunctionalUtils.getFunctionalKeyByPath(pagePath)
        } else {
            null
        }
    }

    private fun observeFunctionDownloadResult() {
        // Plain pages register nothing, so their result LiveData never exists.
        if (!GZLFunctionalUtils.isFunctionPageRoute(pageViewModel.pagePath))
            return

        // MediatorLiveData observes its sources only while it has an active observer. Events are
        // therefore counted only while the view lifecycle is at least started.
        val result = MediatorLiveData<Int>()
        result.addSource(
            ThingLiveBus.of(EventDefineOfGZLInnerFunctionalEvent::class.java).functionalDownload()
        ) { checkResult ->
            if (isSameFunction(this, checkResult.data?.functionKey)) {
                GZLLog.i(TAG, "${getFunctionKey()} i18n status ${checkResult.isSuccess}")
                if (checkResult.isSuccess)
                    // Example: the download succeeds first, giving 0+1=1, and then the i18n event
                    // gives 1+2=3, which adds the webview. A failure sets 0, and a later success
                    // from the other stream then gives 1 or 2, which match no branch. A repeated
                    // success adds its value again.
                    result.value = (result.value ?: 0) + STATUS_I18N_SUCCES
                else
                    result.value = STATUS_RESOUCE_FAILED
            }
        }
        result.addSource(
            ThingLiveBus.of(EventDefineOfGZLInnerFunctionalEvent::class.java).functionI18nResult()
        ) { checkResult ->
            if (isSameFunction(this, checkResult.data?.functionKey)) {
                GZLLog.i(TAG, "${getFunctionKey()} package status ${checkResult.isSuccess}")
                if (checkResult.isSuccess)
                    result.value = (result.value ?: 0) + STATUS_PACKAGE_SUCCESS
                else
                    result.value = STATUS_RESOUCE_FAILED
            }
        }

        result.observe(viewLifecycleOwner) { status ->
            GZLLog.i(TAG, "${getFunctionKey()} package status $status")
            // Only 0 and 3 are handled; the partial sums 1 and 2 do nothing.
            when (status) {
                STATUS_RESOUCE_FAILED -> {
                    showExceptionUi(true, resources.getString(R.string.miniapp_function_download_fail_title), resources.getString(R.string.miniapp_function_download_fail_message),
                        resources.getString(R.string.miniapp_function_download_cancel), null)
                }

                STATUS_RESOURCE_SUCCESS -> {
                    // Prevents a second addWebview when the page already added its webview through
                    // addMiniAppView.
                    if (!hasWebViewAdded)
                        addWebview()
                }
            }
        }

    }

    /**
     * Returns false when the fragment has no function key, so an event with a null key never
     * matches.
     */
    private fun isSameFunction(fragment: GZLBaseFragment, functionKey: String?): Boolean {
        return !fragment.getFunctionKey().isNullOrEmpty() && fragment.getFunctionKey() == functionKey
    }

    /**
     * Puts the render webview, inside a parent frame, into the swipe layout. A cached MiniApp that
     * holds a parent for this page id gives up its prepared webview and parent. Otherwise a new
     * frame is built, the MiniApp creates a render view, and that view loads the page path. The
     * service script then runs, either directly or after a subpackage download, and only its
     * success starts the load chain in addOnServiceLoadedListener.
     */
    private fun addWebview() {
        // Draw-start tracking runs on every call, including calls that return early below.
        GZLMiniAppTrackUtils.miniAppDrawStart(miniAppId)
        hasWebViewAdded = true
        // A second call while the webview exists only marks hasWebViewAdded again and returns.
        if (webViewPage != null) {
            return
        }
        var webViewParent: View? = null
        val cachedMiniApp = MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)
        webViewParent =
            pageViewModel.pageId
                ?.let { cachedMiniApp?.getWebViewParent(it) }
        // Cache hit: the loading view is hidden at once because the webview is already built.
        if (webViewParent != null) {
            hideMiniAppLoading()
            webViewPage = webViewParent.let {
                pageViewModel.pageId?.let { pageId -> cachedMiniApp?.getWebView(pageId) }
            }
            // If the cache holds a parent but no webview, the method returns before anything is
            // added to the swipe layout.
            if (webViewPage == null) {
                GZLLog.e("launch step", "webViewPage == null cache miniapp--- 1")
                return
            }
            webViewPage!!.setOnPageLoadListener(this)
            try {
                // The cached frame is detached from its previous container. A null parent makes
                // the cast throw, and that exception is caught and printed.
                val parent = webViewParent.parent as ViewGroup
                parent.removeView(webViewParent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // run is inline, so each return inside it leaves addWebview itself and skips the
            // swipe-layout insertion below.
            run{
                var path = pageViewModel.pagePath
                // A function route is checked against the function's public pages and pages. An
                // invalid path or an empty key reports page-not-found and falls back to the
                // mini-app's entry page path.
                if (GZLFunctionalUtils.isFunctionPageRoute(path)) {
                    if (!getFunctionKey().isNullOrEmpty()) {
                        path =
                            path?.let {
                                GZLFunctionalUtils.isValidFunctionalPage(
                                    it, miniApp?.miniFunctionAppMap?.get(
                                        getFunctionKey()
                                    )?.functionConfig?.publicPages,
                                    miniApp?.miniFunctionAppMap?.get(
                                        getFunctionKey()
                                    )?.functionConfig?.pages
                                )
                            }
                        if (path.isNullOrEmpty()) {
                            GZLLog.e(
                                "launch step",
                                "Path is not valid: " + miniApp?.miniFunctionAppMap?.get(getFunctionKey())?.functionConfig?.publicPages?.keys?.joinToString()
                            )
                            path = addWebviewFunctionNotFound(this, path)
                        }
                    } else {
                        GZLLog.e("launch step", "Path is not valid: empty functionKey")
                        path = addWebviewFunctionNotFound(this, path)
                    }
                }

                // Built from the application context, so this frame holds no reference to the
                // activity.
                val renderParent = FrameLayout(requireContext().applicationContext)
                webViewParent = renderParent
                // Chosen after the fallback, so a function route replaced by the entry path takes
                // the main mini-app info.
                val miniFunctionInfo =
                    if (GZLFunctionalUtils.isFunctionPageRoute(path)) miniApp?.getMiniFunctionApp(
                        GZLFunctionalUtils.getFunctionalKeyByPath(
                            path
                        )
                    )?.miniFunctionInfo else miniApp?.miniAppInfo

                GZLLog.i("GZL_PRELOAD", "GZLBaseFragment.createRenderView pageId ${pageViewModel.pageId}  ${GZLMiniAppUtil.compareMiniPackVersion(miniFunctionInfo, GZLMiniAppPackage.SUPPORT_PRELOAD_VERSION)}")
                // The second argument comes from comparing the package version with
                // SUPPORT_PRELOAD_VERSION. That result is passed to createRenderView and also
                // logged above with the page id.
                webViewPage = miniApp?.createRenderView(pageViewModel.pageId, GZLMiniAppUtil.compareMiniPackVersion(miniFunctionInfo, GZLMiniAppPackage.SUPPORT_PRELOAD_VERSION))

                // A null render view ends the method before the swipe layout receives a frame.
                if (webViewPage == null) {
                    GZLLog.e("launch step", "webViewPage == null --- 2")
                    return
                }
                GZLMiniAppTrackUtils.traceEvent("start_view_env", miniApp, mutableMapOf("isPreload" to webViewPage!!.isViewPreLoaded, "route" to path))
                webViewPage?.setOnPageLoadListener(this)
                val webViewActual = webViewPage?.getWebView()
                // Starts transparent; MiniAppBackgroundManager sets the page color later.
                webViewPage?.getWebView()?.setBackgroundColor(Color.TRANSPARENT)
                if (webViewActual != null) {
                    // A preloaded webview may still sit inside an older frame. That frame is first
                    // removed from its own parent and the webview is then removed from it, because
                    // addView throws for a child that already has a parent.
                    if (webViewActual.parent != null) {
                        val webViewParent = webViewActual.parent
                        webViewParent?.parent?.let {
                            (it as? ViewGroup)?.removeView(webViewParent as? ViewGroup)
                        }
                        webViewParent?.let {
                            (it as? ViewGroup)?.removeView(webViewActual)
                        }
                    }
                    val layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    renderParent.addView(webViewActual, layoutParams)
                }
                GZLLog.i("StartStepTrack--", "GZLBaseFragment.loadRenderView")
                // Loads the path after any fallback above.
                webViewPage?.loadRenderView(miniApp, pageViewModel.pageId, path, isFullScreen)
                // When the path's package is not on disk, the subpackage URL decides what happens.
                // A null URL, the full-package marker, or a package already in state 2 runs the
                // service script directly. States 0 and -1 start a download. Any other state waits
                // on a listener.
                if (!GZLMiniAppPackage.miniAppPackageIsExist(miniFunctionInfo, path)) {
                    val subPksDownloadUrl =
                        GZLMiniAppPackage.getSubPackageDownLoadUrlByPagePath(miniFunctionInfo, path)
                    if (subPksDownloadUrl != null && !TextUtils.equals(
                            subPksDownloadUrl,
                            "MINI_FULL_PACKAGE_DOWNLOAD_URL"
                        ) && GZLMiniAppPackageStateManager.getPackageState(subPksDownloadUrl) != 2
                    ) {
                        if (GZLMiniAppPackageStateManager.getPackageState(
                                subPksDownloadUrl
                            ) == 0 || GZLMiniAppPackageStateManager.getPackageState(
                                subPksDownloadUrl
                            ) == -1
                        ) {
                            // Preparation and download run on the IO dispatcher. The launch uses
                            // GlobalScope, so its lifetime is not bound to this fragment.
                            GlobalScope.launch {
                                val result = withContext(Dispatchers.IO) {
                                    // A failed preparation returns Int.MIN_VALUE, which skips the
                                    // script below.
                                    if (!GZLMiniAppPackage.prepareMiniAppPackage(miniAppId, miniFunctionInfo, path)){
                                        return@withContext Int.MIN_VALUE
                                    }
                                    GZLMiniAppPackage.downloadResult(miniFunctionInfo, subPksDownloadUrl, path)
                                }
                                // Only a download result of exactly 90909090 runs the service
                                // script; any other value ends without a log.
                                if (result == 90909090) {
                                    GZLMiniAppPackage.executeAppServiceJs(
                                        miniApp, path
                                    ) { jsResponceData ->
                                        if (jsResponceData != null && jsResponceData.isSuccess) {
                                            addOnServiceLoadedListener(path)
                                        } else {
                                            GZLLog.e(
                                                "StartStepTrack--",
                                                "executeAppServiceJs fail: " + jsResponceData?.errorMessage
                                            )
                                        }
                                    }
                                }
                            }
                        } else {
                            // The listener acts on the next state change: state 2 runs the service
                            // script, and any other state logs a download failure.
                            GZLMiniAppPackageStateManager.addSubPackageDownloadListener(
                                subPksDownloadUrl,
                                object : IPackageStateListener {
                                    override fun packageStateChange(packageState: Int) {
                                        if (packageState == 2) {
                                            GZLMiniAppPackage.executeAppServiceJs(
                                                miniApp, path
                                            ) { jsResponceData ->
                                                if (jsResponceData != null && jsResponceData.isSuccess) {
                                                    addOnServiceLoadedListener(path)
                                                } else {
                                                    GZLLog.e(
                                                        "StartStepTrack--",
                                                        "executeAppServiceJs fail: " + jsResponceData?.errorMessage
                                                    )
                                                }
                                            }
                                        } else {
                                            GZLLog.e(
                                                "StartStepTrack--",
                                                "download package fail: "
                                            )
                                        }
                                    }
                                })
                        }
                    } else {
                        // Runs when there is no subpackage URL, for the full-package marker, or
                        // when the package is already in state 2.
                        GZLMiniAppPackage.executeAppServiceJs(miniApp, path) {
                            if (it?.isSuccess == true) {
                                addOnServiceLoadedListener(path)
                            } else {
                                GZLLog.e(
                                    "StartStepTrack--",
                                    "executeAppServiceJs fail: " + it?.errorMessage
                                )
                            }
                        }
                    }
                } else {
                    // The page's package is already present, so the service script runs at once.
                    GZLMiniAppPackage.executeAppServiceJs(miniApp, path) {
                        if (it?.isSuccess == true) {
                            addOnServiceLoadedListener(path)
                        } else {
                            GZLLog.e(
                                "StartStepTrack--",
                                "executeAppServiceJs fail: " + it?.errorMessage
                            )
                        }
                    }
                }
            }
        }
        // Add to swipe layout
        swipeLayout?.addView(webViewParent)
        // The same frame becomes the swipe layout's target view; onDestroy clears the target and
        // removes the frame.
        swipeLayout?.setTargetView(webViewParent)
        // Apply current config
        val pageConfig = pageViewModel.pageConfig.value
        // pageConfig observers may have run before any webview existed, when
        // updateBackgroundColors could not reach one, so the current config is applied again here.
        if (pageConfig != null) {
            backgroundManager.setPageConfig(pageConfig)
        }
        // Setup scroll handler
        webViewPage?.getWebView()?.setOnTouchListener { _, event ->
            val currentPageConfig = pageViewModel.pageConfig.value
            // Only configs with pull-down refresh enabled are affected. On ACTION_DOWN at scrollY
            // 0 the webview moves to 3 px. During ACTION_MOVE refresh stays enabled only at 0 or 3
            // px, so a pull can start only at the top; for example, at scrollY 120 a move turns
            // refresh off.
            currentPageConfig?.let {
                if (it.isEnablePullDownRefresh()) {
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> {
                            // At the top, move the webview down a bit
                            if (webViewPage?.getWebView()?.scrollY == 0) {
                                webViewPage?.getWebView()?.scrollTo(0, 3)
                            }
                        }
                        MotionEvent.ACTION_MOVE -> swipeLayout?.let { swipeLayout ->
                            swipeLayout.setRefreshEnabled((webViewPage?.getWebView()?.scrollY == 0) || (webViewPage?.getWebView()?.scrollY == 3))
                        }
                    }
                }
            }
            // Returning false lets the webview handle every touch as usual.
            false
        }
        // Setup lifecycle observers
        addPageLifecycleObserver()
        // Pages opened from the cache show the booth view here; onPageFinished shows it for every
        // GZLBaseActivity page once rendering finishes.
        if (activity is GZLBaseActivity) {
            if ((activity as GZLBaseActivity).isOpenByCache) {
                (activity as FragmentActivity?)?.let { (it as GZLBaseActivity).showBoothView() }
            }
        }
    }

    private fun addWebviewFunctionNotFound(
        fragment: GZLBaseFragment,
        route: String?
    ): String? {
        // Reports the path and the query parameters split from the route, with a flag that is true
        // when the route equals miniApp.path. It then returns the entry page path, or null when
        // there is no config.
        fragment.miniApp?.onPageNotFound(
            NavigatorDelegate.getPathFromUrl(route),
            NavigatorDelegate.getParamFromUrl(route),
            fragment.miniApp?.path == route
        )
        return fragment.miniApp?.config?.entryPagePath
    }

    /**
     * Runs after the service script succeeds. It marks the page loaded and, for subpackage
     * mini-apps, emits a tab switch in a tab activity or a router change in a base activity. Once
     * the service has loaded, the webview loads its URL, and function pages also wait for their
     * function logic script.
     */
    private fun addOnServiceLoadedListener(path: String?) {
        miniApp?.setPageLoadState(pageViewModel.pagePath, true)
        if (miniApp?.miniAppInfo?.isSubPackage() == true) {
            if (activity is GZLTabActivity) {
                miniApp?.onSwitchTab(getPageId(), path)
            } else if (activity is GZLBaseActivity) {
                (activity as FragmentActivity?)?.let {
                    (it as GZLBaseActivity).sendRouterChangeEvent()
                }
            }
        }
        miniApp?.addOnServiceLoadedListener {
            GZLLog.i("launch step", "start loadUrl AfterServiceLoaded")
            if (GZLFunctionalUtils.isFunctionPageRoute(path)) {
                miniApp?.addFunctionLogicJSLoadedListener {
                    GZLLog.i("onFunctionLogicJSLoaded", "onFunctionLogicJSLoaded success")
                    webViewPage?.loadUrlAfterServiceLoaded()
                }
            } else {
                GZLLog.i("onFunctionLogicJSLoaded", "not function page")
                webViewPage?.loadUrlAfterServiceLoaded()
            }
            // Prepare time is recorded only when the page path contains miniApp.path. For example,
            // pages/index/index?x=1 contains pages/index/index.
            if (!TextUtils.isEmpty(miniApp?.path) && pageViewModel.pagePath?.contains(miniApp?.path!!) == true) {
                MiniAppPerformanceDataUtil.instance.setMiniAppPrepareTime(miniAppId, System.currentTimeMillis())
            }
        }
    }

    /**
     * This callback could be known as onPageRenderSuccess() represented that page
     * Webview has rendered.
     */
    override fun onPageFinished() {
        // Render completion is ignored when the fragment is detached or has no MiniApp.
        if (isDetached) return
        if (miniApp == null) return
        GZLMiniAppTrackUtils.miniAppDrawSuccess(miniApp!!, pageViewModel.pagePath)
        MemoryUtil.pointMiniAppPageStart()
        if (miniApp != null) {
            miniApp!!.setFirstPageLoaded()
        }
        val pageConfig = pageViewModel.pageConfig
        // A custom navigation style inside a tab activity asks that activity to lay out again for
        // the status bar.
        if (pageConfig != null && pageConfig.value != null && pageConfig.value!!.isNavigationStyleCustom && activity is GZLTabActivity) {
            (activity as FragmentActivity?)?.let {
                (it as GZLTabActivity).requestLayoutWhenStatusBarChange()
            }
        }
        if (activity is GZLBaseActivity) {
            (activity as FragmentActivity?)?.let {
                (it as GZLBaseActivity).showBoothView()
            }
        }
        // Function pages end their function tracking by miniProgramId and path; plain pages skip
        // this.
        if (GZLFunctionalUtils.isFunctionPageRoute(pageViewModel.pagePath)) {
            val functionalKey = GZLFunctionalUtils.getFunctionalKeyByPath(pageViewModel.pagePath)
            if (!functionalKey.isNullOrEmpty()) GZLFunctionTrackUtils.end(miniApp?.miniFunctionAppMap?.get(
                functionalKey)?.miniFunctionInfo?.miniProgramId, pageViewModel.pagePath)
        }
        MiniAppOpenedCacheDataUtil.instance.setMiniAppOpenedCacheData(miniApp)
        // Uses setValue on LiveData, so this callback must arrive on the main thread.
        activityViewModels<ParentViewModel>().value.pageStatus.value = GZLPageStatus.PAGE_RENDER_FINISH
    }

    override fun onPageDrawFinished(renderTime: Long) {
        GZLLog.d(TAG, "onPageDrawFinished path: ${miniApp?.path}")
        miniApp?.setFirstPageRendered()
        GZLMiniAppTrackUtils.drawFinish(miniApp)
        // Launch end time is recorded under the same page-path condition as the prepare time.
        if (!TextUtils.isEmpty(miniApp?.path) && pageViewModel.pagePath?.contains(miniApp?.path!!) == true) {
            MiniAppPerformanceDataUtil.instance.setMiniAppLaunchEndTime(miniAppId, System.currentTimeMillis())
        }
        // The key is miniAppId joined directly to the path, so abc and pages/index give
        // abcpages/index. A null part appears as the text null.
        MiniAppPerformanceDataUtil.instance.setMiniAppRendererTimeFromJS(miniAppId+pageViewModel.pagePath, renderTime);
        // 更新一下时间到performance表
        MiniAppPerformanceDataUtil.instance.updateMiniAppPerformanceData(requireContext(),
            miniAppId, pageViewModel.pagePath ?: "", performanceCount)
        // Draw-finish follows the render-finish status set in onPageFinished on the same activity
        // view model.
        activityViewModels<ParentViewModel>().value.pageStatus.value = GZLPageStatus.PAGE_DRAW_FINISH
    }

    /**
     * Called when the Fragment is no longer in use
     */
    override fun onDestroy() {
        // Remove webview listeners and detach it from the swipe layout
        webViewPage?.getWebView()?.setOnTouchListener(null)
        // Clearing the page-load listener stops late onPageFinished and onPageDrawFinished calls
        // reaching this fragment.
        webViewPage?.setOnPageLoadListener(null)
        // The load-more listener is cleared by passing null with the value 10.
        webViewPage?.setOnLoadMoreListener(10, null)
        if (hasWebViewAdded) {
            swipeLayout?.setTargetView(null)
            // Removes the frame that holds the webview, the same frame addWebview added, and
            // resets the flag.
            swipeLayout?.removeView(webViewPage?.getWebView()?.parent as? ViewGroup)
            hasWebViewAdded = false
        }

        // Clean up handlers
        mainHandler.removeCallbacksAndMessages(null)

        // Both launch-time and prepare-time caches for this mini-app id are set back to 0.
        MiniAppPerformanceDataUtil.instance.setMiniAppLaunchTimeCache(miniAppId, 0)
        MiniAppPerformanceDataUtil.instance.setMiniAppPrepareTimeCache(miniAppId, 0)
        super.onDestroy()
    }

    fun showExceptionUi(
        isError: Boolean, title: String?,
        detail: String?, buttonText: String?, btnClickListener: View.OnClickListener?
    ) {
        // Marks PAGE_FAILURE on the activity view model with setValue, so callers must be on the
        // main thread.
        activityViewModels<ParentViewModel>().value.pageStatus.value = GZLPageStatus.PAGE_FAILURE
        exceptionView?.visibility = View.VISIBLE
        val iconExceptionView =
            exceptionView?.findViewById<ImageView>(R.id.miniapp_exception_icon)
        // true shows the error icon and false shows the empty icon.
        if (isError) {
            iconExceptionView?.setImageResource(R.drawable.gzl_exception)
        } else {
            iconExceptionView?.setImageResource(R.drawable.gzl_empty)
        }
        val titleExceptionView =
            exceptionView?.findViewById<TextView>(R.id.miniapp_exception_title)
        titleExceptionView?.text = title ?: ""
        val contextExceptionView =
            exceptionView?.findViewById<TextView>(R.id.miniapp_exception_content)
        contextExceptionView?.text = detail ?: ""
        val buttonTextExceptionView =
            exceptionView?.findViewById<TextView>(R.id.miniapp_exception_button)
        // The button shows only for non-empty text, and then gets the given listener, which may be
        // null.
        if (TextUtils.isEmpty(buttonText)) {
            buttonTextExceptionView?.visibility = View.GONE
        } else {
            buttonTextExceptionView?.visibility = View.VISIBLE
            buttonTextExceptionView?.text = buttonText
            buttonTextExceptionView?.setOnClickListener(btnClickListener)
        }
    }

    fun hideExceptionUi() {
        // Only hides the view; the page status stays PAGE_FAILURE.
        exceptionView?.visibility = View.GONE
    }

    /**
     * Initialize the navigation bar
     */
    open fun initNavigationBar() {
        gzlToolbar?.visibility = View.VISIBLE
        // miniAppType 0 binds the capsule. Every other type, and a null miniApp, sets up the
        // three-dots more view.
        if (miniApp != null && miniApp?.miniAppType == 0) {
            gzlToolbar?.bindCapsuleView(gzlCapsuleView!!)
        } else {
            // Set the 3 dots icon
            val drawable = DrawableUtil.getMiniAppDrawable(getActivity(),
                R.drawable.ic_gzl_more, miniAppId)
            // A null drawable keeps the image that the layout already has.
            if (drawable != null) {
                gzlMoreView?.setImageDrawable(drawable)
            }
            // Click to show the menu
            gzlMoreView?.setOnClickListener(View.OnClickListener {
                // A new dropdown is built for each tap, with the page path current at that moment.
                GZLDropDownMore(
                    getActivity(),
                    miniApp, pageViewModel.pagePath
                ).show(gzlMoreView)
            })
            gzlMoreView?.setOnLongClickListener {
                val webView =
                    webViewPage?.getWebView()
                val userAgent = webView?.settings?.userAgentString
                GZLMiniAppUtil.showMiniAppBasicInfoDialog(getActivity(), miniApp, userAgent)
                true
            }
        }
    }

    /**
     * Looks up the config by the real page path. A missing config, missing pages or no matching
     * entry posts nothing and leaves the previous config in place. The dark flag is true only when
     * darkmode equals dark.
     */
    private fun postMiniAppConfig() {
        val miniAppConfig =
            miniApp?.config ?: return
        val pages: MutableMap<String, MiniAppPageConfig> =
            miniAppConfig.pages ?: return
        var newPageConfig =
            pages[GZLMiniAppUtil.getRealPagePath(pageViewModel.pagePath)]
        if (newPageConfig != null) {
            pageViewModel.postPageConfig(
                newPageConfig,
                miniAppConfig.darkmode == "dark"
            )
        }
    }

    /**
     * Posts the page config matching the current page path
     */
    protected fun setPageConfig() {
        // Function pages take their config from the function's own page map, keyed by the page
        // key. A function route with an empty key, and every plain page, use the mini-app's pages
        // instead.
        if (!pageViewModel.pagePath.isNullOrEmpty() && GZLFunctionalUtils.isFunctionPageRoute(
                pageViewModel.pagePath
            )
        ) {
            val functionalKey = GZLFunctionalUtils.getFunctionalKeyByPath(pageViewModel.pagePath)
            if (!functionalKey.isNullOrEmpty()) {
                val pageKey =
                    GZLFunctionalUtils.getFunctionPageKey(pageViewModel.pagePath, functionalKey)
                // When miniApp or the function's pages are missing, nothing is posted and there is
                // no fallback to the mini-app's pages.
                if (miniApp != null) {
                    val pages = miniApp?.miniFunctionAppMap?.get(functionalKey)?.functionConfig?.pages
                    if (pages != null) {
                        for ((key, value) in pages) {
                            // Only the page key equal to pageKey posts its config. A null
                            // pageKey returns from the whole method.
                            if (key == (pageKey ?: return)) {
                                pageViewModel.postPageConfig(value, miniApp?.config?.darkmode == "dark")
                            }
                        }
                    }
                }
            } else {
                postMiniAppConfig()
            }
        } else {
            postMiniAppConfig()
        }
    }

    fun getPageType(): String {
        // Returns full for hosts that are not GZLActivity and for a null or empty pageType;
        // otherwise the activity's pageType string.
        return if (activity is GZLActivity) {
            val pageType = (activity as GZLActivity).pageType
            if (pageType.isNullOrEmpty()) "full" else pageType
        } else {
            "full"
        }
    }


    fun isFullScreenPage(): Boolean {
        // Every host except a GZLActivity with a non-empty pageType other than full counts as full
        // screen.
        return "full" == getPageType()
    }

    /**
     * Debug JavaScript execution
     */
    override fun evaluateScript(script: String?) {
        // A null script is ignored; others run as a void script named debugKits.js with no
        // callback.
        if (script == null) {
            return
        }
        GZLLog.i(TAG, "evaluateScript==script=$script")
        miniApp?.executeVoidScript(script, "debugKits.js", null)
    }

    override fun hideCustomMiniAppPageLoading() {
    }

    override fun showNavigationBarLoading(callback: VoidCallBack?) {
        // Posted to the main looper, so the toolbar is changed on the main thread whatever thread
        // makes the call.
        mainHandler.post {
            gzlToolbar?.showNavigationBarLoading(callback)
        }
    }

    override fun setNavigationBarTitle(
        title: String?,
        callback: VoidCallBack?
    ) {
        var realTitle = title
        // A mini-app with a channel id always shows its program name and ignores the given title.
        // The view model updates at once, and the toolbar update is posted.
        if (!miniApp?.channelId.isNullOrEmpty()){
            realTitle = miniApp?.miniAppInfo?.miniProgramName
        }
        pageViewModel.updateTitleSilent(realTitle)
        isTitleSet = true
        mainHandler.post(Runnable {
            gzlToolbar?.setNavigationBarTitle(realTitle, callback)
        })
    }

    override fun setNavigationBarColor(
        frontColor: String?, backgroundColor: String?,
        animation: AnimPropObject?,
        callback: VoidCallBack?
    ) {
        // The whole body runs on the main thread. A color that does not parse becomes null and
        // falls back to the page config's color. The resolved pair is then saved silently in the
        // view model.
        mainHandler.post(Runnable {
            this.frontColor = GZLColorUtil.parseColor(miniAppId, frontColor, null)
            this.navBackgroundColor = GZLColorUtil.parseColor(miniAppId, backgroundColor, null)
            if (this.frontColor == null) {
                this.frontColor = pageViewModel.pageConfig.value?.getNavigatorBarTextColor(miniApp?.miniAppId)
            }
            if (navBackgroundColor == null) {
                this.navBackgroundColor = pageViewModel.pageConfig.value?.getNavigationBarBackgroundColor(miniApp?.miniAppId)
            }
            pageViewModel.updateNavigatorStyleSilent(this.frontColor, this.navBackgroundColor)
            // Custom navigation style: the status bar text and the capsule are updated, and the
            // callback gets success unless one of these throws, which reports fail. Other styles
            // animate the toolbar and relay its result to the callback.
            if (pageViewModel.pageConfig.value != null && pageViewModel.pageConfig.value?.isNavigationStyleCustom == true) {
                try {
                    setStatusBarTextColor()
                    gzlCapsuleView?.setNavigationBarColor(
                        this.frontColor,
                        navBackgroundColor, animation, null
                    )
                    callback?.success()
                } catch (ex: Exception) {
                    callback?.fail()
                }
            } else {
                gzlToolbar?.setNavigationBarColorAnim(
                    this.frontColor,
                    navBackgroundColor, animation, object : VoidCallBack {
                        override fun success() {
                            callback?.success()
                        }

                        override fun fail() {
                            callback?.fail()
                        }
                    }
                ) {}
            }
        })
    }

    internal fun setStatusBarTextColor() {
        var dark = false
        // Full screen: dark is the negation of isLightColor for the navigation text color, using
        // frontColor before the config color; if that color reports light, dark is false. Other
        // page types set dark when the theme's B1 color reports light.
        dark = if (isFullScreenPage()) {
            val miniAppId: String? = this.miniAppId
            val temp =
                if (frontColor != null) frontColor else pageViewModel.pageConfig.value?.getNavigatorBarTextColor(miniApp?.miniAppId)
            !GZLColorUtil.isLightColor(miniAppId, temp)
        } else {
            val miniAppId = this.miniAppId
            GZLColorUtil.isLightColor(
                miniAppId, GZLColorUtil.toHexColor(
                    AppThemeUtil.getThemeConfigUtil(miniAppId).get_B1_Color()
                )
            )
        }
        StatusBarUtil.setStatusBarMode(getActivity(), dark)
        // Navigation bar light mode and padding are applied to gzlFragmentRoot for this mini-app
        // id.
        StatusBarUtil.setNavBarLightModeAndPaddingByMiniAppId(
            getActivity() as Activity?,
            gzlFragmentRoot as View?,
            miniApp?.miniAppId
        )
    }

    override fun hideNavigationBarLoading(callback: VoidCallBack?) {
        // Posted to the main looper like showNavigationBarLoading.
        mainHandler.post {
            gzlToolbar?.hideNavigationBarLoading(callback)
        }
    }

    override fun showMenuButton() {
        // Only changes the view model; the menu button observer in addObserve applies it, so it
        // takes effect only while the view is started.
        pageViewModel.setMenuButtonVisibility(View.VISIBLE)
    }

    override fun hideMenuButton() {
        pageViewModel.setMenuButtonVisibility(View.GONE)
    }

    override fun showStatusBar() {
        // The status bar observer clears FLAG_FULLSCREEN for true and adds it for false.
        pageViewModel.setStatusBarVisibility(true)
    }

    override fun hideStatusBar() {
        pageViewModel.setStatusBarVisibility(false)
    }

    override fun hideHomeButton(callback: VoidCallBack?) {
        // Posted; this hides the toolbar's home button only and does not change the left menu type
        // in the view model.
        mainHandler.post {
            gzlToolbar?.hideHomeButton(callback)
        }
    }

    override fun setNavigationBarColorAnim(
        frontColor: String?,
        backgroundColor: String?,
        animation: AnimPropObject?,
        callback: VoidCallBack?,
        listener: ((Int?) -> Unit)?
    ) {
        //do nothing
    }

    override fun setBackgroundTextStyle(textStyle: String?) {
        //do nothing
    }

    override fun setBackgroundColor(backgroundColor: String?) {
        // A null color is ignored. The parsed value is posted to the view model rather than passed
        // to the background manager.
        backgroundColor?.let {
            pageViewModel.postBackground(
                GZLColorUtil.parseColor(miniAppId, it)
            )
        }
    }

    override fun setMiniAppPageBackground(
        data: String?,
        isColor: Boolean
    ) {
        // Empty data is ignored. For a color, Color.parseColor must accept the string: #80FF0000
        // works, while rgb(1,2,3) throws and is silently ignored. Otherwise an existing local file
        // loads as a drawable, a string starting with https is used as a URL, and anything else is
        // dropped.
        if (!data.isNullOrEmpty()) {
            mainHandler.post(Runnable {
                if (isColor) {
                    try {
                        backgroundManager.setBackgroundColor(Color.parseColor(data))
                    } catch (_: Exception) {
                    }
                } else {
                    val file = File(data)
                    if (file.exists()) {
                        backgroundManager.setBackgroundImage(
                            Drawable.createFromPath(file.absolutePath)
                        )
                    } else {
                        if (data.startsWith("https")) {
                            backgroundManager.setBackgroundImage(data)
                        }
                    }
                }
            })
        }
    }

    override fun navigateTo(
        url: String?,
        type: String?,
        callback: IChannelCallback
    ) {
        // Without an activity the call is dropped. The window environment flag is true except on
        // pad or split screens.
        getActivity()?.runOnUiThread {
            miniApp?.setWindowEnv(!GZLPadUtil.isPadOrSplit())
            NavigatorDelegate.navigateTo(miniAppId, extraId, url, type, callback)
        }
    }

    override fun navigateBack(
        url: String?,
        delta: Int?,
        callback: IChannelCallback
    ) {
        // == true treats a missing webview as not handled. When the webview handles back, the
        // MiniApp gets a back event and the call fails with the can-not-navigate-back error.
        if (isBackEventHandler() == true) {
            miniApp?.onBackEvent(getPageId())
            callback.fail(
                PluginResult(TUNIPluginError.MINIAPP_CAN_NOT_NAVIGATE_BACK.code,
                    TUNIPluginError.MINIAPP_CAN_NOT_NAVIGATE_BACK.msg)
            )
            return
        }
        val miniAppInstance = MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)
        if (miniAppInstance != null) {
            val pageId = getPageId()
            // Counts as the first page when the cached MiniApp reports this page id as first in a
            // GZLActivity, or reports the first tab page id as first in a GZLTabActivity. That
            // case fails with the navigator-back error.
            val isFirstPage = (getActivity() is GZLActivity && pageId != null && miniAppInstance.isFirstPage(pageId))
                    || (getActivity() is GZLTabActivity && (getActivity() as GZLTabActivity).pageIds.size>0 && miniAppInstance.isFirstPage((getActivity() as GZLTabActivity).pageIds[0]))
            if (isFirstPage){
                callback.fail(
                    PluginResult(TUNIPluginError.MINIAPP_NAVIGATOR_BACK_FAIL.code,
                        TUNIPluginError.MINIAPP_NAVIGATOR_BACK_FAIL.msg)
                )
                return
            }
        }
        // Only delta is passed on; the callback relays success and failure unchanged.
        NavigatorDelegate.navigateBack(
            miniAppId,
            extraId,
            delta,
            object : IChannelCallback {
                override fun success(pluginResult: PluginResult) {
                    callback.success(pluginResult)
                }

                override fun fail(pluginResult: PluginResult) {
                    callback.fail(pluginResult)
                }
            })
    }

    override fun redirectTo(
        url: String?,
        callback: IChannelCallback
    ) {
        // redirectTo, reLaunch and switchTab run on the UI thread and are dropped without an
        // activity.
        getActivity()?.runOnUiThread {
            NavigatorDelegate.redirectTo(miniAppId, extraId, url, callback)
        }
    }

    override fun reLaunch(url: String?, callback: IChannelCallback) {
        getActivity()?.runOnUiThread {
            NavigatorDelegate.reLaunch(miniAppId, extraId, url, callback)
        }
    }

    override fun switchTab(
        url: String?,
        callback: IChannelCallback
    ) {
        getActivity()?.runOnUiThread {
            NavigatorDelegate.switchTab(miniAppId, extraId, url, callback)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // The toolbar is told after super.onDetach has run.
        gzlToolbar?.onPageDetach()
    }

    override fun getCurrentBundle(): Bundle? {
        // Returns the raw arguments, without the view-model state that getFragmentBundle merges
        // in.
        return arguments
    }

    override fun getCurrentPageId(): String? {
        return pageViewModel.pageId
    }

    override fun getFragmentPageId(): String? {
        return pageViewModel.pageId
    }

    override fun getFragmentBundle(): Bundle? {
        // Changes the arguments bundle in place by merging in the view-model state saved with the
        // page type. With no arguments it returns null.
        return arguments?.apply {
            putAll(pageViewModel.saveToBundle(getPageType()))
        }
    }

    /**
     * Return the WebView page interface for external calls to set
     */
    override fun getFragmentWebView(): IWebViewPage? {
        return webViewPage
    }


    override fun getFragmentWebViewParent(): View? {
        // Returns the frame that holds the webview, or null while the webview has no parent.
        return if (webViewPage?.getWebView()?.parent != null) {
            webViewPage?.getWebView()?.parent as View
        } else {
            null
        }
    }

    /**
     * Check the onBackPress event is handle by webview
     *
     * @return if true, means the back event was handled by webview.
     */
    fun isBackEventHandler(): Boolean? {
        // Returns null when no webview page exists.
        return webViewPage?.isBackEventHandler()
    }

    fun getPageId(): String? {
        return pageViewModel.pageId
    }

    open fun initLeftButton() {
        val miniAppInstance = MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)

        // If the cache already holds a bundle for this page id, the left menu type is left
        // unchanged.
        if (miniAppInstance != null && miniAppInstance.getPageBundle(pageViewModel.pageId?:"") != null){
            return
        }

        // Starts as NULL. An open animation of right gives BACK, and a tab activity keeps NULL.
        // The first page of the stack or cache gives HOME, unless it is the entry page, which
        // gives NULL. Any later page gives BACK; for example, a second page pushed in a
        // GZLActivity gets BACK.
        pageViewModel.postLeftMenuType(LeftToolbarMenuType.NULL)
        if (TextUtils.equals(miniApp?.openMiniAppByNTMAni, "right")){
            pageViewModel.postLeftMenuType(LeftToolbarMenuType.BACK)
            return
        }

        // 如果是Tab页则不在左侧显示返回按钮
        if (activity is GZLTabActivity) {
            pageViewModel.postLeftMenuType(LeftToolbarMenuType.NULL)
            return
        }

        val miniAppStackUtil = MiniAppStackUtil.instance(miniAppId, extraId)
        val miniAppCache = MiniAppCacheUtil.cacheManager.getCachedMiniApp(miniAppId, extraId)
        val currentPageId = getPageId()

        if (miniAppStackUtil.isFirstPage(getActivity() as Activity?) || (miniAppCache != null && currentPageId != null && miniAppCache.isFirstPage(currentPageId))) {
            if (miniApp != null && miniApp?.config != null) {
                val entryPagePath = miniApp?.config?.entryPagePath
                if (entryPagePath != null && entryPagePath == GZLMiniAppUtil.getRealPagePath(pageViewModel.pagePath)) {
                    pageViewModel.postLeftMenuType(LeftToolbarMenuType.NULL)
                    return
                }
            }
            pageViewModel.postLeftMenuType(LeftToolbarMenuType.HOME)
        } else {
            pageViewModel.postLeftMenuType(LeftToolbarMenuType.BACK)
        }
    }

    override fun setEnabledForDiffLayer(isEnabled: Boolean) {
        // Nothing happens unless the flag changes. Enabling makes the webview transparent with
        // background alpha 0 and invalidates it 200 ms later on the main thread. Disabling posts
        // the configured page background again.
        if (pageViewModel.isEnableDiffLayer() != isEnabled) {
            if (isEnabled) {
                println("thread == ${Thread.currentThread()}")
                webViewPage?.getWebView()?.setBackgroundColor(Color.TRANSPARENT)
                webViewPage?.getWebView()?.background?.alpha = 0
                ThreadPoolManager.runOnMainThreadDelayed({
                    webViewPage?.getWebView()?.invalidate()
                }, 200)
            } else {
                //差异化展示隐藏后，需要将配置中的页面背景颜色重新赋与webview
                var pageConfig: MiniAppPageConfig? = null
                val miniConfig = miniApp?.config
                if (miniConfig != null) {
                    val pages = miniConfig.pages
                    if (pages != null) {
                        pageConfig = pages[GZLMiniAppUtil.getRealPagePath(pageViewModel.pagePath)]
                        if (pageConfig != null) {
                            pageViewModel.postBackground(pageConfig.getBackgroundColor(miniAppId))
                        }
                    }
                }
            }
            // Stored last. MiniAppBackgroundManager reads this flag only in its next setPageConfig
            // call.
            pageViewModel.setEnableDiffLayer(isEnabled)
        }
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // Reports only when this fragment's activity is the MiniApp's current activity and the
        // memory reading is not -1.0. Memory is read twice, once for the check and once for the
        // report.
        if (getActivity() != null && getActivity() == miniApp?.currentActivity && MemoryUtil.getAppMemory() != -1.0
        ) {
            GZLMiniAppTrackUtils.memoryAlarm(
                miniAppId,
                MemoryUtil.getAppMemory(),
                pageViewModel.pagePath
            )
        }
    }

    /**
     * Returns the width and height of the miniapp page webview.
     *
     * @return - width and height of the miniapp page webview
     */
    fun getWebViewSize(): Size? {
        // Returns 0 by 0 before the layout pass, and null when the swipe layout was never found.
        swipeLayout?.let {
            return Size(it.width, it.height)
        }
        return null
    }

    override fun showBoard() {
        getActivity()?.let {
            // A new dialog is shown for each call, with the current page path; without an activity
            // nothing is shown.
            GZLMoreDialog(it, miniApp, pageViewModel.pagePath).show()
        }
    }

    override fun resetBordMenus(onlyCurrent: Boolean, menus: List<GZLBoardItem>) {
        // Custom and system menus share resetBoardMenu and differ only in the board manager passed
        // to it.
        miniApp?.boardMenuManager?.let {
            it.resetBoardMenu(
                it.customBoardManager,
                pageViewModel.pagePath, onlyCurrent, menus
            )
        }
    }

    override fun resetSystemMenus(onlyCurrent: Boolean, menus: List<GZLBoardItem>) {
        miniApp?.boardMenuManager?.let {
            it.resetBoardMenu(
                it.systemBoardManager,
                pageViewModel.pagePath, onlyCurrent, menus
            )
        }
    }

    override fun showRedBot(
        key: String,
        onlyCurrent: Boolean
    ) {
        // Updates the dot for this page path, then broadcasts a refresh. Each fragment observing
        // that event, including this one, recounts its own dots.
        if (!pageViewModel.pagePath.isNullOrEmpty()) {
            miniApp?.boardRedBotManager?.let {
                it.showRedBot(
                    key, pageViewModel.pagePath!!,
                    onlyCurrent
                )
                ThingLiveBus.of(EventDefineOfGZLMiniAppBoardEvent::class.java)
                    .boardRedBotRefresh().send(key)
            }
        }
    }

    override fun hideRedBot(
        key: String,
        onlyCurrent: Boolean
    ) {
        // Mirrors showRedBot, with an empty page path leaving everything unchanged.
        if (!pageViewModel.pagePath.isNullOrEmpty()) {
            miniApp?.boardRedBotManager?.let {
                it.hiddenRedBot(
                    key, pageViewModel.pagePath!!,
                    onlyCurrent
                )
                ThingLiveBus.of(EventDefineOfGZLMiniAppBoardEvent::class.java)
                    .boardRedBotRefresh().send(key)
            }
        }
    }

    override fun setPageParamsCallback(callback: AutoPageParamsCallback) {
        pageParamCallback = callback
    }

    /**
     * Reports the page id (miniAppId_pagePath) to the page tracking callback
     */
    protected fun trackPage(miniAppId: String?, pagePath: String?) {
        // Sends miniAppId_pagePath; for example, id m1 with a null path sends m1_. An empty id
        // sends nothing.
        if (!miniAppId.isNullOrEmpty()) {
            pageParamCallback?.syncParams(mapOf("pageId" to "${miniAppId}_${pagePath ?: ""}"))
        }
    }

    /**
     * The theme observer calls it with false, so the title is not reset.
     */
    abstract fun setNavigationBarStyle(updateTitle: Boolean?)

    abstract fun setStatusBarStyle()

    /**
     * addWebview calls it on a cache hit because the webview is already built.
     */
    abstract fun hideMiniAppLoading()


    abstract fun showMiniAppLoading()

    /**
     * 背景管理类，根据是否暗黑模式及页面配置，进行相应的背景设置
     */
    inner class MiniAppBackgroundManager {
        // 私有成员变量，用于记录当前的背景色
        private var backgroundColor: Int = 0
        // 私有成员变量，用于记录当前是否使用webview透明背景
        private var forceWebviewTransparent = false
        // 私有成员变量，用于记录当前背景图（资源ID、Drawable或URL）
        private var backgroundImage: Any? = null
        // Used only as the selected state of the page background view, so a StateListDrawable from
        // setBackgroundImages shows its selected image in dark mode.
        private var isDarkMode: Boolean = false

        /**
         * 设置暗黑模式状态，并根据状态更新背景
         * @param isDarkMode 是否为暗黑模式
         */
        fun setDarkMode(isDarkMode: Boolean) {
            // Redraws only when the value changes.
            if (this.isDarkMode != isDarkMode) {
                this.isDarkMode = isDarkMode
                updateBackgroundColors()
            }
        }

        /**
         * 设置页面配置，解析并设置背景色和透明标志
         * @param pageConfig 页面配置对象，包含背景色和透明设置信息
         */
        fun setPageConfig(
            pageConfig: MiniAppPageConfig
        ) {
            // The transparency flag is read from the view model on each config. A later
            // setEnabledForDiffLayer does not change it until the next config arrives.
            forceWebviewTransparent = pageViewModel.isEnableDiffLayer() == true
            var mColor = 0
            // An unparsable or null color leaves 0, which is fully transparent. #FFFFFF parses to
            // -1, opaque white.
            try {
                mColor = Color.parseColor(pageConfig.getBackgroundColor(miniAppId))
            } catch (ignore: Exception) {
            }
            backgroundColor = mColor
            updateBackgroundColors()
        }

        /**
         * 设置背景颜色
         * @param color 背景颜色值
         */
        fun setBackgroundColor(color: Int) {
            // Redraws only on a real change of the color int.
            if (this.backgroundColor != color) {
                this.backgroundColor = color
                updateBackgroundColors()
            }
        }

        /**
         * 设置背景图片Drawable
         * @param drawable 背景图片
         */
        fun setBackgroundImage(drawable: Drawable?) {
            // Compared with equals, so a new Drawable instance always redraws, even when it shows
            // the same image.
            if (backgroundImage != drawable) {
                backgroundImage = drawable
                updateBackgroundColors()
            }
        }

        fun setBackgroundImage(resId: Int) {
            // The boxed Int is compared with whatever value is stored, so switching from a
            // drawable to a resource id always redraws.
            if (backgroundImage != resId) {
                backgroundImage = resId
                updateBackgroundColors()
            }
        }

        /**
         * 设置一组背景图片资源ID（普通状态、选中状态）
         * @param resIds 背景图片资源ID数组
         */
        fun setBackgroundImages(resIds: IntArray) {
            // Does nothing without a context or without a first id. With two ids, the second
            // becomes the selected image and the first the default. The empty state set is added
            // last because StateListDrawable takes the first state set that matches, and the empty
            // set matches every state.
            val context: Context = this@GZLBaseFragment.context ?: return
            val nor = resIds.getOrNull(0)?.let { context.getDrawable(it) }?:return
            val pre = resIds.getOrNull(1)?.let { context.getDrawable(it) }
            if (pre!=null){
                val stateListDrawable = StateListDrawable()
                stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), pre)
                stateListDrawable.addState(intArrayOf(), nor)
                setBackgroundImage(stateListDrawable)
            }else{
                setBackgroundImage(nor)
            }
        }

        fun setBackgroundImage(url: String?) {
            // A URL is later loaded through setImageURI on the page background view.
            if (backgroundImage != url) {
                backgroundImage = url
                updateBackgroundColors()
            }
        }

        fun clearBackgroundImage(){
            // Redraws only when an image was present, so the color is shown again.
            if (backgroundImage!=null){
                backgroundImage = null
                updateBackgroundColors()
            }
        }

        /**
         * 更新背景颜色和图片相关设置
         */
        private fun updateBackgroundColors() {
            // 如果背景色需要强制透明，则设置webview背景色为透明
            if (forceWebviewTransparent) {
                // With diff layer on, the webview stays transparent whatever color is stored.
                webViewPage?.getWebView()?.setBackgroundColor(Color.TRANSPARENT)
                // 设置webview背景色透明度为0，确保完全透明
                webViewPage?.getWebView()?.background?.alpha = 0
            } else {
                webViewPage?.getWebView()?.setBackgroundColor(backgroundColor)
                webViewPage?.getWebView()?.background?.alpha = 0
            }

            // 如果有背景图，则根据不同类型的背景图设置不同的显示方式
            if (backgroundImage != null) {
                // With an image, the container and the toolbar root become transparent and the
                // toolbar and capsule move down by the status bar height. The status bar is then
                // styled for this mini-app.
                webViewContainer?.setBackgroundColor(0x00000000)
                gzlToolbar?.setRootViewBackground(0)
                val toolbarParams = gzlToolbar?.getLayoutParams() as ViewGroup.MarginLayoutParams
                toolbarParams.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity() as Context?), 0, 0)
                gzlToolbar?.setLayoutParams(toolbarParams)
                val capsuleParams = gzlCapsuleView?.getLayoutParams() as ViewGroup.MarginLayoutParams
                capsuleParams.setMargins(0, StatusBarUtil.getStatusBarHeight(getActivity() as Context?), 0, 0)
                gzlCapsuleView?.setLayoutParams(capsuleParams)
                setStatusBarTextColor()
                StatusBarUtil.setStatusBarModeByMiniAppId(
                    getActivity() as Activity?,
                    miniAppId
                )
                gzlPageBackground?.let{
                    it.setVisibility(View.VISIBLE)
                    it.isSelected = isDarkMode
                    // StateListDrawable is checked before Drawable even though both set the same
                    // background. A String loads as an image URI through the Fresco view, and an
                    // Int is used as a background resource.
                    when (backgroundImage) {
                        is StateListDrawable->{
                            it.setBackground(backgroundImage as Drawable)
                        }
                        is Drawable -> {
                            it.setBackground(backgroundImage as Drawable)
                        }

                        is String -> {
                            it.setImageURI(backgroundImage as String)
                        }

                        is Int -> {
                            it.setBackgroundResource(backgroundImage as Int)
                        }
                    }
                }
            } else {
                // Without an image, the page background view is hidden and the container shows the
                // stored color.
                gzlPageBackground?.setVisibility(View.GONE)
                webViewContainer?.setBackgroundColor(backgroundColor)
            }
        }
    }
}
