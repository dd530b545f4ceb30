/*
 * Fetches a mini app's platform config and caches it as a JSON string in a key-value store. The
 * cached copy then feeds theme CSS, a theme map or injectable JS. getAndUpdatePlatformConfig reads
 * the cache first and, for panels, sends the cached timestamps with the request. On success it
 * merges the new JSON into the cached JSON, saves the result and notifies the listener. The
 * getMerge methods read the same entry, keyed by product id (else mini app id) plus channel. They
 * apply its powerCode colours to the app's base theme through AppThemeReplaceUtil. getAppThemeJs
 * builds on getMergeConfigAppThemeCSS, so its output depends on what the last save stored.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.bean.PanelParamBean;
import com.zenlanex.smart.gzlminiapp.core.framework.GZLFrameworkManager;
import com.zenlanex.smart.gzlminiapp.core.theme.AppThemeUtil;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.AbsPlatformConfigService;
import com.zenlanex.smart.gzlminiapp.open.api.platformconfig.OnPlatformConfigGetListener;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.BusinessResponseWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IMMKVManagerWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;
import com.zenlanex.smart.gzlminiapp.webview.cache.GZLJSCache;

import java.util.Map;

/**
 * @description: 平台配置相关接口实现
 */

public class PlatformConfigServiceImpl extends AbsPlatformConfigService {
    private static final String TAG = "PlatformConfigServiceImpl";

    /**
     * Sends the two kinds of network request. Both are created once in the constructor and reused
     * for every call.
     */
    private PlatformConfigBusiness mPlatformConfigBusiness;
    private IMMKVManagerWrapper mIMMKVManagerWrapper;
    /**
     * Store name shared by every cache read and write in this class.
     */
    private static final String KEY_CACHE_FILE_NAME = "miniapp_platform_config_mmkv";
    private static final String DEFAULT_NONE_CACHE = "";
    /**
     * Option list sent with panel requests. It matches the top-level sections that readTimestamps
     * and theme replacement read back from the cached JSON.
     */
    private static final String PARAM_OPTION = "uiContent,cloudDp,powerCode,privateCloudDp";

    public PlatformConfigServiceImpl() {
        mPlatformConfigBusiness = new PlatformConfigBusiness();
        mIMMKVManagerWrapper = GZLWrapper.INSTANCE.newMMKVManager(GZLMiniAppUtil.getApplication(), KEY_CACHE_FILE_NAME);
    }

