package com.zenlanex.smart.gzlminiapp.open.api.platformconfig;

/**
 * Hears a platform config request end; hasCache tells whether a cached config was there before.
 */
public interface OnPlatformConfigGetListener {

    void onSuccess(boolean hasCache);

    void onError(boolean hasCache);
}
