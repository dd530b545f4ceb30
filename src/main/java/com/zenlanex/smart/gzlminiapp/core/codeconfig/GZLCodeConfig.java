package com.zenlanex.smart.gzlminiapp.core.codeconfig;

import android.text.TextUtils;

import com.zenlanex.smart.gzlminiapp.core.bean.CodeConfigInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The entry codes (uniqueCode) this device knows, with the mini-app each opens.
 */
public final class GZLCodeConfig {

    private static final Map<String, CodeConfigInfo> LOCAL = new ConcurrentHashMap<>();

    private GZLCodeConfig() {
    }

    public static void putLocalConfigInfo(String code, CodeConfigInfo info) {
        LOCAL.put(code, info);
    }

    /** The mini-app of a known entry code, or null. */
    public static CodeConfigInfo getLocalConfigInfo(String code) {
        return TextUtils.isEmpty(code) ? null : LOCAL.get(code);
    }
}
