/*
 * Runs a startup step in the main process only. It configures and initializes DynamicResource with
 * the string loader, interceptor, debug tool and ThingResourceApi as the custom resource. After
 * init it asks requestLanguagePatch whether to refresh data at once, then registers
 * LanguageSwitchMonitor. The refresh decision depends on login state and the "region" meta-data in
 * the manifest.
 */
package com.calverex.smart.dynamic.string;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.user.api.IThingUserAggregationPlugin;
import com.calverex.smart.api.start.AbstractPipeLineRunnable;
import com.calverex.smart.api.start.LauncherApplicationAgent;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.dynamic.resource.DynamicResourceConfig;
import com.calverex.smart.dynamic.string.debug.DebugTool;
import com.calverex.smart.dynamic.string.loader.ThingStringLoader;
import com.calverex.utilscore.config.ThingRegionEnum;

import java.util.Locale;

public class DynamicStartPipeLine extends AbstractPipeLineRunnable {
    @Override
    public void run() {
        if (LauncherApplicationAgent.getInstance().isMainProcess()) {
            DynamicResourceConfig.Builder builderDebugModeManager = new DynamicResourceConfig.Builder().stringsLoader(new ThingStringLoader()).interceptor(new DynamicInterceptor()).debugModeManager(DebugTool.getInstance());
            builderDebugModeManager.customResource(ThingResourceApi.getInstance());
            DynamicResource.init(LauncherApplicationAgent.getInstance().getApplication(), builderDebugModeManager.build());
            if (requestLanguagePatch(LauncherApplicationAgent.getInstance().getApplication())) {
                DynamicResource.refreshData();
            }
            LanguageSwitchMonitor.registerConfigurationChangedListener();
        }
    }

    private boolean requestLanguagePatch(Application application) {
        // A logged-in user skips the refresh. Otherwise the answer is true unless the region
        // resolves to a ThingRegionEnum other than INTERNATION.
        if (isLogin()) {
            return false;
        }
        try {
            // Flag 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled
            // in.
            Bundle bundle = application.getPackageManager().getApplicationInfo(application.getApplicationContext().getPackageName(), 128).metaData;
            String string = bundle != null ? bundle.getString("region") : null;
            if (TextUtils.isEmpty(string)) {
                return true;
            }
            String lowerCase = string.toLowerCase(Locale.CHINA);
            for (ThingRegionEnum thingRegionEnum : ThingRegionEnum.values()) {
                // Region names compare ignoring case. A region matching no enum value, an absent
                // region and a failed lookup all return true.
                if (thingRegionEnum.getValue().toLowerCase(Locale.CHINA).equals(lowerCase)) {
                    return ThingRegionEnum.INTERNATION == thingRegionEnum;
                }
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return true;
        }
    }

    private boolean isLogin() {
        IThingUserAggregationPlugin microService = PluginManager.service(IThingUserAggregationPlugin.class);
        // True only when the plugin and its user core manager exist and that manager reports a
        // login.
        return (microService == null || microService.getUserCoreManager() == null || !microService.getUserCoreManager().isLogin()) ? false : true;
    }
}
