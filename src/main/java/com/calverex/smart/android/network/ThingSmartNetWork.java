package com.calverex.smart.android.network;

import okhttp3.OkHttpClient;

/**
 * The SDK's shared HTTP client; modules derive their own clients from it.
 */
public final class ThingSmartNetWork {

    private static OkHttpClient client;

    private ThingSmartNetWork() {
    }

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static synchronized void setOkHttpClient(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }
}
