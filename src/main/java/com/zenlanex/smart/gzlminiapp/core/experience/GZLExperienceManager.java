/*
 * Keeps usage data in a shared registry: instance returns one manager for each id, version and
 * channel triple, creates it on first request and never removes it. Each manager counts API
 * methods and events by name in separate maps and stores FPS readings for each page path. Every
 * method locks the manager.
 */
package com.zenlanex.smart.gzlminiapp.core.experience;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Counts the API methods and events each mini-app version uses.
 */
public final class GZLExperienceManager {

    private static final Map<String, GZLExperienceManager> INSTANCES = new HashMap<>();

    private final Map<String, Integer> methods = new HashMap<>();
    private final Map<String, Integer> events = new HashMap<>();

    private GZLExperienceManager() {
    }

    public static synchronized GZLExperienceManager instance(String miniAppId, String version, String channelId) {
        // A null part becomes the text "null" in the key, so a null channel and the channel "null"
        // share one manager.
        String key = miniAppId + "/" + version + "/" + channelId;
        GZLExperienceManager m = INSTANCES.get(key);
        if (m == null) {
            m = new GZLExperienceManager();
            INSTANCES.put(key, m);
        }
        return m;
    }

    public synchronized void collectUniversal(UniversalMethodType type, String name) {
        // Any type other than EVENT, including null, is counted as a method.
        Map<String, Integer> map = type == UniversalMethodType.EVENT ? events : methods;
        Integer n = map.get(name);
        map.put(name, n == null ? 1 : n + 1);
    }

    private final Map<String, List<Long>> fps = new HashMap<>();

    /** One FPS reading of a page. */
    public synchronized void collectFPS(String pagePath, long value) {
        List<Long> list = fps.get(pagePath);
        if (list == null) {
            list = new ArrayList<>();
            fps.put(pagePath, list);
        }
        list.add(value);
    }

    /** The FPS readings of a page, in order. */
    public synchronized List<Long> getFPS(String pagePath) {
        List<Long> list = fps.get(pagePath);
        // Returns a copy, so callers cannot change the stored readings.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public synchronized int count(UniversalMethodType type, String name) {
        Integer n = (type == UniversalMethodType.EVENT ? events : methods).get(name);
        return n == null ? 0 : n;
    }
}
