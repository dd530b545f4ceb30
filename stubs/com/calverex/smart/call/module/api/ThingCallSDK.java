/*
 * Stand-in for the call SDK's entry (see CallModelStandIn).
 */
package com.calverex.smart.call.module.api;

public final class ThingCallSDK {

    private ThingCallSDK() {
    }

    public static CallModelStandIn getCallModelService() {
        return CallModelStandIn.get();
    }
}
