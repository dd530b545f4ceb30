/*
 * Declares one abstract operation that a MicroService subclass must supply, so callers reach it
 * through this base type.
 */
package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.android.universal.base.TUNIContext;
import com.calverex.smart.api.service.MicroService;
import com.zenlanex.smart.gzlminiapp.open.callback.MiniAppResultCallback;

import java.util.Map;

/**
 * The container's work for the base mini-program plugin: opening another mini-app.
 */
public abstract class AbsMiniAppBasePluginService extends MicroService {

    /**
     * The outcome reaches the caller only through callback: onSuccess with a result object, or
     * onFail with a TUNIPluginError.
     */
    public abstract void navigateToMiniProgram(TUNIContext context, String appId, String path, Map<String, Object> extraData,
                                               String envVersion, String shortLink, String position, MiniAppResultCallback callback);
}
