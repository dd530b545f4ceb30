/*
 * Measures a function page's start-to-render time. start stores a timestamp under
 * "appId#pagePath", and end removes that timestamp and logs the elapsed milliseconds. Both methods
 * lock the class, so they share the map safely.
 */
package com.zenlanex.smart.gzlminiapp.core.track;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The trace of function apps' pages: how long a page took from its start to its render.
 */
public final class GZLFunctionTrackUtils {

    private static final String TAG = "GZLFunctionTrack";
    private static final Map<String, Long> STARTS = new HashMap<>();

    private GZLFunctionTrackUtils() {
    }

    public static synchronized void start(String functionAppId, String pagePath) {
        STARTS.put(functionAppId + "#" + pagePath, System.currentTimeMillis());
    }

    public static synchronized void end(String functionAppId, String pagePath) {
        // Removing the entry means a repeated end, or an end without a start, logs the page with
        // no duration.
        Long start = STARTS.remove(functionAppId + "#" + pagePath);
        GZLLog.d(TAG, "function page " + functionAppId + " " + pagePath
                + (start == null ? "" : " " + (System.currentTimeMillis() - start) + "ms"));
    }
}
