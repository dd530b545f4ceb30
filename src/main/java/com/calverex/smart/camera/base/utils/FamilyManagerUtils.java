package com.calverex.smart.camera.base.utils;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The current home, from the family service.
 */
public final class FamilyManagerUtils {

    private FamilyManagerUtils() {
    }

    /** 0 when the family service is not registered. */
    public static long getCurrentHomeId() {
        AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return service == null ? 0 : service.getCurrentHomeId();
    }
}
