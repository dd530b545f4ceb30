package com.zenlanex.smart.gzlminiapp.open.api.platformconfig;

import com.calverex.smart.api.service.MicroService;

import java.util.Map;

/**
 * The mini-apps' platform config (registered under this class's name): the cloud's config of a
 * mini-app or a panel's mini-app, kept per product (or mini-app) and channel, and the app theme
 * that it changes.
 */
public abstract class AbsPlatformConfigService extends MicroService {

    /** @return whether a cached config was there; the listener hears the request's end */
    public abstract boolean getAndUpdatePlatformConfig(String miniAppId, String channel, boolean isIgnoreAiPtChannelCache,
                                                       boolean isPanel, String productId, OnPlatformConfigGetListener listener);

    public abstract void onCancel();

    /** The cached config as JSON, or "". */
    public abstract String getPlatformConfigFromCache(String miniAppId, String pid, String channel);

    public abstract String getMergeConfigAppThemeCSS(String miniAppId, String pid, String channel);

    public abstract Map<String, Object> getMergeConfigAppThemeMap(String miniAppId, String pid, String channel);

    /** The theme script and the framework's script of the name, for a page of the mini-app. */
    public abstract String getAppThemeJs(String framework, String minAppId, String pid, String channel);
}
