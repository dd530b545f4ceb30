/*
 * Builds theme colour overrides from the "powerCode" object of a platform config and writes them
 * over a base style map. getReplaceMap reads keys ending in "_app" (light) and "_app_dark" (dark).
 * The value of each such key names the target style key. The colour comes from the same key with
 * that suffix removed. Each colour is stored once as an rgba() string and once per AlphaType under
 * "<target>-<ALPHA_NAME>", with the alpha strings computed by the IThemeAdapter. In dark mode the
 * light pass runs first and the dark pass second, so dark entries overwrite light ones for the
 * same target key.
 */
package com.zenlanex.smart.gzlminiapp.core.platformconfig;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.AlphaType;
import com.zenlanex.smart.gzlminiapp.smart_api.adapter.IThemeAdapter;

import java.util.HashMap;
import java.util.Map;

final class AppThemeReplaceUtil {
    /**
     * Only static helpers are used, so instances are never created.
     */
    private AppThemeReplaceUtil() {
    }


    /**
     * The caller's baseStyleMap is changed in place and then returned. An override replaces an
     * existing key and adds a missing one. When no overrides are found, the map is returned
     * unchanged.
     */
    public static Map<String, Object> replaceThemeColors(Map<String, Object> baseStyleMap, JSONObject powerCode, IThemeAdapter themeAdapter) {
        Map<String, String> replaceMap = getReplaceMap(powerCode, themeAdapter);
        if (replaceMap.isEmpty()) {
            return baseStyleMap;
        }
        for (Map.Entry<String, String> keyItem : replaceMap.entrySet()) {
            baseStyleMap.put(keyItem.getKey(), keyItem.getValue());
        }
        return baseStyleMap;
    }

    /**
     * Reads the two hex digits at each of positions 1-2, 3-4 and 5-6, so the string must start
     * with one prefix character such as '#'. For example, "#1A2B3C" gives "rgba(26,43,60,1.0)".
     * Anything after the seventh character, such as an alpha pair, is ignored, and opacity is
     * always written as 1.0.
     */
    private static String hexToRgba(String hex) {
        // A non-hex digit in these positions throws NumberFormatException, which is not caught
        // here.
        if (hex != null && hex.length() >= 7) {
            int red = Integer.parseInt(hex.substring(1, 3), 16);
            int green = Integer.parseInt(hex.substring(3, 5), 16);
            int blue = Integer.parseInt(hex.substring(5, 7), 16);
            return String.format("rgba(%d,%d,%d,1.0)", red, green, blue);
        } else {
            // A null or short input yields an empty string and the caller still stores that
            // string.
            GZLLog.e("AppThemeReplaceUtil","Invalid hex color: " + hex);
            return "";
        }
    }

    /**
     * 通过 AlphaType 枚举实现动态扩展
     */
    private static void addAlphaTypesToMap(String baseKey, int alphaColor, Map<String, String> map, IThemeAdapter themeAdapter) {
        // 1. 遍历所有可能的 AlphaType 枚举值
        for (AlphaType alphaType : AlphaType.values()) {
            // 2. 获取该 AlphaType 对应的透明度值
            String alphaValue = themeAdapter.getAlphaValueForConfigColorForRGBA(alphaType, alphaColor);

            // 3. 添加到 map 中，key 为 "基础key-枚举名"
            map.put(baseKey + "-" + alphaType.name(), alphaValue);
        }
    }


    /**
     * Parses the whole string after an optional '#'. "#FF0000" becomes 16711680, with a zero top
     * byte. "AAFF0000" parses to 2868838400 as a long and becomes -1426128896 once cast to int.
     */
    private static int hexColorToInt(String appColor) {
        // 1. 去除可能存在的 # 符号
        if (appColor.startsWith("#")) {
            appColor = appColor.substring(1);
        }

        // 2. 使用 Long.parseLong 处理以避免负数问题，然后转换为 int
        // 例如 "AAFF0000" 对于 int 来说是负数，所以要用 long 处理
        long colorLong = Long.parseLong(appColor, 16);
        // The cast keeps only the low 32 bits, so a value longer than eight hex digits loses its
        // upper digits.
        return (int) colorLong;
    }

