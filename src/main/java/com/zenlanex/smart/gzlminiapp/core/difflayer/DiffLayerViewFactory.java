/*
 * Turns a diff-layer type into a native view by reflection: it looks the type up in a JSON object
 * read once from the assets, then builds the named class through its constructor that takes a
 * TUNIContext. A missing type, class or constructor, or a constructor that throws, is logged and
 * yields null.
 */
package com.zenlanex.smart.gzlminiapp.core.difflayer;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.android.universal.base.TUNIContext;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Makes the native view of a diff-layer type: the classes are named by type in the
 * "thing_difflayer_views" object of assets/thing_plugin_config.json (the plugin registry), each with
 * a (TUNIContext) constructor.
 */
final class DiffLayerViewFactory {

    private static final String TAG = "DiffLayer";
    /**
     * Cached after the first call; it stays an empty object when the asset or its section could
     * not be read, so a failed read is never retried.
     */
    private static JSONObject views;

    private DiffLayerViewFactory() {
    }

    static BaseDiffLayerView create(String type, TUNIContext context) {
        String className = viewClasses(context.getContext()).getString(type);
        if (className == null) {
            GZLLog.e(TAG, "no native view of type " + type);
            return null;
        }
        try {
            // A class that is not a BaseDiffLayerView throws ClassCastException, which is caught
            // like any other failure.
            return (BaseDiffLayerView) Class.forName(className).getConstructor(TUNIContext.class).newInstance(context);
        } catch (Exception e) {
            GZLLog.e(TAG, "native view " + className + " failed: " + e);
            return null;
        }
    }

    private static synchronized JSONObject viewClasses(Context context) {
        if (views == null) {
            views = new JSONObject();
            try (InputStream in = context.getAssets().open("thing_plugin_config.json")) {
                JSONObject config = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                JSONObject configured = config.getJSONObject("thing_difflayer_views");
                if (configured != null) {
                    views = configured;
                }
            } catch (Exception e) {
                GZLLog.e(TAG, "thing_plugin_config.json: " + e);
            }
        }
        return views;
    }
}
