package com.calverex.smart.android.network.cache;

import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The answers of requests that asked for caching, in memory, by request key.
 */
public final class RequestCache {

    private static final RequestCache INSTANCE = new RequestCache();

    private final Map<String, JSONObject> answers = new HashMap<>();
    private final Map<String, Long> times = new HashMap<>();

    public static RequestCache get() {
        return INSTANCE;
    }

    public synchronized void put(String key, JSONObject answer) {
        answers.put(key, answer);
        times.put(key, SystemClock.elapsedRealtime());
    }

    /** The kept answer of the key, if it is younger than maxAgeSeconds (0: any age). */
    public synchronized JSONObject find(String key, long maxAgeSeconds) {
        Long time = times.get(key);
        if (time == null) {
            return null;
        }
        if (maxAgeSeconds > 0 && SystemClock.elapsedRealtime() - time > maxAgeSeconds * 1000) {
            return null;
        }
        return answers.get(key);
    }
}