    /**
     * Returns an empty map when the config has no "powerCode" key, which makes replaceThemeColors
     * a no-op.
     */
    private static Map<String, String> getReplaceMap(JSONObject json, IThemeAdapter themeAdapter) {
        Map<String, String> result = new HashMap<>();
        if(json.containsKey("powerCode")){
            JSONObject standardColor = json.getJSONObject("powerCode");
            // Because this is a HashMap, the later dark pass overwrites any target key that the
            // light pass already set.
            if(themeAdapter.isAppCurrentDark()){
                //若 App 当前是黑夜模式，先替换白天模式的颜色，再用黑夜模式的颜色替换
                replaceLightColor(standardColor,result,themeAdapter);
                replaceDarkColor(standardColor,result,themeAdapter);
            }else {//若APP当前是白天模式，黑夜模式的颜色不用
                replaceLightColor(standardColor,result,themeAdapter);
            }
        }
        return result;
    }

    /**
     * 白天模式替换，找key为 * _app 的，若存在格式为 * 的值，即可替换
     * @param properties 要json结构的JSONObject 例如：
     *                   {
     *                   "theme_divider": "#E5E5E5",
     *                   "theme_divider_app": "--app-d-main",
     *                   }
     * @param replaceMap 要替换该值的map
     */
    private static void replaceLightColor(JSONObject properties, Map<String, String> replaceMap, IThemeAdapter themeAdapter) {
         
        // "theme_divider_app" ends in "_app", but "theme_divider_app_dark" does not, so dark keys
        // are skipped here.
        for (String key : properties.keySet()) {
            if (key.endsWith("_app")) {
                String newKey = properties.getString(key);
                // With the example above, "theme_divider_app" gives originalKey "theme_divider",
                // value "#E5E5E5" and target "--app-d-main".
                String originalKey = key.substring(0, key.length() - "_app".length());
                String value = properties.getString(originalKey);
                GZLLog.i("AppThemeReplaceUtil","replaceLightColor originalKey -- value: "+value);
                // A missing or empty source colour adds nothing for this target.
                if(!TextUtils.isEmpty(value)) {
                    // Produces "--app-d-main" = "rgba(229,229,229,1.0)" plus one
                    // "--app-d-main-<ALPHA_NAME>" entry per AlphaType.
                    replaceMap.put(newKey, hexToRgba(value));
                    addAlphaTypesToMap(newKey, hexColorToInt(value), replaceMap, themeAdapter);
                }
            }
        }
    }

    /**
     * 黑夜模式替换，找key为 * _app_dark 的，若存在格式为 * 的值，即可替换到newKey为 * 的
     * @param properties 要json结构的JSONObject 例如：
     *                   {
     *                   "theme_divider": "#E5E5E5",
     *                   "theme_divider_app_dark": "--app-d-main-dark"
     *                   }
     * @param replaceMap 要替换该值的map
     */
    private static void replaceDarkColor(JSONObject properties, Map<String, String> replaceMap, IThemeAdapter themeAdapter) {
        for (String key : properties.keySet()) {
            GZLLog.d("AppThemeReplaceUtil","replaceDarkColor key: "+key);
             
            // "theme_divider_app_dark" is stripped to "theme_divider", so the dark target takes
            // the same source colour as the light one.
            if (key.endsWith("_app_dark")) {
                String newKey = properties.getString(key);
                GZLLog.d("AppThemeReplaceUtil","replaceDarkColor newKey: "+newKey);
                String originalKey = key.substring(0, key.length() - "_app_dark".length());
                GZLLog.d("AppThemeReplaceUtil","replaceDarkColor originalKey: "+originalKey);
                 
                String value = properties.getString(originalKey);
                GZLLog.i("AppThemeReplaceUtil","replaceDarkColor originalKey -- value: "+value);
                if(!TextUtils.isEmpty(value)) {
                    replaceMap.put(newKey, hexToRgba(value));
                    addAlphaTypesToMap(newKey, hexColorToInt(value), replaceMap, themeAdapter);
                }
            }
        }
    }
}
