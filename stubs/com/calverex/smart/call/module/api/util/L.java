/*
 * Stand-in for the call SDK's log (see CallModelStandIn): into the SDK log.
 */
package com.calverex.smart.call.module.api.util;

public final class L extends com.calverex.smart.camera.utils.L {

    private L() {
    }
}
