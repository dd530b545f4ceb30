package com.calverex.smart.bizbundle.initializer;

import com.calverex.smart.personal.center.plug.api.IPersonalRedDotService;
import com.calverex.smart.personal.center.plug.service.PersonalRedDotServiceImpl;
import com.calverex.smart.clearcache.api.ClearCacheService;
import com.calverex.smart.personal.clearcache.ClearCacheServiceImpl;
import com.calverex.smart.personal.account.security.plug.api.IPlugPersonalAccountSecurityService;
import com.calverex.smart.personal.account.security.plug.impl.AccountSecurityPlugServiceImpl;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import androidx.core.content.ContextCompat;
import android.os.Bundle;

import com.calverex.smart.android.common.utils.L;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.handlandmarker.HandLandmarkerStandIn;
import com.calverex.smart.handlandmarker.api.HandLandmarkerService;
import com.calverex.smart.initializer.R;
import com.calverex.smart.initializer.ResourceInitializer;
import com.calverex.smart.initializer.custompipeline.UserAgreeScenarioType;
import com.calverex.smart.optimus.sdk.ThingOptimusSdk;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.commonbiz.family.FamilyServiceImpl;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.commonbiz.device.DeviceServiceImpl;
import com.calverex.smart.device.list.DeviceListService;
import com.calverex.smart.device.list.api.service.AbsDeviceDataService;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.device.list.data.DeviceListDataService;
import com.calverex.smart.device.list.api.service.AbsDeviceInitializeService;
import com.calverex.smart.device.list.initializer.DeviceInitializeService;
import com.calverex.smart.home.AbsPopViewService;
import com.calverex.smart.homepage.HomeCommonLogicService;
import com.calverex.smart.homepage.HomeRepoService;
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService;
import com.calverex.smart.homepage.repo.api.AbsHomeRepoService;
import com.calverex.smart.home.PopViewService;
import com.calverex.smart.homepage.AbsHomeHubService;
import com.calverex.smart.homepage.HomeHubService;
import com.calverex.smart.homepage.api.AbsHomeToolbarService;
import com.calverex.smart.homepage.menu.HomeMenuService;
import com.calverex.smart.homepage.menu.api.AbsHomeMenuService;
import com.calverex.smart.homepage.toolbar.HomeToolbarService;
import com.calverex.smart.camera.CameraApplication;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;
import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.panelcaller.impl.PanelCallerServiceImpl;

import com.calverex.smart.advertisement.AdMobMiniAppStandIn;
import com.calverex.smart.advertisement.admob.api.AbsAdMobMiniAppService;
import com.calverex.smart.panel.common.api.PanelCommonService;
import com.calverex.smart.panel.common.service.PanelCommonServiceImpl;
import com.calverex.smart.panel.service.AbsRNLayoutServiceImpl;
import com.calverex.smart.panelapi.AbsRNLayoutService;
import java.util.List;
import java.util.Map;

/**
 * Starts the business bundles: the service registry with its route service, the router's module
 * list, the bundles' SDK managers (ThingOptimusSdk), the app resources (ResourceInitializer) and
 * the user-agree start pipeline. Then the app registers its own services.
 */
public final class BizBundleInitializer {

    private static final String TAG = "BizBundleInitializer";

    public interface OnInitSuccess {
        /**
         * @param code   0
         * @param config the router's targets and the modules that handle them
         */
        void onSuccess(int code, Map<String, String> config);
    }

    public interface OnInitError {
        void onError(String error);
    }

    private BizBundleInitializer() {
    }

