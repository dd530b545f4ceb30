package com.calverex.smart.sdk;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.ThingEventBus;

/**
 * The base SDK as the business modules reach it; the event bus is the SDK's one bus.
 */
public final class ThingBaseSdk {

    private ThingBaseSdk() {
    }

    public static ThingEventBus getEventBus() {
        return ThingSmartSdk.getEventBus();
    }
}
