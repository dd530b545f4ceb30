/*
 * Static access to one process-wide ThingEventBus, created with the class, and to the application
 * MicroContext holds; the class cannot be instantiated.
 */
package com.calverex.smart.android.base;

import android.app.Application;

import com.calverex.smart.android.base.event.ThingEventBus;
import com.calverex.smart.api.MicroContext;

public final class ThingSmartSdk {

    private static final ThingEventBus EVENT_BUS = new ThingEventBus();

    private ThingSmartSdk() {
    }

    public static ThingEventBus getEventBus() {
        return EVENT_BUS;
    }

    public static Application getApplication() {
        return MicroContext.getApplication();
    }
}
