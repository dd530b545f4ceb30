/*
 * Represents one running mini program and routes each call it receives to one of four
 * collaborators. Logic-layer and lifecycle calls go to a replaceable IServiceJSEnvironment, page
 * and WebView calls go to the IWebViewPageManager given at construction, native API calls go to an
 * ApiChannel, and activity and extra-bundle handling goes to a GZLContextManager. setMiniAppInfo
 * builds the page config and starts the logic environment. appOnUnload marks the instance
 * released, after which most forwarded JS calls are dropped, and then tears everything down. UI
 * API calls that arrive before the first activity exists are queued by interUiMethod and replayed
 * by setCurrentActivity.
 */
package com.zenlanex.smart.gzlminiapp.core.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.IApiChannel;
import com.zenlanex.smart.gzlminiapp.core.api.IContextManager;
import com.zenlanex.smart.gzlminiapp.core.api.IFunctionPageJSLifeCycle;
import com.zenlanex.smart.gzlminiapp.core.api.IJSProvider;
import com.zenlanex.smart.gzlminiapp.core.api.ILifeCycle;
import com.zenlanex.smart.gzlminiapp.core.api.IServiceJSEnvironment;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPage;
import com.zenlanex.smart.gzlminiapp.core.api.IWebViewPageManager;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JSEngineType;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.JsScript;
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.GZLLifecycleManager;
import com.zenlanex.smart.gzlminiapp.core.api.lifecycle.OnApplicationStatusChangedListener;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniFunctionApp;
import com.zenlanex.smart.gzlminiapp.core.bean.RelationInfo;
import com.zenlanex.smart.gzlminiapp.core.callback.IApiResultCallback;
import com.zenlanex.smart.gzlminiapp.core.channel.ApiChannel;
import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext;
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager;
import com.zenlanex.smart.gzlminiapp.core.constant.GZLConstants;
import com.zenlanex.smart.gzlminiapp.core.constants.MoreEventType;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.difflayer.DiffLayerBasicEventHandler;
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.NativeInvokeMetaData;
import com.zenlanex.smart.gzlminiapp.core.event.UpdateMiniAppInfoEvent;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkPreloadManager;
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsPipelineFactory;
import com.zenlanex.smart.gzlminiapp.core.prefetch.GZLPreFetchDataManager;
import com.zenlanex.smart.gzlminiapp.core.thread.JSWorkerThread;
import com.zenlanex.smart.gzlminiapp.core.thread.ThreadPoolManager;
import com.zenlanex.smart.gzlminiapp.core.track.GZLMiniAppTrackUtils;
import com.zenlanex.smart.gzlminiapp.core.track.StartStepTrack;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFunctionalUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLHalfPageManager;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.ListUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.MiniAppLifeCycleListenerManager;
import com.zenlanex.smart.gzlminiapp.core.view.GZLBaseActivityZero;
import com.zenlanex.smart.gzlminiapp.core.view.NavigatorDelegate;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.android.universal.apimanager.TUNIApiManager;
import com.calverex.android.universal.apimanager2.TUNIApiManagerV2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Nearly every interface method is a thin forwarder. Calls into jsEnv check it for null, and most
 * of them also require isReleased to be false, so calls made after unload or teardown do nothing
 * instead of failing.
 */
