package com.calverex.smart.camera.middleware;

import com.calverex.smart.android.base.ApiParams;

/**
 * Builds a camera API request whose post data starts with the given key/value pairs.
 */
public final class ApiParamsBuilder {

    private ApiParamsBuilder() {
    }

    /** keyValues: key1, value1, key2, value2, … */
    public static ApiParams buildParams(String apiName, String apiVersion, Object... keyValues) {
        ApiParams params = new ApiParams(apiName, apiVersion);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.putPostData(String.valueOf(keyValues[i]), keyValues[i + 1]);
        }
        return params;
    }
}
