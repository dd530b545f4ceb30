/*
 * Maps route targets to ModuleApp class names read from the modules.json asset, creates each
 * module once by reflection and reuses it. execute turns a url or builder into a UrlBuilder and
 * runs it through RedirectService's interceptor chain when one is registered. The end of that
 * chain calls dispatch, which looks up the target's module and routes to it. sendEvent hands an
 * event to each distinct listed module. The target map and the module cache are static state
 * guarded by the class lock, which loadModules, moduleFor and sendEvent all hold.
 */
package com.calverex.smart.api.router;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.api.service.RedirectService;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sends a route through RedirectService's interceptors, then to the module that handles its
 * target. The modules and their targets come from assets/modules.json.
 */
public final class UrlRouter {

    private static final String TAG = "UrlRouter";
    public static final String MODULES_ASSET = "modules.json";

    /** target → module class name */
    private static Map<String, String> targets;
    /**
     * Module instances by class name, filled lazily and kept for the life of the process; targets
     * that name the same class share one instance.
     */
    private static final Map<String, ModuleApp> modules = new HashMap<>();

    private UrlRouter() {
    }

    public static String getScheme() {
        return "thingSmart";
    }

    /**
     * Reads the module list once; throws when the asset can't be read.
     */
    public static synchronized Map<String, String> loadModules(Context context) throws Exception {
        // Null until a read succeeds, so a read that throws leaves it null and the next call reads
        // the asset again.
        if (targets == null) {
            // LinkedHashMap keeps the asset's order, which sendEvent follows. If two modules list
            // the same target, the later entry wins.
            Map<String, String> map = new LinkedHashMap<>();
            try (InputStream in = context.getAssets().open(MODULES_ASSET)) {
                // Example: {"modules":[{"class":"a.B","targets":["x","y"]}]} maps both x and y to
                // a.B.
                JSONArray list = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONArray("modules");
                for (int i = 0; i < list.size(); i++) {
                    JSONObject module = list.getJSONObject(i);
                    for (Object target : module.getJSONArray("targets")) {
                        map.put(String.valueOf(target), module.getString("class"));
                    }
                }
            }
            targets = map;
        }
        return targets;
    }

    public static UrlBuilder makeBuilder(Context context, String target) {
        return new UrlBuilder(context, target);
    }

    public static UrlBuilder makeBuilder(Context context, String target, Bundle bundle) {
        return new UrlBuilder(context, target).putExtras(bundle);
    }

    public static boolean execute(Context context, String url) {
        return execute(context, url, null);
    }

    /**
     * url is scheme://target?key=value…, or a bare target; its query and bundle become params.
     */
    public static boolean execute(Context context, String url, Bundle bundle) {
        Uri uri = Uri.parse(url);
        String target = uri.getScheme() == null ? uri.getPath() : uri.getHost();
        UrlBuilder builder = new UrlBuilder(context, target);
        // Opaque uris such as "mailto:x" carry no query here, and getQueryParameterNames throws on
        // them.
        if (uri.isHierarchical()) {
            for (String key : uri.getQueryParameterNames()) {
                builder.putString(key, uri.getQueryParameter(key));
            }
        }
        // The bundle is added after the query, so a bundle key overrides a query param of the same
        // name.
        return execute(builder.putExtras(bundle));
    }

    /**
     * @return false when no module handles the target, or an interceptor stopped the route
     */
    public static boolean execute(UrlBuilder builder) {
        // The one-element array lets the lambda set the result. It becomes true only if the chain
        // reaches dispatch before redirect returns and a module is found.
        boolean[] routed = {false};
        RedirectService redirect = (RedirectService) MicroContext.findServiceByInterface(RedirectService.class.getName());
        RedirectService.InterceptorCallback toModule = b -> routed[0] = dispatch(b);
        // When no RedirectService is registered, the route goes straight to dispatch.
        if (redirect != null) {
            redirect.redirect(builder, toModule);
        } else {
            toModule.onContinue(builder);
        }
        return routed[0];
    }

    private static boolean dispatch(UrlBuilder builder) {
        ModuleApp module = moduleFor(builder.context, builder.target);
        if (module == null) {
            Log.w(TAG, "no module handles " + builder.target);
            return false;
        }
        module.route(builder.context, builder.target, builder.params, builder.requestCode);
        return true;
    }

    private static synchronized ModuleApp moduleFor(Context context, String target) {
        try {
            // Any failure to read the list is logged and treated like an unknown target, so
            // execute returns false and does not throw.
            return module(loadModules(context.getApplicationContext()).get(target));
        } catch (Exception e) {
            Log.e(TAG, "module list unreadable: " + e);
            return null;
        }
    }

    private static ModuleApp module(String className) {
        if (className == null) {
            return null;
        }
        ModuleApp module = modules.get(className);
        if (module == null) {
            try {
                // Needs an accessible no-argument constructor. LinkageError covers a class whose
                // dependencies fail to load or initialise. A failure is not cached, so later calls
                // try to create the module again.
                module = (ModuleApp) Class.forName(className).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | LinkageError e) {
                Log.e(TAG, "module " + className + " can't be made: " + e);
                return null;
            }
            modules.put(className, module);
        }
        return module;
    }

    /**
     * Hands an event to every listed module.
     */
    public static void sendEvent(String eventKey) {
        // Passes a fresh empty bundle, so invokeEvent never receives null from this overload.
        sendEvent(eventKey, new Bundle());
    }

    public static synchronized void sendEvent(String eventKey, Bundle bundle) {
        try {
            // The set removes repeated class names, so a module that lists several targets gets
            // the event once, in the asset's order.
            for (String className : new java.util.LinkedHashSet<>(loadModules(MicroContext.getApplication()).values())) {
                ModuleApp module = module(className);
                if (module != null) {
                    module.invokeEvent(eventKey, bundle);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "module list unreadable: " + e);
        }
    }
}
