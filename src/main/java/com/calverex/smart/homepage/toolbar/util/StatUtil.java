/*
 * Forwards statistics events and the debug flag to whatever StatService the MicroContext service
 * manager returns for that interface name. Each method looks the service up again on every call
 * and does nothing when no service is found, so calls are dropped silently rather than failing.
 * The string constants are event ids meant for setStatEvent.
 */
package com.calverex.smart.homepage.toolbar.util;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

public final class StatUtil {

    private StatUtil(){}

    public static final String EVENT_CLIENT_HOME_OPEN_FAMILY_DIALOG = "thing_3HBVsHe2IFnB0gdBpInfKbaeSwmtBCxu";
    public static final String EVENT_CLIENT_HOME_UPDATED_FAMILY = "thing_WYbHBXLZn5zVg6cXjYG1xrTaa5GdFanN";

    /**
     * debug, 调试状态
     */
    public static void setDebug(boolean debug) {
        StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.setDebug(debug);
        }
    }

    public static void setStatEvent(String id) {
        StatService service = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(id);
        }
    }

    /**
     * The map is handed to the service together with the id, unchanged.
     */
    public static void setStatEvent(String id, Map<String, String> data) {
        StatService service = (StatService) MicroContext.getServiceManager()
                .findServiceByInterface(StatService.class.getName());
        if (service != null) {
            service.event(id, data);
        }
    }

    public static final String EVENT_ID_SPEECH = "44roGFQqs6YEKgldNr01u";

    public static final String EVENT_ID_FAMILY_NAME = "4hmnKiS7Gkz0RpB9AIpfu";

    /**
     * 语音入口点击
     */
    public static final String EVENT_CLICK_HOME_VOICE = "d077b17f40473eecb363881a6404faec";
}
