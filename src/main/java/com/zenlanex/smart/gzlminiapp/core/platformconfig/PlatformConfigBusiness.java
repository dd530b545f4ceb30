/*
 * Packs a mini-app's ids into a parameter map and sends one of two asynchronous cloud requests
 * through GZLWrapper, asking for a String answer that goes to the listener.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig;

import com.zenlanex.smart.gzlminiapp.core.bean.PanelParamBean;
import com.zenlanex.smart.gzlminiapp.smart_api.GZLWrapper;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform config's cloud calls; the answer (JSON text) comes on the main thread.
 */
class PlatformConfigBusiness {

    static final String API_SMART = "thing.m.miniapp.platform.config.get";
    static final String API_PANEL = "thing.m.miniapp.panel.platform.config.get";

    /**
     * The smart mini-app request sends only the id and channel, at API version 1.0.
     */
    void requestSmartMiniAppPlatformConfig(String miniAppId, String channel, OnResponseListener<String> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("miniAppId", miniAppId);
        data.put("channel", channel);
        GZLWrapper.asyncRequest(API_SMART, "1.0", data, String.class, listener);
    }

    /**
     * The panel request reads param at once, so it must not be null; its product id, options and
     * two timestamps join the id.
     */
    void requestPanelMiniAppPlatformConfig(String miniAppId, PanelParamBean param, OnResponseListener<String> listener) {
        Map<String, Object> data = new HashMap<>();
        data.put("miniAppId", miniAppId);
        data.put("productId", param.getProductId());
        data.put("options", param.getOptions());
        data.put("productPanelPowerTimestamp", param.getProductPanelPowerTimestamp());
        data.put("productConfigTimestamp", param.getProductConfigTimestamp());
        GZLWrapper.asyncRequest(API_PANEL, "1.0", data, String.class, listener);
    }
}
