package com.calverex.smart.camera.base.log;

import com.calverex.smart.android.common.utils.L;

import java.util.Arrays;

/**
 * Camera event log: a module, an event, a result code and its details, into the SDK log.
 */
public final class ThingCameraL {

    private ThingCameraL() {
    }

    public static void i(String tag, String module, String event, String code, String[] details) {
        L.i(tag, module + " " + event + " " + code + " " + Arrays.toString(details));
    }
}
