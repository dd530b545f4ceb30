package com.zenlanex.smart.gzlminiapp.core.config;

import com.alibaba.fastjson.JSON;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.GZLMiniAppConfig;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a mini-app's config from its package: app.json (light) and app-dark.json (dark theme).
 */
public final class GZLMiniAppConfigManager {

    public static final String LIGHT_CONFIG = "app.json";
    public static final String DARK_CONFIG = "app-dark.json";

    private GZLMiniAppConfigManager() {
    }

    private static File configFile(MiniAppInfo info, String name) {
        return new File(GZLMiniAppPackage.getMiniAppPackageDirPath(info), name);
    }

    public static boolean isLightExistConfig(MiniAppInfo info, String path) {
        return configFile(info, LIGHT_CONFIG).isFile();
    }

    public static boolean isDarkExistConfig(MiniAppInfo info, String path) {
        return configFile(info, DARK_CONFIG).isFile();
    }

    /** The package's config; its first page is the entry page unless it names one. */
    public static GZLMiniAppConfig readConfig(File file) throws IOException {
        GZLMiniAppConfig config = JSON.parseObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8),
                GZLMiniAppConfig.class);
        if (config.getEntryPagePath() == null && config.getPages() != null && !config.getPages().isEmpty()) {
            config.setEntryPagePath(config.getPages().keySet().iterator().next());
        }
        return config;
    }

    /** The config of the mini-app's package; null when the package has none. */
    public static GZLMiniAppConfig initConfig(MiniApp miniApp, MiniAppInfo info, String entryCode) {
        try {
            return readConfig(configFile(info, LIGHT_CONFIG));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** Goes back to the package's own (light) config. */
    public static void clearConfig(MiniApp miniApp, MiniAppInfo info, String entryCode) {
        GZLMiniAppConfig config = initConfig(miniApp, info, entryCode);
        if (config != null) {
            miniApp.setConfig(config);
        }
    }
}
