package com.calverex.smart.thingpackconfig;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's pack switches, read once from assets/thing_pack_config.json (a flat JSON object). A
 * key that the file lacks, or a missing file, gives the caller's default.
 */
public final class PackConfig {

    public static final String ASSET = "thing_pack_config.json";

    private static JSONObject values;

    private PackConfig() {
    }

    public static boolean getBoolean(String key, boolean def) {
        Object v = values().get(key);
        return v == null ? def : Boolean.parseBoolean(String.valueOf(v));
    }

    public static String getString(String key, String def) {
        Object v = values().get(key);
        return v == null ? def : String.valueOf(v);
    }

    /**
     * A value fixed in the pack at build time; the same file holds those.
     */
    public static String staticValueString(String key, String def) {
        return getString(key, def);
    }

    /** A boolean fixed in the pack at build time; the same file holds those. */
    public static boolean staticValueBoolean(String key, boolean def) {
        return getBoolean(key, def);
    }

    private static synchronized JSONObject values() {
        if (values == null) {
            JSONObject read = new JSONObject();
            Application app = MicroContext.getApplication();
            if (app != null) {
                try (InputStream in = app.getAssets().open(ASSET)) {
                    read = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                    // no pack file: every switch keeps its default
                }
            }
            values = read;
        }
        return values;
    }
}
