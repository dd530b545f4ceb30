/*
 * Resolves the mini-app container version and a map of plugin package names to versions, caching
 * both in static fields. getContainerVersion checks a debug override first, then its cache, then
 * the version reported by MiniAppVersion cut at the first '-'. getCBTGroupVersion fills its map on
 * demand from a JSON array asset, which parsePluginVersionInAssets reads and parses.
 */
package com.zenlanex.smart.gzlminiapp.core.version;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.debug.GZLDebugUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLFileUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.calverex.smart.miniapp.MiniAppVersion;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 版本号信息封装（插件、容器）
 */
public class GZLMiniAppVersion {
    private static final String CBT_GROUP_CONFIG_JSON = "thing_pbt_group_config.json";
    //当前容器版本， 第一个'-'前的字符串，例如"3.0.0-rc.1" 值为 "3.0.0"
    private static String containerVersion;
    //插件生态版本信息
    private static Map<String, String> tttPluginVersions;

    /**
     * The debug value is checked on every call before the cache, so it wins even after a real
     * version has been cached.
     */
    public static String getContainerVersion() {
        if (!TextUtils.isEmpty(GZLDebugUtil.getContainerVersion())) return GZLDebugUtil.getContainerVersion();
        if (!TextUtils.isEmpty(containerVersion)) return containerVersion;
        //eg. 3.0.0-rc8  3.0.0-base5
        String inTmpContainerVersion = MiniAppVersion.getMiniAppVersion();
        if (!TextUtils.isEmpty(inTmpContainerVersion)) {
            //存在'-'，取'-'前的部分字符串
            if (inTmpContainerVersion.contains("-")) {
                // Keeps only the text before the first '-': "3.0.0-rc8" becomes "3.0.0", and a
                // value with no '-' is kept whole.
                inTmpContainerVersion = inTmpContainerVersion.substring(0, inTmpContainerVersion.indexOf("-"));
            }
            containerVersion = inTmpContainerVersion;
            return inTmpContainerVersion;
        } else {
            // This fallback is not cached, so a later call asks MiniAppVersion again.
            return "3.0.0";
        }
    }

    public static Map<String, String> getCBTGroupVersion() {
        // An empty map counts as not loaded, and a failed parse stores null, so in both cases the
        // next call reads the asset again.
        if (tttPluginVersions != null && !tttPluginVersions.isEmpty()) return tttPluginVersions;
        tttPluginVersions = parsePluginVersionInAssets();
        return tttPluginVersions;
    }

    private static Map<String, String> parsePluginVersionInAssets() {
        AssetManager assetManager = GZLMiniAppUtil.getApplication().getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(CBT_GROUP_CONFIG_JSON);
            String configJsonString = GZLFileUtils.readFileToString(inputStream);
            if (TextUtils.isEmpty(configJsonString))
                GZLLog.e("GZLVersion", "---assets config json is null! -> " + CBT_GROUP_CONFIG_JSON);
            else {
                // Each array element becomes a CBTGroupInfo; when npmName repeats, the map keeps
                // the version from the last such element.
                List<CBTGroupInfo> list = JSONArray.parseArray(configJsonString, CBTGroupInfo.class);
                if (list != null && !list.isEmpty()) {
                    Map<String, String> map = new HashMap<>();
                    for (CBTGroupInfo info : list) {
                        map.put(info.npmName, info.version);
                    }
                    return map;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the asset text is empty, the array has no elements, or opening, reading or
        // parsing threw.
        return null;
    }



    /**
     * One element of the asset's JSON array; only npmName and version are copied into the map.
     */
    public static class CBTGroupInfo {
        public String PBTGroupName;
        public String npmName;
        public String version;
    }
}
