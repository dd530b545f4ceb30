package com.calverex.smart.android.tangram.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

/**
 * Sends a stat event with its attributes through the registered StatService (none: dropped).
 */
public final class EventUtil {

    private EventUtil() {
    }

    public static void event(String eventId, Map<String, String> values) {
        StatService service = MicroContext.findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(eventId, values);
        }
    }
}
