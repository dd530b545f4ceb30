package com.zenlanex.smart.gzlminiapp.performance;

import android.app.Activity;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The performance windows of the mini-app pages: one opens with each page screen, and the count
 * numbers them (a page's performance data carries its window's number).
 */
public final class PerformanceWindowManager {

    private static final AtomicInteger COUNT = new AtomicInteger();

    private PerformanceWindowManager() {
    }

    public static AtomicInteger getCount() {
        return COUNT;
    }

    public static void openPerformanceWindow(Activity activity) {
        COUNT.incrementAndGet();
    }

    public static void closePerformanceWindow(Activity activity) {
        COUNT.updateAndGet(n -> n > 0 ? n - 1 : 0);
    }
}
