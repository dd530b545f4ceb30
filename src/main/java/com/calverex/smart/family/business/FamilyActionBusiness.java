package com.calverex.smart.family.business;

import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Family actions that other modules hear about through router events.
 */
public class FamilyActionBusiness {

    public static final String EVENT_FAMILY_LOCATION_CHANGED = "family_location_changed";

    /**
     * Tells every module that the current home moved.
     */
    public void sendChangeFamilyLocationEvent(double lat, double lng) {
        Bundle bundle = new Bundle();
        bundle.putDouble("lat", lat);
        bundle.putDouble("lng", lng);
        UrlRouter.sendEvent(EVENT_FAMILY_LOCATION_CHANGED, bundle);
    }
}