    /**
     * 获取平台配置信息并保存本地
     *
     * @param miniAppId         ai 小程序id
     * @param channel           Chanel value
     * @param isPanel           是否根据miniappId 获取云端云端dp
     * @param productId is only valid when requesting the device panel interface.
     * @param listener 获取配置的回调监听
     * @return true 表示本地存在缓存，false 表示没有本地存储缓存
     */
    @Override
    public boolean getAndUpdatePlatformConfig(String miniAppId, String channel, boolean isIgnoreAiPtChannelCache, boolean isPanel, String productId,
                                              OnPlatformConfigGetListener listener) {
        // With no id, no cache lookup or request happens and the listener is never called. The
        // method still returns true.
        if (miniAppId == null || miniAppId.isEmpty()){
            GZLLog.d(TAG, "getAndUpdatePlatformConfig " + miniAppId);
            return true;
        }


        String configCache = getPlatformConfigFromCache(miniAppId, productId, channel);

        // Captured as final so both response callbacks report the cache state from before this
        // request.
        final boolean hasCache = !DEFAULT_NONE_CACHE.equals(configCache);
        GZLLog.d(TAG, "------getAndUpdatePlatformConfig hasCache " + hasCache + "\n" + configCache);
        GZLLog.d(TAG, "------getAndUpdatePlatformConfig isPanel " + isPanel);
        if (TextUtils.isEmpty(miniAppId)) {
            GZLLog.e(TAG, "miniAppId is " + "null or empty");
            return  hasCache;
        }
        // 获取面板存储的云端dp
        if (isPanel) {
            PanelParamBean requestParam = new PanelParamBean();
            requestParam.setOptions(PARAM_OPTION);
            requestParam.setProductId(productId);
            // The cached timestamps go into the request. Without a cache, both timestamp setters
            // stay uncalled.
            if (hasCache) {
                readTimestamps(configCache, requestParam);
            }
            GZLLog.d(TAG, "requestPanelMiniAppPlatformConfig " + requestParam);
            mPlatformConfigBusiness.requestPanelMiniAppPlatformConfig(miniAppId, requestParam, new OnResponseListener<String>() {
                @Override
                public void onFailure(BusinessResponseWrapper businessResponse, String context, String data) {
                    GZLLog.d(TAG, "requestPanelMiniAppPlatformConfig " + businessResponse.getErrorCode() + " " + businessResponse.getErrorMsg());
                    if (listener != null) {
                        listener.onError(hasCache);
                    }
                }

                @Override
                public void onSuccess(BusinessResponseWrapper businessResponse, String bizResult, String context) {
                    GZLLog.d(TAG, "------requestPanelMiniAppPlatformConfig " + "bizResult:\n " + bizResult );
                    // Panel responses always pass false for ignoreChannel, so they are merged into
                    // any existing cache.
                    saveConfigToCacheAndNotify(miniAppId, productId, channel, false,
                            bizResult, hasCache, configCache, listener);
                }
            });

        } else {
            mPlatformConfigBusiness.requestSmartMiniAppPlatformConfig(miniAppId, channel, new OnResponseListener<String>() {
                @Override
                public void onFailure(BusinessResponseWrapper businessResponse, String context, String data) {
                    GZLLog.d(TAG, "requestPanelMiniAppPlatformConfig " + businessResponse.getErrorCode() + " " + businessResponse.getErrorMsg());
                    if (listener != null) {
                        listener.onError(hasCache);
                    }
                }

                @Override
                public void onSuccess(BusinessResponseWrapper businessResponse, String bizResult, String context) {
                    GZLLog.d(TAG, "requestPanelMiniAppPlatformConfig " + businessResponse.getErrorCode() + " " + businessResponse.getErrorMsg());
                    // isIgnoreAiPtChannelCache only reaches the merge decision on this non-panel
                    // path.
                    saveConfigToCacheAndNotify(miniAppId, productId, channel, isIgnoreAiPtChannelCache,
                            bizResult, hasCache, configCache, listener);
                }
            });

        }
        // Returns as soon as the request is sent, before any callback runs. The value describes
        // the cache as it was when the call began.
        return hasCache;
    }

    /**
     * 保存配置信息到本地并通知回调
     */
    private void saveConfigToCacheAndNotify(String miniAppId, String pid, String channel,
                                            boolean ignoreChannel, String bizResult,
                                            boolean hasCache, String configCache,
                                            OnPlatformConfigGetListener listener) {
        String cacheKey = keyFor(miniAppId, pid, channel);
        // Merging happens only when a cache existed, the response is a non-empty object, and the
        // call is not ignoring the channel with a non-empty channel. Otherwise the response string
        // replaces the cached one wholesale. That includes an empty "{}", which the getMerge
        // methods later treat as no config.
        JSONObject newJsonObject = JSON.parseObject(bizResult);
        // 如果合并缓存，一部分dp字段可能在缓存里有，新服务端返回数据没有，需要合并
        if (hasCache && !newJsonObject.isEmpty() && !(ignoreChannel && !TextUtils.isEmpty(channel))) {
            GZLLog.d(TAG, "config merge....");
            JSONObject originalJsonObject = JSON.parseObject(configCache);
            // Example: cached {"powerCode":{"a":"#111111","timestamp":1}} merged with new
            // {"powerCode":{"timestamp":2}} becomes {"powerCode":{"a":"#111111","timestamp":2}}.
            updateJsonRecursive(originalJsonObject, newJsonObject);
            bizResult = originalJsonObject.toJSONString();

        }
        // The listener is told about success only after the store write.
        mIMMKVManagerWrapper.set(cacheKey, bizResult);
        if (listener != null) {
            listener.onSuccess(hasCache);
        }
    }

