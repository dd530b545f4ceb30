/*
 * Static access points for the business modules: the Application from MicroContext, and the event
 * bus from ThingSmartSdk, which is the same bus ThingBaseSdk returns.
 */
package com.calverex.smart.sdk;

import android.app.Application;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.ThingEventBus;
import com.calverex.smart.api.MicroContext;

public final class ThingSdk {

    private ThingSdk() {
    }

    public static Application getApplication() {
        return MicroContext.getApplication();
    }

    public static ThingEventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }
}
