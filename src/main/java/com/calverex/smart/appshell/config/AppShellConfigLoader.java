package com.calverex.smart.appshell.config;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.appshell.model.TabModule;
import com.calverex.smart.tab.ThingTabConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the shells' tab modules from the tab config asset (ThingTabConfig.getTabConfigFile(),
 * "tab_config.json" by default): a JSON object from shell type to {tabList, defaultSelect}.
 */
final class AppShellConfigLoader {

    private static final String TAG = "AppShellConfigLoader";

    private AppShellConfigLoader() {
    }

    /**
     * @return the shell's module, or null when the asset or the shell type is missing
     */
    static TabModule getTabModuleInfo(Context context, String shellType) {
        String file = ThingTabConfig.getInstance().getTabConfigFile();
        try (InputStream in = context.getAssets().open(file)) {
            JSONObject all = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONObject module = all.getJSONObject(shellType);
            return module == null ? null : module.toJavaObject(TabModule.class);
        } catch (Exception e) {
            LogUtil.w(TAG, "no tab module " + shellType + " in " + file + ": " + e);
            return null;
        }
    }
}