    /**
     * 缓存key 产品id 为主 小程序id次之，再拼接channel
     */
    private String keyFor(String miniAppId, String pid, String channel) {
        // Example: pid "" with miniAppId "abc" and channel "c1" gives "abc_c1". A null channel
        // becomes the text "null" in the key through string concatenation.
        pid = TextUtils.isEmpty(pid) ? miniAppId : pid;
        if (TextUtils.isEmpty(pid)) {
            // Both ids empty means no key. Reads then return "" as an empty cache.
            return null;
        }
        return pid + "_" + channel;
    }

    @Override
    public void onCancel() {

    }

    /**
     * get platform config from cache
     */
    @Override
    public String getPlatformConfigFromCache(String miniAppId, String pid, String channel) {
        GZLLog.d(TAG, "call getPlatformConfigFromCache  " + miniAppId);
        String key = keyFor(miniAppId, pid, channel);
        // An empty string means no cache, matching DEFAULT_NONE_CACHE.
        return key == null ? "" : mIMMKVManagerWrapper.getString(key, "");
    }

    /**
     * 根据本地缓存的config信息 提取遗传信息生成diy css
     *
     * @param miniAppId ai 小程序id
     * @return css 字符串
     */
    @Override
    public String getMergeConfigAppThemeCSS(String miniAppId, String pid, String channel) {
        GZLLog.d(TAG, "call updateAppThemeByPlatformConfigCache  " + miniAppId);
        String configCache = getPlatformConfigFromCache(miniAppId, pid, channel);
        //cache is empty ,return default app theme css
        if (DEFAULT_NONE_CACHE.equals(configCache)) {
            GZLLog.d(TAG, "getMergeConfigAppThemeCSS config cache is empty,return APP theme. ");
            // Without a cache, only the app's own theme CSS is returned.
            return AppThemeUtil.getConfigCSSString(miniAppId);
        }
        //cache is not empty,copy the base config
        Map<String, Object> baseConfig = AppThemeUtil.getConfigMap(miniAppId);
        GZLLog.d(TAG, "getMergeConfigAppThemeCSS config cache is " + configCache + " replaceThemeColors ...");
        JSONObject configJsonObject = JSON.parseObject(configCache);

        // A stored empty object, such as a saved "{}", also falls back to the plain app theme.
        if (configJsonObject.isEmpty()) {
            return AppThemeUtil.getConfigCSSString(miniAppId);
        } else {
            // The map from getConfigMap is written into in place before it is turned into CSS.
            Map<String, Object> replacedConfig = AppThemeReplaceUtil.replaceThemeColors(baseConfig, configJsonObject, AppThemeUtil.getThemeConfigUtil(miniAppId));
            return AppThemeUtil.getConfigCSSString(replacedConfig);
        }

    }

    @Override
    public Map<String, Object> getMergeConfigAppThemeMap(String miniAppId, String pid, String channel) {
        String configCache = getPlatformConfigFromCache(miniAppId, pid, channel);
        //cache is empty ,return default app theme css
        if (DEFAULT_NONE_CACHE.equals(configCache)) {
            GZLLog.d(TAG, "getMergeConfigAppThemeMap config cache is empty,return APP theme. ");
            return AppThemeUtil.getConfigMap(miniAppId);
        }
        //cache is not empty,copy the base config
        Map<String, Object> baseConfig = AppThemeUtil.getConfigMap(miniAppId);
        GZLLog.d(TAG, "getMergeConfigAppThemeMap config cache is " + configCache + " replaceThemeColors ...");
        JSONObject configJsonObject = JSON.parseObject(configCache);

        // Same fallbacks as getMergeConfigAppThemeCSS, but this returns the map itself rather than
        // CSS text.
        if (configJsonObject.isEmpty()) {
            return baseConfig;
        } else {
            return  AppThemeReplaceUtil.replaceThemeColors(baseConfig, configJsonObject, AppThemeUtil.getThemeConfigUtil(miniAppId));
        }
    }

