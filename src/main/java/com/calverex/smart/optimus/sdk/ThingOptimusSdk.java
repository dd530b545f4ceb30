/*
 * Reads the list of manager class names, then for each one creates it through its no-argument
 * constructor, runs its init and registers it in a shared map. Lookups read that map from any
 * thread.
 */
package com.calverex.smart.optimus.sdk;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.logger.LogUtil;
import com.calverex.smart.optimus.annotation.ThingOptimusService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The registry of the bundles' SDK managers. assets/optimus.json lists the manager classes
 * ({"services": [class names]}); init creates each, starts it and keeps it under the interface
 * that its {@link ThingOptimusService} names.
 */
public final class ThingOptimusSdk {

    private static final String TAG = "ThingOptimusSdk";
    public static final String ASSET = "optimus.json";

    private static final Map<Class<?>, AbstractOptimusManager> managers = new ConcurrentHashMap<>();

    private ThingOptimusSdk() {
    }

    /**
     * Synchronized so two calls cannot both pass the containsKey check. Any failure (missing
     * asset, unknown class, a class without the annotation, a failing init) stops the loop and
     * leaves the managers registered before it in place.
     */
    public static synchronized void init(Context context) throws Exception {
        List<String> names;
        try (InputStream in = context.getAssets().open(ASSET)) {
            names = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("services").toJavaList(String.class);
        }
        for (String name : names) {
            Class<?> type = Class.forName(name);
            ThingOptimusService annotation = type.getAnnotation(ThingOptimusService.class);
            if (annotation == null) {
                throw new IllegalStateException(name + " is no @ThingOptimusService");
            }
            // The first manager for an interface wins; later classes for it, and repeated init
            // calls, are skipped without being created.
            if (managers.containsKey(annotation.value())) {
                continue;
            }
            AbstractOptimusManager manager = (AbstractOptimusManager) type.getDeclaredConstructor().newInstance();
            manager.init(context);
            // Registered only after init returns, so a manager whose init throws is never found by
            // getManager.
            managers.put(annotation.value(), manager);
            LogUtil.d(TAG, "registered " + name + " id " + manager.identifier() + " v" + manager.version());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> type) {
        // Returns null when nothing is registered under type.
        return (T) managers.get(type);
    }

    public static Collection<AbstractOptimusManager> getManagers() {
        // Returns a copy, so callers can iterate while init adds managers.
        return new ArrayList<>(managers.values());
    }
}
