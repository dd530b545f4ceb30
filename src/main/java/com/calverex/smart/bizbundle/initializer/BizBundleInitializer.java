package com.calverex.smart.bizbundle.initializer;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.android.common.utils.L;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.api.service.RedirectService;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback;

import java.util.List;
import java.util.Map;

/**
 * Starts the business bundles: the service registry with its route service and the router's
 * module list. Then the app registers its own services.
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
        if (MicroContext.findServiceByInterface(RedirectService.class.getName()) == null) {
            registerService(RedirectService.class, new RedirectService());
        }
        Map<String, String> modules;
        try {
            modules = UrlRouter.loadModules(application);
        } catch (Exception e) {
            error.onError(String.valueOf(e.getMessage()));
            return;
        }
        success.onSuccess(0, modules);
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
        sendUserEvent(true);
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
        sendUserEvent(false);
    }

    private static void sendUserEvent(boolean login) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        UrlRouter.sendEvent("global_user_event", bundle);
    }
}
