package com.zenlanex.smart.gzlminiapp.core.constant;

import java.util.concurrent.atomic.AtomicInteger;

public final class GZLConstants {

    private static final AtomicInteger MINI_APP_COUNT = new AtomicInteger(100);

    /** The last page id handed out, and the last preloaded web view's id. */
    public static volatile int miniAppCount = 100;
    public static volatile int webViewCount;

    private GZLConstants() {
    }

    /** A new page id, unique in this run. */
    public static int increaseAndGetMiniAppCount(String pageId) {
        int id = MINI_APP_COUNT.incrementAndGet();
        miniAppCount = id;
        return id;
    }

    public static synchronized int increaseAndGetWebViewCount() {
        return ++webViewCount;
    }
}
