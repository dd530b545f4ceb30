package com.zenlanex.smart.gzlminiapp.core.api.miniapp;

import com.calverex.smart.api.service.MicroService;

import java.util.List;

/**
 * Where a mini-app's package lies on the device, for views that serve its files.
 */
public abstract class AbsMiniAppResourceService extends MicroService {

    /** The folder of the mini-app's package with subPath appended; null when it has none. */
    public abstract String getMiniAppLocalResourcePath(String appId, String extraId, String subPath);

    /** The package folders that its &lt;web-view&gt; pages may load from. */
    public abstract List<String> getMiniAppWebViewRoots(String appId, String extraId);
}