public class MiniApp implements ILifeCycle, IServiceJSEnvironment<Object, Object>, IWebViewPageManager, IApiChannel,
        IContextManager, OnApplicationStatusChangedListener, IFunctionPageJSLifeCycle {
    private final String TAG = "MiniApp";
    private String miniAppId;
    private String channelId;
    private String productId;
    /**
     * Written by setCloseInterceptState and read back by getCloseStatus; nothing else in this
     * class looks at it.
     */
    private boolean onCloseStatus;
    /**
     * Public and set to true only once, by appOnUnload. Once it is true, the callback and invoke
     * forwarders below stop passing calls to jsEnv, even while jsEnv is still alive during the
     * delayed release.
     */
    public boolean isReleased;
    private GZLBoardMenuManager mBoardMenuManager;
    private boolean isIDEDebug = false;
    private boolean isAppTabMiniApp = false;
    private IGZLBoardRedBotManger mIGZLBoardRedBotManger;
    private boolean hideBoardTitleIcon=false;

    public boolean isIDEDebug() {
        return isIDEDebug;
    }

    public boolean isAppTabMiniApp() {
        return isAppTabMiniApp;
    }

    public void setIsAppTabMiniApp(boolean isAppTabMiniApp) {
        this.isAppTabMiniApp = isAppTabMiniApp;
    }

    public void setIDEDebug(boolean isIDEDebug) {
        this.isIDEDebug = isIDEDebug;
    }
    /**
     * Created lazily on the first call and reused after that. The check-then-create step is not
     * synchronized, so the single instance is guaranteed only when all calls come from one thread.
     */
    public GZLBoardMenuManager getBoardMenuManager() {
        if (mBoardMenuManager == null) {
            mBoardMenuManager = GZLBoardMenuManager.newInstance();
        }
        return mBoardMenuManager;
    }
    /**
     * Lazily created like the board menu manager and bound to this MiniApp, which is passed to the
     * factory.
     */
    public IGZLBoardRedBotManger getBoardRedBotManager() {
        if (mIGZLBoardRedBotManger == null) {
            mIGZLBoardRedBotManger = GZLBoardRedBotManager.Companion.newInstance(this);
        }
        return mIGZLBoardRedBotManger;
    }

    /**
     * 小程序类型
     */
    private int iMiniAppType = MiniApp.Type.NORMAL;
    /**
     * Starts at 99 in the constructor and is replaced by each productPageId call, so it always
     * holds the most recently issued page id.
     */
    private int iProductPageId;
    private MiniAppInfo info;
    private String extraId;
    /**
     * The annotation lets lint restrict the value to DevType constants; at run time the field is a
     * plain int that defaults to DEFAULT.
     */
    @GZLDevType
    private int devType = DevType.DEFAULT;
    private long groupId;
    private RelationInfo relationInfo;

    /**
     * Not final. updateIJSEnvironment can swap it and destroyJSRuntime sets it to null, which is
     * why every use checks for null first.
     */
    private IServiceJSEnvironment jsEnv;
    /**
     * Fixed at construction; getRenderView and createRenderView call it directly, while the other
     * render forwarders still check it for null.
     */
    private final IWebViewPageManager renderManager;
    private final ApiChannel apiChannel;
    private GZLContextManager gzlContext;
    private final GZLHalfPageManager halfPageManager;

    private String openMiniAppByNTMAni;

    private GZLMiniAppConfig config;

    private MiniAppFrameworkInfo frameworkInfo;  //记录该mapp绑定的前端js依赖的jsBundle环境信息

    private Bundle launchParams; //其他参数

    private JSONObject langData; //多语言逻辑层参数
    private JSONObject langContentData; //多语言视图层参数

    /**
     * Holds one of the LaunchType constants, but setLaunchState accepts any int without checking
     * it.
     */
    private int launchState = LaunchType.NO_LAUNCH; //启动状态，取值见LaunchType

    /**
     * 标记该小程序首页是否加载完成
     */
    private boolean firstPageLoaded = false;

    /**
     * first page finish render for home page view
     * 标志首页是否渲染完成
     */
    private boolean firstPageRendered = false;

    /**
     * 标记是否出现过白屏
     */
    @Deprecated
    private boolean hasWhiteScreen = false;
    /**
     * 标记小程序是否有渲染过视图
     */
    private boolean viewRendered = false;

    private boolean isStartedByCache = false; //小程序被初始化时，是否由已缓存的application启动
    private boolean isInMemCache = false;     //小程序是否在内存中

    private volatile boolean isFirstActivityCreated = false;   //小程序第一个MiniActivity中是否OnCreate
    private int iPreloadStatus = 0;
    private boolean isPreDownload = false;//是否在后台预下载

    private boolean isOpened = false;
    /**
     * 是否已经进入或离开过小程序入口的webView
     */
    private boolean isBoothAccessed = false;
    /**
     * Starts as true, so an appOnShow that arrives before any appOnHide is ignored. Together the
     * two methods only allow alternating show and hide transitions.
     */
    private boolean isMiniAppOnShow = true;
    private boolean enablePermissionCompliance = false;

    /**
     * Keyed by page uri. A plain HashMap, so concurrent writers from more than one thread are not
     * supported.
     */
    private Map<String, Boolean> miniAppPageLoadState = new HashMap<>();

    /**
     * Set to true only by the one-argument updateIJSEnvironment. It decides whether setMiniAppInfo
     * hands the info to jsEnv itself.
     */
    private boolean isUsePreloadJSEnv = false; //是否命中预加载环境

    private String boardTitle;
    private String boardIcon;
    private boolean retainOnScreenChange = false;

    @GZLDevType
    public int getDevType() {
        return devType;
    }

    /**
     * 设置开发类型
     *
     * @param devType
     */
    public void setDevType(@GZLDevType int devType) {
        this.devType = devType;
    }

    /**
     * Boxes the primitive field, so the result is never null and is 0 until setGroupId receives a
     * value.
     */
    public Long getGroupId() {
        return groupId;
    }

    /**
     * 设置groupId
     *
     * @param groupId
     */
    public void setGroupId(Long groupId) {
        // Assigning null to the primitive long would throw on unboxing, so a null argument leaves
        // the previous group id in place.
        if (groupId == null) {
            return;
        }
        this.groupId = groupId;
    }


    public GZLHalfPageManager getHalfPageManager() {
        return halfPageManager;
    }

    public void setOpenMiniAppByNTMAni(String anim) {
        openMiniAppByNTMAni = anim;
    }

    public String getOpenMiniAppByNTMAni() {
        return openMiniAppByNTMAni;
    }

    /**
     * 重启页面
     */
    public void relaunch() {
        // Clearing the flag makes interUiMethod queue UI calls again until the next
        // GZLBaseActivityZero is set as the current activity. The relaunch target is the config's
        // entry page, so config must already exist.
        isFirstActivityCreated = false;
        GZLLog.i(TAG, "---- onRelaunch ----");
        NavigatorDelegate.reLaunch(getMiniAppId(), extraId, config.getEntryPagePath(), null);
    }

    @GZLMiniAppType
    public void setMiniAppType(int type) {
        iMiniAppType = type;
    }

    @GZLMiniAppType
    public int getMiniAppType() {
        return iMiniAppType;
    }

    /**
     * 生成并返回唯一的PageId
     *
     * @return
     */
    public final String productPageId(String pagetId) {
        // Takes the next counter value for the given key from GZLConstants, stores it as the
        // current product page id and returns it as a string. getIProductPageId and
        // getUserAgentString then use this latest value.
        iProductPageId = GZLConstants.increaseAndGetMiniAppCount(pagetId);
        GZLLog.i("GZL_PRELOAD", "[PAGE_ID_BINDING] MiniAPP productPageId: " + iProductPageId);
        return String.valueOf(iProductPageId);
    }

    public final String getIProductPageId() {
        return String.valueOf(iProductPageId);
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    /**
     * The API channel, context manager and half-page manager are built here with this instance as
     * their owner. The lifecycle listener registered at the end is removed again in release().
     */
    public MiniApp(IServiceJSEnvironment jsEnv, IWebViewPageManager renderManager) {
        this.jsEnv = jsEnv;
        this.renderManager = renderManager;
        this.apiChannel = new ApiChannel(this);
        this.gzlContext = new GZLContextManager(this);
        // Placeholder value used until productPageId issues a real id.
        this.iProductPageId = 99;
        this.halfPageManager = new GZLHalfPageManager(this);
        GZLLifecycleManager.getInstance().addOnAppStatusChangedListener(this);
    }


    public boolean isFirstPageLoaded() {
        return firstPageLoaded;
    }

    /**
     * Runs only the first time. It registers the app with the debug utility under the extra
     * bundle's uniqueCode when that key is present, otherwise under miniAppId, and then records
     * the first-screen step.
     */
    public void setFirstPageLoaded() {
        if (!firstPageLoaded) {
            firstPageLoaded = true;
            // getExtraBundle is called again for each lookup; when there is no context, each call
            // returns a new empty Bundle, and the else branch is taken.
            if (getExtraBundle().containsKey("uniqueCode")) {
                GZLDebugUtil.addMiniApp(getExtraBundle().getString("uniqueCode"), getMiniAppName(), getExtraBundle());
            } else {
                GZLDebugUtil.addMiniApp(miniAppId, getMiniAppName(), getExtraBundle());
            }
            StartStepTrack.INSTANCE.miniAppFirstScreenRender(this);
        }
    }

    public boolean isFirstPageRendered() {
        return firstPageRendered;
    }

    /**
     * Runs only the first time. It reports a successful open to the lifecycle listeners, then
     * tells the JS pipeline factory that preloading may start, so preloads wait for the first
     * render of the home page.
     */
    public void setFirstPageRendered() {
        if (!firstPageRendered) {
            firstPageRendered = true;
            MiniAppLifeCycleListenerManager.getInstance().didOpenMiniAppSuccess(miniAppId, getExtraBundle());
            GZLLog.i("GZLFrameworkPreloadManager", "setHasFirstPageRendered - preCreate");
            JsPipelineFactory.INSTANCE.notifyPreloadMayStart();
        }
    }

    /**
     * 是否打开过小程序，包括重新启动，新拉起一个mini小程序页面
     * @param isOpened true 打开过；false 当前没有打开
     */
    public void setOpened(boolean isOpened) {
        // Only a repeated true is skipped. A repeated false still runs and sends a second pause
        // notification.
        if (this.isOpened && isOpened) {    //已打开时不重复通知onContainerResume
            return;
        }
        this.isOpened = isOpened;
        // Closing resets isBoothAccessed, so the entry WebView counts as not yet visited on the
        // next open.
        if (!isOpened) {
            isBoothAccessed = false;    //重置入口是否被访问过
        }
        // The V2 API manager, when present, is notified synchronously on the calling thread.
        // Otherwise the static TUNIApiManager is notified on the JS worker thread. With neither
        // available, no container resume or pause is sent.
        final TUNIApiManagerV2 apiManagerV2 = gzlContext.getApiManagerV2();
        if (apiManagerV2 != null) {
            if (this.isOpened) {
                apiManagerV2.onContainerResume(getPluginUniContext());
            } else {
                apiManagerV2.onContainerPause(getPluginUniContext());
            }
        } else {
            final JSWorkerThread jsWorkerThread = getJSWorkerThread();
            if (jsWorkerThread != null) {
                // The lambda reads this.isOpened when it runs, not when it is posted, so a later
                // setOpened call that happens before it executes decides whether resume or pause
                // is sent.
                jsWorkerThread.execute(() -> {
                    if (this.isOpened) {
                        TUNIApiManager.onContainerResume(getPluginUniContext());
                    } else {
                        TUNIApiManager.onContainerPause(getPluginUniContext());
                    }
                });
            }
        }
    }

    /**
     * 是否已经进入或离开过小程序入口的webView
     * @return boolean
     */
    public boolean isBoothAccessed() {
        return isBoothAccessed;
    }

    /**
     * 是否已经进入或离开过小程序入口的webView
     * @param isBoothAccessed
     */
    public void setBoothAccessed(boolean isBoothAccessed) {
        this.isBoothAccessed = isBoothAccessed;
    }

    @Deprecated
    public boolean isHasWhiteScreen() {
        return hasWhiteScreen;
    }

    @Deprecated
    public void setHasWhiteScreen(boolean hasWhiteScreen) {
        this.hasWhiteScreen = hasWhiteScreen;
    }

    public boolean isViewRendered() {
        return viewRendered;
    }

    public void setViewRendered(boolean viewRendered) {
        this.viewRendered = viewRendered;
    }

    public String getBoardTitle() {
        return boardTitle;
    }

    public void setBoardTitle(String boardTitle) {
        this.boardTitle = boardTitle;
    }

    public String getBoardIcon() {
        return boardIcon;
    }

    public void setBoardIcon(String boardIcon) {
        this.boardIcon = boardIcon;
    }

    public boolean isHideBoardTitleIcon() {
        return hideBoardTitleIcon;
    }

    public void setHideBoardTitleIcon(boolean hideBoardTitleIcon) {
        this.hideBoardTitleIcon = hideBoardTitleIcon;
    }

    public void setStartedByCache(boolean isInCache) {
        this.isStartedByCache = isInCache;
    }

    public boolean isStartedByCache() {
        return isStartedByCache;
    }

    public boolean isInMemCache() {
        return isInMemCache;
    }

    public void setInMemCache(boolean inCache) {
        this.isInMemCache = inCache;
    }

    public void setFirstActivityCreated(boolean isCreated) {
        isFirstActivityCreated = isCreated;
    }

    public boolean isFirstActivityCreated() {
        return isFirstActivityCreated;
    }

    public boolean isPreDownload() {
        return isPreDownload;
    }

    public void setPreDownload(boolean preDownload) {
        this.isPreDownload = preDownload;
    }

    public void setRelationInfo(RelationInfo relationInfo) {
        this.relationInfo = relationInfo;
    }

    /**
     * Records whether the page at the given uri has loaded; a later call for the same uri
     * overwrites the earlier value.
     */
    public void setPageLoadState(String uri, boolean state) {
        miniAppPageLoadState.put(uri, state);
    }

    /**
     * Boolean.TRUE.equals returns false both for an unknown uri and for a stored false, so callers
     * cannot tell "never set" from "not loaded".
     */
    public boolean getPageLoadState(String uri) {
        return Boolean.TRUE.equals(miniAppPageLoadState.get(uri));
    }

    private boolean isUseSameContainer = false;

    /**
     * 是否重用容器
     */
    public boolean isUseSameContainer() {
        return isUseSameContainer;
    }

    /**
     * 设置是否重用容器
     * @param isUseSameContainer
     */
    public void setUseSameContainer(boolean isUseSameContainer) {
        this.isUseSameContainer = isUseSameContainer;
    }


    public boolean isRetainOnScreenChange() {
        return retainOnScreenChange;
    }

    public void setRetainOnScreenChange(boolean retainOnScreenChange) {
        this.retainOnScreenChange = retainOnScreenChange;
    }

    public RelationInfo getRelationInfo() {
        // Lazily substitutes an empty RelationInfo, so this getter never returns null even if
        // setRelationInfo was given null.
        if(this.relationInfo == null){
            this.relationInfo = new RelationInfo();
        }
        return relationInfo;
    }


    public MiniAppFrameworkInfo getFrameworkInfo() {
        return frameworkInfo;
    }

    public void setFrameworkInfo(MiniAppFrameworkInfo info) {
        this.frameworkInfo = info;
    }

    public int getPreloadStatus() {
        return iPreloadStatus;
    }

    public void setPreloadStatus(int status) {
        iPreloadStatus = status;
    }

    public IServiceJSEnvironment getJsEnv() {
        return jsEnv;
    }

    /**
     * 更新config
     *
     * @return 是否更新成功
     */
    public boolean updateConfig(boolean isDark) {
        // The checks run in order and any failure returns false with config unchanged. Config must
        // exist and not use a custom theme, and info must be set. Dark mode also needs the dark
        // theme file. For example, isDark true with the dark file missing returns false before the
        // light file is checked.
        if (config == null) {
            return false;
        }
        if (config.isCustomTheme()) {
            return false;
        }

        if (info == null) {
            GZLLog.e(TAG, "miniAppInfo is null");
            return false;
        }

        // The theme files are looked up using the extra bundle's "path" value, with an empty
        // string when it is missing.
        if (isDark && !GZLMiniAppConfigManager.isDarkExistConfig(info, getExtraBundle().getString("path", ""))) {
            GZLLog.e(TAG, "dark theme file is not exist");
            return false;
        }
        // The light theme file is required in both modes, so a dark switch still fails when only
        // the dark file exists.
        if (!GZLMiniAppConfigManager.isLightExistConfig(info, getExtraBundle().getString("path", ""))) {
            GZLLog.e(TAG, "light theme file is not exist");
            return false;
        }
        // Only on success is the config rebuilt from info and the entry code, and the theme info
        // pushed again to the logic layer.
        config = GZLMiniAppConfigManager.initConfig(this, info, getEntryCode());
        if (jsEnv != null) {
            jsEnv.injectThemeInfo();
        }
        return true;
    }

    //复原普通小程序主题
    public void clearConfig() {
        GZLMiniAppConfigManager.clearConfig(this, info, getEntryCode());
    }

    /**
     * 释放上下文、JS运行时、消息通道等
     */
    private void release() {
        // Called once through appOnUnload, either at once or after a one-second delay. Each step
        // below undoes something set up in the constructor or during launch.
        GZLLog.d("launch step", "MiniApp release id=" + miniAppId);

        // Deletes all render views and then releases the context. It runs before the JS runtime is
        // destroyed, so WebViews go away while the logic layer still exists.
        releaseGZLContext();
        destroyJSRuntime();
        unregisterEventChannel();
        if (langData != null) {
            langData.clear();
            langData = null;
        }
        if (langContentData != null) {
            langContentData.clear();
            langContentData = null;
        }
        if(halfPageManager != null){
            halfPageManager.clear();
        }

        // Queued listeners are dropped without being called, so anyone waiting for a load that
        // never happened is not notified.
        serviceLoadedListeners.clear();
        functionLogicJSLoadedListeners.clear();

        // Balances the registration made in the constructor, so this instance stops getting
        // app-status changes.
        GZLLifecycleManager.getInstance().removeOnAppStatusChangedListener(this);
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    public void setMiniAppId(String miniAppId) {
        this.miniAppId = miniAppId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * 是否忽略渠道化配置
     */
    private boolean ignoreAiPtChannelCache = false;

    /**
     * 是否忽略渠道化配置
     */
    public boolean isIgnoreAiPtChannelCache() {
        return ignoreAiPtChannelCache;
    }

    /**
     * 设置 是否忽略渠道化配置
     */
    public void setIgnoreAiPtChannelCache(boolean value) {
        ignoreAiPtChannelCache = value;
    }

    /**
     * Version, name and icon all read from info. They return null when info is unset, except
     * getMiniAppName, which returns an empty string.
     */
    public String getMiniAppVersion() {
        if (info != null) {
            return info.getVersionCode();
        }
        return null;
    }

    @Deprecated
    public String getMiniAppName() {
        if (info != null) {
            return info.getMiniProgramName();
        }
        return "";
    }

    public String getMiniAppIcon() {
        if (info != null) {
            return info.getIcon();
        }
        return null;
    }

    public MiniAppInfo getMiniAppInfo() {
        return info;
    }

    public JSONObject getLangData() {
        return langData;
    }

    public void setLangData(JSONObject langData) {
        // langContentData becomes langContent[langKey]. For example,
        // {"langKey":"en","langContent":{"en":{...}}} yields the "en" object. It is replaced only
        // when langKey is non-empty and langContent exists; otherwise the earlier view-layer value
        // stays.
        this.langData = langData;
        if (langData != null) {
            String langKey = langData.getString("langKey");
            JSONObject langContentData = langData.getJSONObject("langContent");
            if (!TextUtils.isEmpty(langKey) && langContentData != null) {
                this.langContentData = langContentData.getJSONObject(langKey);
            }
        }
    }

    public JSONObject getLangContentData() {
        return langContentData;
    }

    public boolean isEnablePermissionCompliance() {
        return enablePermissionCompliance;
    }

    public void setEnablePermissionCompliance(boolean enablePermissionCompliance) {
        this.enablePermissionCompliance = enablePermissionCompliance;
    }

    public int getLaunchState() {
        return launchState;
    }

    public void setLaunchState(int launchState) {
        this.launchState = launchState;
    }

    @Override
    public JSWorkerThread getJSWorkerThread() {
        // Returns null when there is no environment; getJSEngineType below returns
        // JSEngineType.NONE in the same case.
        return jsEnv != null ? jsEnv.getJSWorkerThread() : null;
    }

    @Override
    public JSEngineType getJSEngineType() {
        return jsEnv != null ? jsEnv.getJSEngineType() : JSEngineType.NONE;
    }

    @Override
    public void appOnShow(Map<String, Object> query) {
        // Returns early when already shown, so repeated show events reach the logic layer and the
        // trackers only once per hide.
        if (isMiniAppOnShow) {
            return;
        } else {
            isMiniAppOnShow = true;
        }
        GZLLog.i(TAG, "appOnShow");
        if (jsEnv != null) {
            jsEnv.appOnShow(query);
        }
        GZLMiniAppTrackUtils.miniAppShow(this);
        MiniAppLifeCycleListenerManager.getInstance().willShowMiniApp(miniAppId, getExtraBundle());
        // For a cached instance, a resume follows the show; appOnHide does the reverse, pausing
        // before it hides.
        if (isInMemCache) {
            appOnResume();
        }
    }

    @Override
    public void appOnResume() {
        GZLLog.i(TAG, "appOnResume");
        if (jsEnv != null) {
            jsEnv.appOnResume();
        }
    }

    @Override
    public void appOnPause() {
        GZLLog.i(TAG, "appOnPause");
        if (jsEnv != null) {
            jsEnv.appOnPause();
        }
    }

    @Override
    public void appOnHide() {
        // Returns early when already hidden, mirroring the guard in appOnShow.
        if (!isMiniAppOnShow) {
            return;
        } else {
            isMiniAppOnShow = false;
        }
        if (isInMemCache) {
            appOnPause();
        }
        GZLLog.i(TAG, "appOnHide");
        if (jsEnv != null) {
            jsEnv.appOnHide();
        }
        GZLMiniAppTrackUtils.miniAppHide(this);
        MiniAppLifeCycleListenerManager.getInstance().willHiddenMiniApp(miniAppId, getExtraBundle());
    }

    @Override
    public void appOnUnload() {
        GZLLog.i(TAG, "---appOnUnload---");
        // Makes unload idempotent. Setting isReleased first also makes the guarded forwarders
        // ignore callbacks from this point on.
        if (isReleased) {   //已执行过release
            return;
        }
        isReleased = true;
        // If the logic service never finished loading, teardown happens at once. Otherwise it is
        // delayed by 1000 ms on the main thread, so jsEnv is still alive for the unload call just
        // below.
        if (!isServiceLoaded()) {
            release();
        } else {
            ThreadPoolManager.runOnMainThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            }, 1000);
        }
        // The unload event reaches the logic layer only when release was delayed, because the
        // immediate release has already set jsEnv to null.
        if (jsEnv != null) {
            jsEnv.appOnUnload();
        }
        MiniAppLifeCycleListenerManager.getInstance().willCloseMiniApp(miniAppId, getExtraBundle());
    }

    @Override
    public void appOnEvent(String type, String data, String resp) {
        // Like the theme, close, more, page-not-found, pull-down, back, orientation and resize
        // handlers below, this only logs and forwards to jsEnv. These handlers ignore isReleased,
        // and the call is dropped only when jsEnv is null.
        if (jsEnv != null) {
            jsEnv.appOnEvent(type, data, resp);
        }
    }

    @Override
    public void onThemeChange(boolean isDark) {
        GZLLog.i(TAG, "onThemeChange");
        if (jsEnv != null) {
            jsEnv.onThemeChange(isDark);
        }
    }

    @Override
    public void onCloseEvent() {
        GZLLog.i(TAG, "onCloseEvent");
        if (jsEnv != null) {
            jsEnv.onCloseEvent();
        }
    }

    @Override
    public void onMoreEvent(MoreEventType event) {
        GZLLog.i(TAG, "onMoreEvent: " + event.getType());
        if (jsEnv != null) {
            jsEnv.onMoreEvent(event);
        }
    }

    @Override
    public void onPageNotFound(String path, String query, Boolean isEntryPage) {
        GZLLog.e(TAG, "onPageNotFound");
        if (jsEnv != null) {
            jsEnv.onPageNotFound(path, query, isEntryPage);
        }
    }

    @Override
    public void onPullDownRefresh(String viewId) {
        GZLLog.i(TAG, "onPullDownRefresh");
        if (jsEnv != null) {
            jsEnv.onPullDownRefresh(viewId);
        }
    }

    @Override
    public void onBackEvent(String data) {
        GZLLog.i(TAG, "onBackEvent");
        if (jsEnv != null) {
            jsEnv.onBackEvent(data);
        }
    }

    @Override
    public void onOrientationChange(String orientationType, String viewId, Map<String, Integer> resultMap) {
        GZLLog.i(TAG, "onOrientationChange");
        if (jsEnv != null) {
            jsEnv.onOrientationChange(orientationType, viewId, resultMap);
        }
    }

    @Override
    public void onPageResize(String viewId) {
        GZLLog.i(TAG, "onPageResize");
        if (jsEnv != null) {
            jsEnv.onPageResize(viewId);
        }
    }

    @Override
    public void setMiniAppInfo(MiniAppInfo miniAppInfo) {
        setMiniAppInfo(miniAppInfo, null);
    }

    public void setConfig(GZLMiniAppConfig config) {
        this.config = config;
    }

    public GZLMiniAppConfig getConfig() {
        return config;
    }

    @Override
    public void setMiniAppInfo(MiniAppInfo miniAppInfo, IGZLResultCallback2 callback) {
        // The "configure_prepared" trace fires only when info goes from unset to set, so replacing
        // existing info does not trace it again.
        if (info == null && miniAppInfo != null) {
            GZLMiniAppTrackUtils.traceEvent("configure_prepared", this);
        }
        // The config is rebuilt every time non-null info arrives; setMiniAppNoInject instead keeps
        // an existing config.
        info = miniAppInfo;
        if (info != null) {
            config = GZLMiniAppConfigManager.initConfig(this, info, getEntryCode());
        }
        GZLFrameworkPreloadManager.instance().updateEnvironmentService(this, callback);
        // A preloaded environment does not receive the info here; only an environment created for
        // this app is handed the info so it can load the app's service script.
        if (!isUsePreloadJSEnv()) {     //没有使用预加载环境
            GZLLog.i("launch step", "use new jsEnv not from CachePool");
            //加载小程序业务进行的appservice.js
            if (jsEnv != null) {
                jsEnv.setMiniAppInfo(miniAppInfo, callback);
            }
        }
        Map<String, Object> extra = new HashMap<>();
        extra.put("isPreload", isUsePreloadJSEnv());
        GZLMiniAppTrackUtils.traceEvent("start_logic_env", this, extra);
        if (apiChannel != null) {
            apiChannel.notifyMiniApp(this);
        }
        // The version is stored in the shared extra bundle before fillPath, so later readers of
        // the bundle see both.
        getExtraBundle().putString("miniAppVersion", getMiniAppVersion());
        // Rewrites the bundle's "path" so that it names a declared page, a function-page route or
        // the entry page; see fillPath.
        fillPath();
        ThingLiveBus.of(UpdateMiniAppInfoEvent.class).updateMiniAppInfo().send(miniAppInfo);
        injectVConsoleJS();
        // Prefetch reads config, so non-null info is needed for config to exist when this line
        // runs.
        GZLPreFetchDataManager.INSTANCE.idleRequest(config.getPreFetch(),this);
    }

    /**
     * Does the same bookkeeping as setMiniAppInfo, but skips the framework-preload update and
     * never passes the info to jsEnv. An existing config is kept, not rebuilt.
     */
    public void setMiniAppNoInject(MiniAppInfo miniAppInfo){
        if (info == null && miniAppInfo != null) {
            GZLMiniAppTrackUtils.traceEvent("configure_prepared", this);
        }
        info = miniAppInfo;
        if (info != null) {
            if(config == null){
                config = GZLMiniAppConfigManager.initConfig(this, info, getEntryCode());
            }

        }

        Map<String, Object> extra = new HashMap<>();
        extra.put("isPreload", isUsePreloadJSEnv());
        GZLMiniAppTrackUtils.traceEvent("start_logic_env", this, extra);
        if (apiChannel != null) {
            apiChannel.notifyMiniApp(this);
        }
        getExtraBundle().putString("miniAppVersion", getMiniAppVersion());
        fillPath();
        ThingLiveBus.of(UpdateMiniAppInfoEvent.class).updateMiniAppInfo().send(miniAppInfo);
        injectVConsoleJS();
        GZLPreFetchDataManager.INSTANCE.idleRequest(config.getPreFetch(),this);
    }
    /**
     * Normalizes the bundle's "path" in place. A declared page or function-page route is kept.
     * Otherwise the entry page is used with the original query attached. Examples: "pages/x?a=1"
     * where pages/x is not declared becomes entry+"?a=1"; "?a=1" becomes entry+"?a=1"; an empty
     * path becomes the entry page.
     */
    public void fillPath() {
        Bundle arg = getExtraBundle();
        String path = arg.getString("path", "");
        // && binds tighter than ||, so the check reads as: path non-empty AND ((config exists AND
        // page declared) OR function route).
        if (!TextUtils.isEmpty(path) && (config != null && config.getPages().containsKey(GZLMiniAppUtil.getRealPagePath(path)) || GZLFunctionalUtils.INSTANCE.isFunctionPageRoute(path))) {
            //页面不在config中时，使用pagesRedirect中配置的重定向路径
            if(config != null && config.getPages() != null && !config.getPages().containsKey(GZLMiniAppUtil.getRealPagePath(path))){
                // Reached only for a function-page route that is not a declared page. A non-empty
                // pagesRedirect entry for the real page path then replaces "path"; without one,
                // the path stays as it is.
                if(info != null && info.getPagesDeclare() != null && info.getPagesDeclare().getPagesRedirect() != null
                        && !TextUtils.isEmpty(info.getPagesDeclare().getPagesRedirect().get(GZLMiniAppUtil.getRealPagePath(path)))){
                    arg.putString("path", info.getPagesDeclare().getPagesRedirect().get(GZLMiniAppUtil.getRealPagePath(path)));
                }
            }
            return;
        }
        // Fallback: the query part is whatever follows the first "?" in the original path, and
        // everything before it is discarded.
        String entryPath = config.getEntryPagePath();
        // An empty path, or one without "?", leaves entryPath as the bare entry page.
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("?")) {
                entryPath = entryPath + path;
            } else if (path.contains("?")) {
                int index = path.indexOf("?");
                entryPath = entryPath + path.substring(index);
            }
        }
        arg.putString("path", entryPath);
    }

    /**
     * Pure, static form of fillPath that returns the result instead of writing the bundle. config
     * must be non-null, and mainAppInfo must be non-null whenever a function route needs a
     * redirect lookup.
     */
    public static String resolvePath(String path, GZLMiniAppConfig config, MiniAppInfo mainAppInfo) {
        if (!TextUtils.isEmpty(path) && (config.getPages().containsKey(GZLMiniAppUtil.getRealPagePath(path))
                || GZLFunctionalUtils.INSTANCE.isFunctionPageRoute(path))) {
            //页面不在config中时，使用pagesRedirect中配置的重定向路径
            if(config.getPages() != null && !config.getPages().containsKey(GZLMiniAppUtil.getRealPagePath(path))){
                // Only a non-empty redirect replaces the path; a missing or empty entry falls
                // through and returns the path unchanged.
                if(mainAppInfo.getPagesDeclare() != null && mainAppInfo.getPagesDeclare().getPagesRedirect() != null){
                    String redirect = mainAppInfo.getPagesDeclare().getPagesRedirect().get(GZLMiniAppUtil.getRealPagePath(path));
                    if(!TextUtils.isEmpty(redirect)){
                        return redirect;
                    }
                }
            }
            return path;
        }
        String entryPath = config.getEntryPagePath();
        if (!TextUtils.isEmpty(path)) {
            if (path.startsWith("?")) {
                entryPath = entryPath + path;
            } else if (path.contains("?")) {
                int index = path.indexOf("?");
                entryPath = entryPath + path.substring(index);
            }
        }
        return entryPath;
    }

    public String getPath() {
        if (getExtraBundle() == null) {
            return "";
        } else {
            return getExtraBundle().getString("path", "");
        }
    }

    /**
     * Returns the bundle's "uniqueCode", which is the key passed to the config manager when
     * building or clearing config.
     */
    public String getEntryCode() {
        if (getExtraBundle() == null) {
            return null;
        } else {
            return getExtraBundle().getString("uniqueCode", null);
        }
    }

    private void injectVConsoleJS() {
        // An empty or null script means the debug console is off, and nothing is executed.
        final String vconsoleScript = GZLMiniAppUtil.getVConsoleDebugOnJS(this);
        if (!TextUtils.isEmpty(vconsoleScript)) {
            executeVoidScript(vconsoleScript, "vconsole.js", null);
        }
    }

    @Override
    public void createJSRuntime(MiniApp app, IGZLResultCallback<Boolean> callback) {
        // With no environment, the callback is told false at once, so callers are not left
        // waiting.
        if (jsEnv != null) {
            jsEnv.createJSRuntime(app, callback);
        } else {
            if (callback != null) {
                callback.callback(false);
            }
        }
    }

    /**
     * Swaps the environment and immediately creates a runtime on it. Unlike the one-argument
     * overload, it leaves isUsePreloadJSEnv unchanged.
     */
    public void updateIJSEnvironment(IServiceJSEnvironment jsEnv,IGZLResultCallback<Boolean> callback) {
        this.jsEnv = jsEnv;
        this.createJSRuntime(this,callback);
    }

    /**
     * Marks the environment as preloaded and creates no runtime, so setMiniAppInfo will later skip
     * handing it the app info.
     */
    public void updateIJSEnvironment(IServiceJSEnvironment jsEnv) {
        this.jsEnv = jsEnv;
        isUsePreloadJSEnv = true;
    }

    /**
     * Only set by freezeJSEnvironment and read by isJSEnvironmentFrozon; nothing clears it.
     */
    private boolean jsEvnFrozon = false;

    public void freezeJSEnvironment() {
        jsEvnFrozon = true;
    }

    public boolean isJSEnvironmentFrozon() {
        return jsEvnFrozon;
    }

    public boolean isUsePreloadJSEnv() {
        return isUsePreloadJSEnv;
    }

    @Override
    public void destroyJSRuntime() {
        // Setting jsEnv to null makes every later forwarder a no-op and makes isServiceLoaded
        // return false.
        if (jsEnv != null) {
            jsEnv.destroyJSRuntime();
            jsEnv = null;
        }
    }

    @Override
    public Object runtime() {
        return jsEnv != null ? jsEnv.runtime() : null;
    }

    @Override
    public void apiResultCallback(Object callbackId, String status, String data) {
        // This group of callback and invoke forwarders requires both a live instance and an
        // environment, so results that arrive during the one-second delayed release are dropped.
        if (!isReleased && jsEnv != null) {
            jsEnv.apiResultCallback(callbackId, status, data);
        }
    }

    @Override
    public void apiResultCallbackIDE(com.zenlanex.smart.gzlminiapp.core.api.ide.Error error, String status, String data) {
        if (!isReleased && jsEnv != null) {
            jsEnv.apiResultCallbackIDE(error, status, data);
        }
    }

    @Override
    public void apiEventResultCallback(String eventChannel, String status, String resp) {
        if (!isReleased && jsEnv != null) {
            jsEnv.apiEventResultCallback(eventChannel, status, resp);
        }
    }

    @Override
    public void appChannelMessageCallback(String message) {
        if (!isReleased && jsEnv != null) {
            jsEnv.appChannelMessageCallback(message);
        }
    }

    @Override
    public void serviceInvoke(String methodName, String gzlId, Object arg) {
        if (!isReleased && jsEnv != null) {
            jsEnv.serviceInvoke(methodName, gzlId, arg);
        }
    }

    @Override
    public void invokeIDEA(String methodName, String gzlId, String arg) {
        if (!isReleased && jsEnv != null) {
            jsEnv.invokeIDEA(methodName, gzlId, arg);
        }
    }

    @Override
    public void viewHandlerCallback(int objectID, String success) {
        if (!isReleased && jsEnv != null) {
            jsEnv.viewHandlerCallback(objectID, success);
        }
    }

    /**
     * A plain ArrayList: it is filled from addOnServiceLoadedListener and iterated on the main
     * thread. It is only emptied in release().
     */
    private final List<OnServiceLoadedListener> serviceLoadedListeners = new ArrayList<>();
    /**
     * The no-argument constructor binds to the looper of the thread that builds this MiniApp;
     * delayed render-view deletions run on that looper.
     */
    private final Handler handler = new Handler();

    @Override
    public void onServiceLoaded() {
        // Unlike the checks for listeners and tracing below, only this forward depends on the
        // released state; the cached-data flush, listeners and trace always run.
        if (!isReleased && jsEnv != null) {
            jsEnv.onServiceLoaded();
        }
        // Asks the manager to deliver data that was cached for this app while its service was not
        // yet loaded.
        GZLMiniAppManager.getInstance().sendCachedDataToSelf(MiniApp.this);
        // Listeners are called on the main thread and stay in the list afterwards, so a second
        // onServiceLoaded would call them again.
        ThreadPoolManager.runOnMainThread(() -> {
            for (OnServiceLoadedListener l : serviceLoadedListeners) {
                if (l != null) {
                    l.loaded();
                }
            }
        });
        GZLMiniAppTrackUtils.traceEvent("logic_js_end", this);
    }

    /**
     * When the service is already loaded, the listener runs synchronously on the caller's thread
     * instead of being queued. A null listener is ignored.
     */
    public void addOnServiceLoadedListener(OnServiceLoadedListener l) {
        if (isServiceLoaded() && l != null) {
            l.loaded();
        } else if (l != null) {
            serviceLoadedListeners.add(l);
        }
    }

    private final List<OnFunctionLogicJSLoadedListener> functionLogicJSLoadedListeners = new ArrayList<>();
    /**
     * Set to true once in onFunctionLogicJSLoaded and never reset.
     */
    private boolean isFunctionLogicJSLoaded = false;
    @Override
    public void onFunctionLogicJSLoaded() {
        // Notification is posted to the main thread. The listener list is kept, not cleared, after
        // it is walked.
        GZLLog.i("onFunctionLogicJSLoaded", "onFunctionLogicJSLoaded");
        isFunctionLogicJSLoaded = true;
        ThreadPoolManager.runOnMainThread(() -> {
            for (OnFunctionLogicJSLoadedListener l : functionLogicJSLoadedListeners) {
                l.loaded();
            }
        });
    }

    @Override
    public boolean isFunctionLogicJSLoaded() {
        return isFunctionLogicJSLoaded;
    }

    @Override
    public void addFunctionLogicJSLoadedListener(OnFunctionLogicJSLoadedListener l) {
        GZLLog.i("onFunctionLogicJSLoaded", "addFunctionLogicJSLoadedListener");
        // A listener added after the load is posted to the main thread, unlike
        // addOnServiceLoadedListener, which calls it inline.
        if (isFunctionLogicJSLoaded() && l != null) {
            ThreadPoolManager.runOnMainThread(()->l.loaded());
        } else if (l != null) {
            functionLogicJSLoadedListeners.add(l);
        }
    }

    @Override
    public boolean isServiceLoaded() {
        // False whenever jsEnv is null, which includes any time after release has destroyed the
        // runtime.
        return jsEnv != null && jsEnv.isServiceLoaded();
    }

    @Override
    public void cancelTask(String tag) {
        if (!isReleased && jsEnv != null) {
            jsEnv.cancelTask(tag);
        }
    }

    @Override
    public void onNativeDomChange(String pageId, String resp) {
        if (!isReleased && jsEnv != null) {
            jsEnv.onNativeDomChange(pageId, resp);
        }
    }

    @Override
    public void postEventToIde(String data) {
        if (!isReleased && jsEnv != null) {
            jsEnv.postEventToIde(data);
        }
    }

    @Override
    public void postTaskDelay(String tag, int delay, boolean auto, IGZLResultCallback<String> listener) {
        if (!isReleased && jsEnv != null) {
            jsEnv.postTaskDelay(tag, delay, auto, listener);
        }
    }

    @Override
    public void serviceHandler(String method, int id, String arg) {
        if (!isReleased && jsEnv != null) {
            jsEnv.serviceHandler(method, id, arg);
        }
    }

    @Override
    public void nativeInvokeHandler(String methodName, int id, String data){
        GZLLog.d(TAG, "isHybridRenderMethod => true args => " + data);
        // data must be JSON that maps to NativeInvokeMetaData; a parse failure is logged and the
        // call is dropped.
        try {
            NativeInvokeMetaData nativeInvokeMetaData = JSON.parseObject(data, NativeInvokeMetaData.class);
            // Proceeds only when nativeInvoke is explicitly true. For example,
            // {"nativeInvoke":false} or a missing field returns without handling.
            if(nativeInvokeMetaData.getNativeInvoke() == null || !nativeInvokeMetaData.getNativeInvoke()){
                return;
            }
            // The methodName argument carries the page id for these calls and is copied into the
            // metadata before dispatch.
            nativeInvokeMetaData.setPageId(methodName);
            DiffLayerBasicEventHandler.getInstance().handleEvent(nativeInvokeMetaData, this);
        }catch (JSONException e){
            GZLLog.e(TAG, "Error on MiniApp#nativeInvokeHandler");
            e.printStackTrace();
        }
    }

    @Override
    public void executeVoidScript(String script, String sourceURL, IGZLResultCallback2<String> callback) {
        // The script executors below check only jsEnv, not isReleased. With no environment the
        // script is skipped and the callback is never invoked.
        if (jsEnv != null) {
            jsEnv.executeVoidScript(script, sourceURL, callback);
        }
    }

    @Override
    public void executeVoidScript(IJSProvider provider, String sourceURL, IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeVoidScript(provider, sourceURL, callback);
        }
    }

    @Override
    public void executeJSPath(String sourcePth, IJSProvider provider, IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeJSPath(sourcePth, provider, callback);
        }
    }

    @Override
    public void executeJsScript(JsScript jsScript, IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeJsScript(jsScript, callback);
        }
    }

    @Override
    public boolean executeJsScriptSync(JsScript jsScript) {
        // Reports false when there is no environment to run the script in.
        if (jsEnv != null) {
            return jsEnv.executeJsScriptSync(jsScript);
        }
        return false;
    }

    @Override
    public void executeVoidScriptByPath(String sourcePth, String sourceURL, IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeVoidScriptByPath(sourcePth, sourceURL, callback);
        }
    }

    @Override
    public void executeAppServiceJson(IGZLResultCallback2<String> callback) {
        if (jsEnv != null) {
            jsEnv.executeAppServiceJson(callback);
        }
    }

    public interface OnServiceLoadedListener {
        void loaded();

    }

    @Override
    public void onViewLoaded(String viewId) {
        if (jsEnv != null) {
            jsEnv.onViewLoaded(viewId);
        }
        // The view_js_end trace is recorded even when there is no environment to notify.
        GZLMiniAppTrackUtils.traceEvent("view_js_end", this);
    }

    @Override
    public void onPageOnShow(String viewId) {
        if (jsEnv != null) {
            jsEnv.onPageOnShow(viewId);
        }
    }

    public String getUserAgentString() {
        // Looks up the render view of the most recent product page id and reads its WebView's user
        // agent, so that page must still exist.
        return getRenderView(getIProductPageId()).getWebView().getSettings().getUserAgentString();
    }

    @Override
    public IWebViewPage getRenderView(String viewId) {
        // renderManager is final and assigned in the constructor, so this and createRenderView use
        // it without a null check.
        return renderManager.getRenderView(viewId);
    }

    @Override
    public IWebViewPage createRenderView(String viewId, boolean multipleWebView) {
        return renderManager.createRenderView(viewId, multipleWebView);
    }

    @Override
    public void viewHandler(String method, int id, String arg) {
        if (renderManager != null) {
            renderManager.viewHandler(method, id, arg);
        }
    }

    @Override
    public void serviceHandlerCallback(String method, int id, Object arg) {
        if (renderManager != null) {
                renderManager.serviceHandlerCallback(method, id, arg);
        }
    }

    @Override
    public void deleteRenderView(String viewId) {
        if (renderManager != null) {
            renderManager.deleteRenderView(viewId);
        }
    }

    public void deleteRenderViewDelay(String viewId, int delayMillis) {
        // Each call posts a new DeleteRunnable on the handler's looper after delayMillis; earlier
        // posts for the same view are not cancelled.
        handler.postDelayed(new DeleteRunnable(viewId), delayMillis);
    }

    @Override
    public void deleteAllRenderView() {
        if (renderManager != null) {
            renderManager.deleteAllRenderView();
        }
    }

    @Override
    public void onIDEDomChange(String pageId, String resp) {
        if (renderManager != null) {
            renderManager.onIDEDomChange(pageId, resp);
        }
    }

    @Override
    public void setBackEventHandler(String pageId, boolean status) {
        if (renderManager != null) {
            renderManager.setBackEventHandler(pageId, status);
        }
    }

    /**
     * Only stores the flag; getCloseStatus returns it.
     */
    public void setCloseInterceptState(boolean status) {
        onCloseStatus = status;
    }

    public boolean getCloseStatus() {
        return onCloseStatus;
    }

    @Override
    public void runViewCacheMethod(String pageId) {
        if (renderManager != null) {
            renderManager.runViewCacheMethod(pageId);
        }
    }

    @Override
    public void onStatusBarChange(String pageId, boolean show) {
        if (renderManager != null) {
            renderManager.onStatusBarChange(pageId, show);
        }
    }

    @Override
    public String universalApiSync(String miniAppId, String module, String method, String parameters) {
        // apiChannel is created in the constructor and never reassigned, so the call is forwarded;
        // the empty string covers a missing channel.
        return apiChannel == null ? "" : apiChannel.universalApiSync(miniAppId, module, method, parameters);
    }

    /**
     * 第一个Activity创建之前，将UI相关的方法调用缓存到队列，待Activity创建后再执行
     * @param className 模块名
     * @param methodName 方法名
     * @param data 参数
     * @param callback 回调
     * @return boolean 是否已缓存该调用
     */
    public boolean interUiMethod(String className, String methodName, String data, Object callback) {
        // Queues the call only while no first activity exists and it targets a UI module. The
        // covered modules are the whole navigator, interaction and navigation-bar managers, plus
        // showMenuButton and hideMenuButton on TUNIMiniProgramManager. For example,
        // TUNIMiniProgramManager.getInfo returns false and is not queued.
        if(!isFirstActivityCreated &&
                (   "TUNINavigatorManager".equals(className) ||
                    "TUNIInteractionManager".equals(className) ||
                    "TUNINavigationBarManager".equals(className) ||
                    "TUNIMiniProgramManager.showMenuButton".equals(className + "." + methodName) ||
                    "TUNIMiniProgramManager.hideMenuButton".equals(className + "." + methodName)
                )){
            // A true return tells the caller the call is held for replay in setCurrentActivity.
            callNativeAsyncList.add(new CallNativeAsyncClass<>(className, methodName, data, callback));
            return true;
        }else{
            return false;
        }
    }
    /**
     * Holds the module name, method name, argument data and the JS callback id of one deferred UI
     * call until it can be replayed.
     */
    static class CallNativeAsyncClass<T> {
        String className;
        String methodName;
        String data;
        T callback;

        public CallNativeAsyncClass(String className, String methodName, String data, T callback){
            this.className = className;
            this.methodName = methodName;
            this.data = data;
            this.callback = callback;
        }
    }
    /**
     * Copy-on-write, so the replay loop iterates a snapshot and an add from another thread during
     * replay does not throw.
     */
    private final List<CallNativeAsyncClass<Object>> callNativeAsyncList = new CopyOnWriteArrayList<>();
    @Override
    public void universalApi(String miniAppId, String module, String method, String parameters, String ariOrigin, IApiResultCallback<String> callback) {
        if (apiChannel != null) {
            apiChannel.universalApi(miniAppId, module, method, parameters, ariOrigin, callback);
        }else {
            GZLLog.e(TAG, "apiChannel is null in universalApi()");
        }
    }

    @Override
    public void registerEventChannel() {
        if (apiChannel != null){
            apiChannel.registerEventChannel();
        }
    }

    @Override
    public void getPluginConstants(IGZLResultCallback2<String> callback) {
        if (apiChannel != null){
            apiChannel.getPluginConstants(callback);
        }
    }

    @Override
    public void unregisterEventChannel() {
        if (apiChannel != null){
            apiChannel.unregisterEventChannel();
        }
    }

    @Override
    public void setCurrentActivity(Activity activity) {
        // Replay happens only when a GZLBaseActivityZero becomes current and the queue is not
        // empty; other activity types leave queued calls waiting.
        if (gzlContext != null) {
            gzlContext.setCurrentActivity(activity);

            //执行第一个Activity创建前缓存的调用
            if(activity instanceof GZLBaseActivityZero && !ListUtils.isEmpty(callNativeAsyncList)) {
                for(CallNativeAsyncClass<Object> ca: callNativeAsyncList) {
                    // Each queued call goes through universalApi with origin "0", and the outcome
                    // is routed back via apiResultCallback using the stored callback id, so
                    // results are dropped if the app was released meanwhile.
                    universalApi(getMiniAppId(),
                            ca.className,
                            ca.methodName,
                            ca.data,
                            "0",
                            new IApiResultCallback<String>() {
                                @Override
                                public void onSuccess(String result, String errMsg){
                                    apiResultCallback(ca.callback, "success", result);
                                }
                                @Override
                                public void onFail(String result, String errMsg) {
                                    apiResultCallback(ca.callback,"fail",result);
                                }
                            });
                }
                // Emptying the queue after replay ensures no deferred call runs twice.
                callNativeAsyncList.clear();
            }
        }
    }

    @Override
    public void setOriginContext(Context context) {
        if (gzlContext != null) {
            gzlContext.setOriginContext(context);
        }
    }

    @Override
    public Activity getCurrentActivity() {
        return gzlContext != null ? gzlContext.getCurrentActivity() : null;
    }

    @Override
    public MiniAppContext getPluginUniContext() {
        return gzlContext != null ? gzlContext.getPluginUniContext() : null;
    }

    public TUNIApiManagerV2 getApiManagerV2() {
        return gzlContext != null ? gzlContext.getApiManagerV2() : null;
    }

    @Override
    public void setWindowEnv(boolean native2web) {
        if (gzlContext != null) {
            gzlContext.setWindowEnv(native2web);
        }
    }

    @Override
    public void setExtraBundle(Bundle bundle) {
        if (gzlContext != null) {
            gzlContext.setExtraBundle(bundle);
        }
    }

    @Override
    public Bundle getExtraBundle() {
        // When no context exists, a new empty Bundle is returned on every call, so values written
        // into it are not kept.
        return gzlContext != null ? gzlContext.getExtraBundle() : new Bundle();
    }

    public Bundle getLaunchParams() {
        return launchParams;
    }

    public void setLaunchParams(Bundle launchParams) {
        this.launchParams = launchParams;
    }

    @Override
    public void onActivityResume(Activity activity) {
        if (gzlContext != null) {
            gzlContext.onActivityResume(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (gzlContext != null) {
            gzlContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (gzlContext != null) {
            gzlContext.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    @Override
    public void releaseGZLContext() {
        if (gzlContext != null) {
            // Render views are deleted before the context is released.
            deleteAllRenderView();  //清除所有WebView
            gzlContext.releaseGZLContext();
        }
    }

    /**
     * Both app-status callbacks are empty; foreground and background changes from the lifecycle
     * manager have no effect here.
     */
    @Override
    public void onBackground(Activity activity) {
    }

    @Override
    public void onForeground(Activity activity) {
    }

    /**
     * 接口切换tab，通知小程序
     *
     * @param viewId
     * @param resp
     */
    @Override
    public void onSwitchTab(String viewId, String resp) {
        // The navigation notifications below forward to the logic layer and log an error, without
        // throwing, when jsEnv is missing.
        if (jsEnv != null) {
            jsEnv.onSwitchTab(viewId, resp);
        } else {
            GZLLog.e("onSwitchTab", "jsEnv is null");
        }
    }

    /**
     * 接口打开新页面，通知小程序
     *
     * @param viewId
     * @param resp
     * @param containerId
     */
    @Override
    public void onNavigateTo(String viewId, String resp, String containerId) {
        if (jsEnv != null) {
            jsEnv.onNavigateTo(viewId, resp, containerId);
        } else {
            GZLLog.e("onNavigateTo", "jsEnv is null");
        }
    }

    /**
     * 接口关闭页面，通知小程序
     *
     * @param level
     */
    @Override
    public void onNavigateBack(int level) {
        if (jsEnv != null) {
            jsEnv.onNavigateBack(level);
        } else {
            GZLLog.e("onNavigateBack", "jsEnv is null");
        }
    }

    /**
     * 接口重启页面，通知小程序
     *
     * @param viewId
     * @param resp
     */
    @Override
    public void onReLaunch(String viewId, String resp) {
        if (jsEnv != null) {
            jsEnv.onReLaunch(viewId, resp);
        } else {
            GZLLog.e("onReLaunch", "jsEnv is null");
        }
    }

    /**
     * 接口重定向页面，通知小程序
     *
     * @param containerId
     * @param resp
     * @param newContainerID
     */
    @Override
    public void onRedirectTo(String containerId, String resp, String newContainerID) {
        if (jsEnv != null) {
            jsEnv.onRedirectTo(containerId, resp, newContainerID);
        } else {
            GZLLog.e("onRedirectTo", "jsEnv is null");
        }
    }

    @Override
    public void injectPluginConstant(IGZLResultCallback2<Object> objectIGZLResultCallback2) {
        jsEnv.injectPluginConstant(objectIGZLResultCallback2);
    }

    @Override
    public void injectThemeInfo() {
        // Also called from updateConfig after a theme change so that the logic layer receives the
        // new theme.
        if (jsEnv != null) {
            jsEnv.injectThemeInfo();
        }
    }

    @Override
    public void evalExtraScript(String jscript, IGZLResultCallback2<Boolean> callback) {
        // Skipped after release or without an environment, and the callback is not invoked in that
        // case.
        if (!isReleased && jsEnv != null) {
            jsEnv.evalExtraScript(jscript, callback);
        }
    }

    /**
     * Inner class, so it reaches the outer handler and deleteRenderView for the view id it
     * captured.
     */
    private class DeleteRunnable implements Runnable {
        private final String viewId;

        DeleteRunnable(String viewId) {
            this.viewId = viewId;
        }

        @Override
        public void run() {
            deleteRenderView(this.viewId);
            // Removes any still-pending posts of this same runnable instance after it has run.
            handler.removeCallbacks(this);
        }
    }

    @Override
    public boolean isRelease() {
        return isReleased;
    }

    private Map<String, MiniFunctionApp> mMiniFunctionAppMap;

    public Map<String, MiniFunctionApp> getMiniFunctionAppMap() {
        // Lazily created ConcurrentHashMap; the creation itself is unsynchronized, so two first
        // callers on different threads could each create one.
        if (mMiniFunctionAppMap == null) {
            mMiniFunctionAppMap = new ConcurrentHashMap<>();
        }
        return mMiniFunctionAppMap;
    }
    /**
     * 通过appId获取miniFunctionApp
     *
     * @param appid 功能小程序appid
     */
    public MiniFunctionApp getMiniFunctionApp(String appid) {
        if (TextUtils.isEmpty(appid)) {
            return null;
        }
        if (mMiniFunctionAppMap == null) {
            mMiniFunctionAppMap = new ConcurrentHashMap<>();
        }
        // The direct key lookup is tried first. If it misses, the values are scanned for a
        // matching appId, so an entry stored under key "k" whose appId is "a" is still found for
        // "a".
        if (mMiniFunctionAppMap.containsKey(appid)) {
            return mMiniFunctionAppMap.get(appid);
        } else {
            // The scan calls getAppId().equals, so each stored MiniFunctionApp and its appId must
            // be non-null.
            for (Map.Entry<String, MiniFunctionApp> entry : mMiniFunctionAppMap.entrySet()) {
                if (entry.getValue().getAppId().equals(appid)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public void addMiniFunctionApp(String appid, MiniFunctionApp miniFunctionApp) {
        if (TextUtils.isEmpty(appid)) {
            return;
        }
        // Empty ids are ignored above. A ConcurrentHashMap also rejects a null value with a
        // NullPointerException.
        getMiniFunctionAppMap().put(appid, miniFunctionApp);
    }

    public String getDefaultDialogTitle() {
        // panel类型优先使用面板名称
        if (devType == MiniApp.DevType.PANEL) {
            // Panel apps first use the panel name for this extra id and group, and fall through
            // when it is empty.
            String panelName = GZLWrapper.INSTANCE.getPanelName(getExtraId(), getGroupId());
            if (!TextUtils.isEmpty(panelName)) {
                return panelName;
            }
        }
        // 其次使用多语言配置的名称
        String langName = GZLMiniAppUtil.getLangMiniAppName(this);
        // Second choice is the language-specific app name; last is the name from info, and the
        // result is null when none of the three is available.
        if (!TextUtils.isEmpty(langName)) {
            return langName;
        }
        if (info != null) {
            return info.getMiniProgramName();
        }
        return null;
    }

    public String getTraceId() {
        // Uses this instance's hash code as a string, so the id is stable for the life of the
        // object.
        return String.valueOf(this.hashCode());
    }


    /**
     * Source retention only: lint checks values against the listed DevType constants, and nothing
     * is enforced at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({DevType.DEFAULT, DevType.BUSINESS, DevType.PANEL})
    public @interface GZLDevType {
    }

    /**
     * Values accepted by setDevType; PANEL changes how getDefaultDialogTitle picks a title.
     */
    public static class DevType {
        public static final int DEFAULT = 1;
        public static final int BUSINESS = 2;
        public static final int PANEL = 3;
    }

    /**
     * Lint-only constraint for setMiniAppType and getMiniAppType, limited to the Type constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({Type.NORMAL, Type.TAB_CONTAINER})
    public @interface GZLMiniAppType {
    }

    /**
     * 类型
     */
    public static class Type {
        /**
         * 普通的小程序
         */
        public static final int NORMAL = 0;
        /**
         * tab页
         */
        public static final int TAB_CONTAINER = 1;
    }

    /**
     * Values stored in launchState; the class checks none of them, and any transition between them
     * is up to the callers.
     */
    public static class LaunchType {
        /**
         * 未进入启动流程
         */
        public static final int NO_LAUNCH = 0;
        /**
         * 正在启动
         */
        public static final int LAUNCHING = 1;
        /**
         * 启动成功
         */
        public static final int LAUNCH_SUCCESS = 2;
        /**
         * 启动失败
         */
        public static final int LAUNCH_FAIL = 4;
    }
}
