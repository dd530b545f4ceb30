package com.zenlanex.smart.gzlminiapp.core.constant;

import java.util.concurrent.atomic.AtomicInteger;

public final class GZLConstants {

    private static final AtomicInteger MINI_APP_COUNT = new AtomicInteger(100);

    private GZLConstants() {
    }

    /** A new page id, unique in this run. */
    public static int increaseAndGetMiniAppCount(String pageId) {
        return MINI_APP_COUNT.incrementAndGet();
    }
}
