package com.calverex.smart.panel.reactnative.utils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import java.util.Map;

/**
 * Helpers of the panels' RN modules.
 */
public final class TRCTCommonUtil {

    private TRCTCommonUtil() {
    }

    /** A map (nested maps, lists and plain values) as an RN map. */
    public static WritableMap parseToWritableMap(Map<String, Object> map) {
        return Arguments.makeNativeMap(map);
    }
}
