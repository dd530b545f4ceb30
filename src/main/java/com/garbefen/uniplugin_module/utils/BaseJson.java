/*
 * Builds the reply objects handed to the JS callbacks. SUCCESS wraps any data with a fixed code
 * and message, and both ERROR forms share one builder that differs only in whether the caller
 * chooses the code.
 */
package com.garbefen.uniplugin_module.utils;

import com.alibaba.fastjson.JSONObject;

/**
 * Reply payloads for the JS callbacks: {code, message, data}; code "200" on success.
 */
public final class BaseJson {

    private static final String SUCCESS_CODE = "200";
    private static final String ERROR_CODE = "-1";

    private BaseJson() {
    }

    public static JSONObject SUCCESS(Object data) {
        JSONObject json = new JSONObject();
        json.put("code", SUCCESS_CODE);
        json.put("message", "success");
        json.put("data", data);
        return json;
    }

    public static JSONObject ERROR(String message) {
        return ERROR(ERROR_CODE, message);
    }

    /**
     * Unlike SUCCESS, no "data" entry is put here, and a code-less error takes "-1".
     */
    public static JSONObject ERROR(String code, String message) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        return json;
    }
}
