package com.calverex.android.universal.apimanager.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

/**
 * Turns the JSON params of a JS call into the bean a plugin method takes: the class is named by
 * the "@type" key of the params (the JS SDK writes it); without one the JSON object itself is
 * the param. Unparsable params, and a class that is not of the expected type, give null.
 */
public final class ParamTransformUtil {

    private ParamTransformUtil() {
    }

    public static Object getParamBean(String params, Class<?> expected) {
        try {
            // "@type" is read here, not by fastjson's auto-type (which refuses unlisted classes).
            JSONObject json = JSON.parseObject(params, Feature.DisableSpecialKeyDetect);
            if (json == null) {
                return null;
            }
            String type = json.getString("@type");
            if (type == null) {
                return json;
            }
            json.remove("@type");
            Class<?> bean = Class.forName(type, false, ParamTransformUtil.class.getClassLoader());
            return expected != null && expected.isAssignableFrom(bean) ? json.toJavaObject(bean) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