    /**
     * 根据平台配置信息获取对应的 js
     *
     * @param framework 框架名称
     * @param minAppId  ai 小程序id
     * @return 主题 js 与框架 js
     */
    @Override
    public String getAppThemeJs(String framework, String minAppId, String pid, String channel) {
        StringBuilder builder = new StringBuilder();
         
        // Theme CSS comes from the merged cache, so it reflects the last successful
        // getAndUpdatePlatformConfig.
        String platformConfigThemeCss = getMergeConfigAppThemeCSS(minAppId, pid, channel);
        MiniApp miniApp = GZLMiniAppManager.getInstance().getMiniApp(minAppId);
        builder.append(GZLJSCache.getThemeJsReplaceByConfig(platformConfigThemeCss)).append("\n");
         
        // Only the theme part is compacted, by deleting CR, LF and tab runs: "a\n\tb" becomes
        // "ab". The framework JS added later keeps its line breaks.
        String minifiedRegex = "[\\r\\n\\t]+"; // 正则表达式匹配换行符和制表符
        String js = builder.toString().replaceAll(minifiedRegex, ""); //压缩js

        builder = new StringBuilder();

        builder.append(js).append("\n");

        // Uses the MiniApp registered under minAppId to find the framework code named by
        // framework.
        String frameworkJsCode = GZLFrameworkManager.getJsByName(miniApp.getFrameworkInfo(), framework);
        builder.append(frameworkJsCode).append("\n");
         
        return builder.toString();

    }

    // 读取timestamps
    public static void readTimestamps(String json, PanelParamBean requestParam) {
        // Both timestamps default to 0 when their section or its "timestamp" key is absent.
        long productConfigTimestamp = 0;
        long productPanelPowerTimestamp = 0;
        JSONObject obj = JSONObject.parseObject(json);
        // An empty cached object returns early, so neither setter is called.
        if(obj.isEmpty()){
            return;
        }
        if (obj.containsKey("powerCode")) {
            JSONObject powerCode = obj.getJSONObject("powerCode");
            if (powerCode.containsKey("timestamp")) {
                productPanelPowerTimestamp = powerCode.getLongValue("timestamp");
            }

        }
        requestParam.setProductPanelPowerTimestamp(productPanelPowerTimestamp);

        // uiContent's timestamp maps to the product config timestamp, and powerCode's to the panel
        // power timestamp.
        if (obj.containsKey("uiContent")) {
            JSONObject uiContent = obj.getJSONObject("uiContent");
            if (uiContent.containsKey("timestamp")) {
                productConfigTimestamp = uiContent.getLongValue("timestamp");
            }
        }
        requestParam.setProductConfigTimestamp(productConfigTimestamp);

    }

    /**
     * Keys present only in original are kept. Nested objects present on both sides are merged
     * recursively. Any other shared key, including an object paired with a non-object, takes the
     * value from updates.
     */
    private static void updateJsonRecursive(JSONObject original, JSONObject updates) {
        for (String key : updates.keySet()) {
            // 检查源对象是否包含该键
            if (original.containsKey(key)) {
                // 如果值是JSONObject类型，递归更新
                if (original.get(key) instanceof JSONObject && updates.get(key) instanceof JSONObject) {
                    updateJsonRecursive(original.getJSONObject(key), updates.getJSONObject(key));
                } else {
                    // 直接替换
                    original.put(key, updates.get(key));
                }
            } else {
                // 源对象不包含该键，直接添加
                original.put(key, updates.get(key));
            }
        }
    }
}
