/*
 * Answers resource queries about a mini-app by first finding its MiniAppInfo. It uses the open
 * instance's info when there is one, and otherwise the local info GZLMiniAppPackage keeps for the
 * appId. The package folder of that info gives both the local resource path and the app.json that
 * is read for webViewRoots.
 */
package com.zenlanex.smart.gzlminiapp.core.service;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.miniapp.AbsMiniAppResourceService;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppPackage;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.config.GZLMiniAppConfigManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The package of an open mini-app (else the newest one on the device); its web-view roots are the
 * "webViewRoots" of the package's app.json.
 */
public class MiniAppResourceService extends AbsMiniAppResourceService {

    @Override
    public String getMiniAppLocalResourcePath(String appId, String extraId, String subPath) {
        MiniAppInfo info = info(appId, extraId);
        // subPath is appended to the folder path as given, with no separator added. A null subPath
        // gives the folder itself, and no info gives null.
        return info == null ? null : GZLMiniAppPackage.getMiniAppPackageDirPath(info) + (subPath == null ? "" : subPath);
    }

    @Override
    public List<String> getMiniAppWebViewRoots(String appId, String extraId) {
        List<String> roots = new ArrayList<>();
        MiniAppInfo info = info(appId, extraId);
        if (info == null) {
            // With no info, the result is an empty list, not null.
            return roots;
        }
        File config = new File(GZLMiniAppPackage.getMiniAppPackageDirPath(info), GZLMiniAppConfigManager.LIGHT_CONFIG);
        // A missing or unreadable app.json, or JSON that fails to parse, is caught and leaves the
        // list empty.
        try {
            JSONObject json = JSON.parseObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
            JSONArray configured = json == null ? null : json.getJSONArray("webViewRoots");
            if (configured != null) {
                roots.addAll(configured.toJavaList(String.class));
            }
        } catch (Exception e) {
            // no config: no roots
        }
        return roots;
    }

    private static MiniAppInfo info(String appId, String extraId) {
        // extraId only matters when looking up the open instance. The local fallback looks up by
        // appId alone.
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(appId, extraId);
        if (miniApp != null && miniApp.getMiniAppInfo() != null) {
            return miniApp.getMiniAppInfo();
        }
        return GZLMiniAppPackage.getLocalMiniAppInfo(appId);
    }
}
