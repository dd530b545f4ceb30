package com.zenlanex.smart.gzlminiapp.widget.config;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager;
import com.zenlanex.smart.gzlminiapp.widget.bean.MiniWidgetConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads the config of a widget package that is on this device.
 */
public final class MiniWidgetConfigManager {

    private MiniWidgetConfigManager() {
    }

    /** The config of the info's package, or null when the package has none or it can't be read. */
    public static MiniWidgetConfig parseWidgetConfigJson(MiniAppInfo miniAppInfo) {
        if (miniAppInfo == null) {
            return null;
        }
        File file = new File(GZLMiniAppPackage.getMiniAppPackageDirPath(miniAppInfo), GZLMiniAppConfigManager.LIGHT_CONFIG);
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            return JSON.parseObject(text, MiniWidgetConfig.class);
        } catch (Exception e) {
            GZLLog.e("MiniWidgetConfigManager", "no widget config of " + miniAppInfo.getMiniProgramId() + ": " + e.getMessage());
            return null;
        }
    }
}
