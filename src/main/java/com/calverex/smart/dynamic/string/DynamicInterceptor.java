/*
 * Decides from the remote "stencil:dynamic" config whether DynamicResource is intercepted on this
 * device. It returns true when the "switch" value is off or the device matches a blacklist entry,
 * and false otherwise.
 */
package com.calverex.smart.dynamic.string;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.tangram.api.ConfigValueGetter;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.DynamicResource;
import com.calverex.smart.thingtangramapi.TangramApiService;

import java.util.Map;

public class DynamicInterceptor implements DynamicResource.IDynamicInterceptor {
    private static final String TAG = "DynamicInterceptor";

    @Override
    public boolean intercept() {
        TangramApiService tangramApiService = (TangramApiService) MicroContext.findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService == null) {
            return false;
        }
        ConfigValueGetter configValueGetter = tangramApiService.path("stencil:dynamic");
        // The switch defaults to true, so a missing key leaves the dynamic path enabled; a missing
        // TangramApiService also yields false.
        boolean valueBoolean = configValueGetter.valueBoolean("switch", true);
        String valueString = configValueGetter.valueString("blacklist", "");
        if (!valueBoolean) {
            return true;
        }
        L.d(TAG, "--switch-" + valueBoolean + "--blacklist--" + valueString);
        if (!TextUtils.isEmpty(valueString)) {
            try {
                // blacklist maps device model to OS release
                for (Object item : JSON.parseObject(valueString, Map.class).entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    // An entry matches only when both model and release are exactly equal, e.g.
                    // {"Pixel 3":"9"}. Malformed JSON is caught and the method returns false.
                    if (Build.MODEL != null && Build.MODEL.equals(entry.getKey())
                            && Build.VERSION.RELEASE.equals(entry.getValue())) {
                        return true;
                    }
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