    public static void init(Application application, OnInitSuccess success, OnInitError error) {
        MicroContext.setApplication(application);
        com.calverex.stencil.app.Constant.follow();
        // the camera part follows the app's screens from the start: its foreground and background
        com.calverex.smart.camera.utils.AppUtils.getContext();
        if (MicroContext.findServiceByInterface(RedirectService.class.getName()) == null) {
            registerService(RedirectService.class, new RedirectService());
        }
        if (MicroContext.findServiceByInterface(AbsPanelCallerService.class.getName()) == null) {
            registerService(AbsPanelCallerService.class, new PanelCallerServiceImpl());
        }
        if (MicroContext.findServiceByInterface(AbsFamilyService.class.getName()) == null) {
            registerService(AbsFamilyService.class, new FamilyServiceImpl());
        }
        if (MicroContext.findServiceByInterface(AbsPopViewService.class.getName()) == null) {
            registerService(AbsPopViewService.class, new PopViewService());
        }
        // the hand-landmark model (a stand-in for the native one) that the gesture pipeline finds
        if (MicroContext.findServiceByInterface(HandLandmarkerService.class.getName()) == null) {
            registerService(HandLandmarkerService.class, new HandLandmarkerStandIn());
        }
        // the home page's toolbar, its menus and "+" hubs
        if (MicroContext.findServiceByInterface(AbsHomeHubService.class.getName()) == null) {
            registerService(AbsHomeHubService.class, new HomeHubService());
        }
        if (MicroContext.findServiceByInterface(AbsHomeMenuService.class.getName()) == null) {
            registerService(AbsHomeMenuService.class, new HomeMenuService());
        }
        if (MicroContext.findServiceByInterface(AbsHomeToolbarService.class.getName()) == null) {
            registerService(AbsHomeToolbarService.class, new HomeToolbarService());
        }
        // the home page's logic bus and repository, the device service and the device list
        if (MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName()) == null) {
            registerService(AbsHomeCommonLogicService.class, new HomeCommonLogicService());
        }
        if (MicroContext.findServiceByInterface(AbsHomeRepoService.class.getName()) == null) {
            registerService(AbsHomeRepoService.class, new HomeRepoService());
        }
        if (MicroContext.findServiceByInterface(AbsDeviceService.class.getName()) == null) {
            registerService(AbsDeviceService.class, new DeviceServiceImpl());
        }
        if (MicroContext.findServiceByInterface(AbsDeviceListService.class.getName()) == null) {
            registerService(AbsDeviceListService.class, new DeviceListService());
        }
        if (MicroContext.findServiceByInterface(AbsDeviceDataService.class.getName()) == null) {
            registerService(AbsDeviceDataService.class, new DeviceListDataService());
        }
        if (MicroContext.findServiceByInterface(AbsDeviceInitializeService.class.getName()) == null) {
            registerService(AbsDeviceInitializeService.class, new DeviceInitializeService());
        }
        // the panels' add-ons and RN page monitor, the panel ad service (stand-in: no ads)
        if (MicroContext.findServiceByInterface(PanelCommonService.class.getName()) == null) {
            registerService(PanelCommonService.class, new PanelCommonServiceImpl());
        }
        if (MicroContext.findServiceByInterface(AbsRNLayoutService.class.getName()) == null) {
            registerService(AbsRNLayoutService.class, new AbsRNLayoutServiceImpl());
        }
        if (MicroContext.findServiceByInterface(AbsAdMobMiniAppService.class.getName()) == null) {
            registerService(AbsAdMobMiniAppService.class, new AdMobMiniAppStandIn());
        }
        // the cameras' bird identity service, asked by the motion detection settings
        if (MicroContext.findServiceByInterface(com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService.class.getName()) == null) {
            registerService(com.calverex.smart.ipc.panel.api.recognition.AbsCameraBirdIdentityService.class, new com.calverex.smart.ipc.panelmore.service.CameraBirdIdentityService());
        }
        // the camera float window, closed by the message video viewer
        if (MicroContext.findServiceByInterface(com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService.class.getName()) == null) {
            registerService(com.calverex.smart.ipc.panel.api.AbsCameraFloatWindowService.class, new com.calverex.smart.camera.floatwindow.CameraFloatWindowService());
        }
        // the mini-app pre-download and the AI model manager, both used by the camera part after login
        if (MicroContext.findServiceByInterface(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService.class.getName()) == null) {
            registerService(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppPreService.class, new com.zenlanex.smart.gzlminiapp.core.service.MiniAppPreService());
        }
        if (MicroContext.findServiceByInterface(com.calverex.smart.model.manager.api.AiModelManagerService.class.getName()) == null) {
            registerService(com.calverex.smart.model.manager.api.AiModelManagerService.class, new com.calverex.smart.model.manager.AiModelManagerServiceImpl());
        }
        // the camera SDK's start after login, the camera part's app events and its event reports
        if (MicroContext.findServiceByInterface(com.calverex.smart.ipc.panel.api.AbsCameraBizService.class.getName()) == null) {
            registerService(com.calverex.smart.ipc.panel.api.AbsCameraBizService.class, new com.calverex.smart.camera.biz.impl.CameraBizService());
        }
        if (MicroContext.findServiceByInterface(com.calverex.smart.ipc.panel.api.AbsCameraUiService.class.getName()) == null) {
            registerService(com.calverex.smart.ipc.panel.api.AbsCameraUiService.class, new com.calverex.smart.camera.biz.impl.CameraUiService());
        }
        if (MicroContext.findServiceByInterface(com.calverex.smart.ipc.panel.api.AbsCameraEventReportService.class.getName()) == null) {
            registerService(com.calverex.smart.ipc.panel.api.AbsCameraEventReportService.class, new com.calverex.smart.camera.biz.impl.CameraEventReportService());
        }
        // the camera push service: doorbell calls and notifications while the app is in the background
        if (MicroContext.findServiceByInterface(com.calverex.smart.ipc.panel.api.AbsCameraPushService.class.getName()) == null) {
            registerService(com.calverex.smart.ipc.panel.api.AbsCameraPushService.class, new com.calverex.smart.camera.push.CameraPushService());
        }
        // the wearable message push: phone, SMS and notification permissions, settings pages, message apps
        if (MicroContext.findServiceByInterface(com.calverex.smart.messagepush.api.AbsWearMessagePushService.class.getName()) == null) {
            registerService(com.calverex.smart.messagepush.api.AbsWearMessagePushService.class, new com.calverex.smart.messagepush.WearMessagePushService());
        }
        // device facts (rooms), the Bluetooth module's view of the home's devices, the web hosts' audit
        if (MicroContext.findServiceByInterface(com.calverex.device.base.info.api.AbsDevBaseInfoService.class.getName()) == null) {
            registerService(com.calverex.device.base.info.api.AbsDevBaseInfoService.class, new com.calverex.device.base.info.DevBaseInfoService());
        }
        if (MicroContext.findServiceByInterface(com.calverex.smart.bluet.api.BlueCommonService.class.getName()) == null) {
            registerService(com.calverex.smart.bluet.api.BlueCommonService.class, new com.calverex.smart.bluet.BlueCommonServiceImpl());
        }
        if (MicroContext.findServiceByInterface(com.calverex.smart.android.network.audit.api.AbsCheckDomainService.class.getName()) == null) {
            registerService(com.calverex.smart.android.network.audit.api.AbsCheckDomainService.class, new com.calverex.smart.android.network.audit.CheckDomainService());
        }
        // the login and logout events that parts such as the camera float window hear
        if (MicroContext.findServiceByInterface(com.calverex.smart.commonbiz.api.login.AbsLoginEventService.class.getName()) == null) {
            registerService(com.calverex.smart.commonbiz.api.login.AbsLoginEventService.class, new com.calverex.smart.commonbiz.login.LoginEventService());
        }
        // the mini-app container's cache folders and the country picker's list, read by the personal centre
        if (MicroContext.findServiceByInterface(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService.class.getName()) == null) {
            registerService(com.zenlanex.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService.class, new com.zenlanex.smart.gzlminiapp.core.service.MiniAppClearCacheService());
        }
        if (MicroContext.findServiceByInterface(com.calverex.smart.country.select.api.service.CountrySelectService.class.getName()) == null) {
            registerService(com.calverex.smart.country.select.api.service.CountrySelectService.class, new com.calverex.smart.country.select.service.CountrySelectServiceImpl());
        }
        // the family pages' shared state and home-info rule, and the home page title's family list
        if (MicroContext.findServiceByInterface(com.calverex.smart.family.api.AbsFamilyBusinessService.class.getName()) == null) {
            registerService(com.calverex.smart.family.api.AbsFamilyBusinessService.class, new com.calverex.smart.family.FamilyBusinessService());
        }
        if (MicroContext.findServiceByInterface(com.calverex.smart.familylist.api.AbsFamilyListService.class.getName()) == null) {
            registerService(com.calverex.smart.familylist.api.AbsFamilyListService.class, new com.calverex.smart.familylist.FamilyListService());
        }
        // the statistics service (a stand-in for the analytics SDK)
        if (MicroContext.findServiceByInterface(com.calverex.smart.statapi.StatService.class.getName()) == null) {
            registerService(com.calverex.smart.statapi.StatService.class, new com.calverex.smart.stat.StatServiceStandIn());
        }
        // notifications, screen wake-up, pop-ups and the delivered-message cache of pushes
        if (MicroContext.findServiceByInterface(com.calverex.smart.api.PushCenterService.class.getName()) == null) {
            registerService(com.calverex.smart.api.PushCenterService.class, new com.calverex.smart.push.PushCenterServiceImpl());
        }
        // the personal centre's red dots, with the help desk's unread count
        if (MicroContext.findServiceByInterface(IPersonalRedDotService.class.getName()) == null) {
            registerService(IPersonalRedDotService.class, new PersonalRedDotServiceImpl());
        }
        if (MicroContext.findServiceByInterface(ClearCacheService.class.getName()) == null) {
            registerService(ClearCacheService.class, new ClearCacheServiceImpl());
        }
        if (MicroContext.findServiceByInterface(IPlugPersonalAccountSecurityService.class.getName()) == null) {
            registerService(IPlugPersonalAccountSecurityService.class, new AccountSecurityPlugServiceImpl());
        }
        Map<String, String> modules;
        try {
            modules = UrlRouter.loadModules(application);
            ThingOptimusSdk.init(application);
        } catch (Exception e) {
            error.onError(String.valueOf(e.getMessage()));
            return;
        }
        initResources(application);
        UserAgreeScenarioType.init();
        success.onSuccess(0, modules);
    }

    /**
     * Theme, push icon and the service notification from the application's manifest entry; tab
     * titles and the notification's texts from the initializer strings.
     */
    private static void initResources(Application application) {
        ApplicationInfo info = application.getApplicationInfo();
        ResourceInitializer.initResource(application, info.theme, info.icon, info.icon,
                string(application, "initializer_service_notify_title"),
                string(application, "initializer_service_notify_content"));
        ResourceInitializer.initTabConfig(application,
                string(application, "initializer_tab_home"),
                string(application, "initializer_tab_scene"),
                string(application, "initializer_tab_mall"),
                string(application, "initializer_tab_profile"),
                ContextCompat.getColor(application, R.color.ab_bottom_tab_bar_normal_color),
                ContextCompat.getColor(application, R.color.ab_bottom_tab_bar_selected_color));
    }

    private static int string(Application application, String name) {
        return application.getResources().getIdentifier(name, "string", application.getPackageName());
    }

    public static <T extends MicroService> void registerService(Class<? super T> type, T service) {
        MicroServiceManager.getInstance().registerService(type.getName(), service);
    }

    /**
     * After login: the family service gets the user's first home when it has none, and every module
     * hears the user event.
     */
    public static void onLogin() {
        AbsBizBundleFamilyService family = (AbsBizBundleFamilyService) MicroContext.findServiceByInterface(
                AbsBizBundleFamilyService.class.getName());
        if (family != null && family.getCurrentHomeId() == 0) {
            ThingHomeSdk.getHomeManagerInstance().queryHomeList(new IThingGetHomeListCallback() {
                @Override
                public void onSuccess(List<HomeBean> homes) {
                    if (!homes.isEmpty() && family.getCurrentHomeId() == 0) {
                        family.shiftCurrentFamily(homes.get(0).getHomeId(), homes.get(0).getName());
                    }
                }

                @Override
                public void onError(String errorCode, String error) {
                    L.e(TAG, "onLogin home list: " + errorCode + " " + error);
                }
            });
        }
        // a signed-in user has agreed to the privacy policy: the user-agree pipeline may run
        UserAgreeScenarioType.startUserAgreeTask();
        CameraApplication.INSTANCE().afterLogin();
        sendLoginEvent(true);
        sendUserEvent(true);
    }

    /** The login event service registered at start hears the login or logout. */
    private static void sendLoginEvent(boolean login) {
        Object service = MicroContext.findServiceByInterface(com.calverex.smart.commonbiz.api.login.AbsLoginEventService.class.getName());
        if (service instanceof com.calverex.smart.commonbiz.login.LoginEventService) {
            ((com.calverex.smart.commonbiz.login.LoginEventService) service).dispatch(login);
        }
    }

    /**
     * After logout: no family is current, and every module hears the user event.
     */
    public static void onLogout(Context context) {
        AbsBizBundleFamilyService family = (AbsBizBundleFamilyService) MicroContext.findServiceByInterface(
                AbsBizBundleFamilyService.class.getName());
        if (family != null) {
            family.shiftCurrentFamily(0, null);
        }
        CameraApplication.INSTANCE().afterLogout();
        sendLoginEvent(false);
        sendUserEvent(false);
    }

    private static void sendUserEvent(boolean login) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        UrlRouter.sendEvent("global_user_event", bundle);
    }
}
