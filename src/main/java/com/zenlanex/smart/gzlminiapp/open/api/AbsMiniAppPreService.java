package com.zenlanex.smart.gzlminiapp.open.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The mini-app container's warm-up service (registered under this class's name): downloads a
 * mini-app ahead of its first opening.
 */
public abstract class AbsMiniAppPreService extends MicroService {

    /**
     * @param version  the version to fetch, or null for the latest
     * @param callback hears the download's end, or null
     */
    public abstract void preDownloadMiniApp(String miniAppId, String version, Object callback);
}
