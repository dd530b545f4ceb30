/*
 * Stand-in for the call SDK (see CallModelStandIn): where the other side of a call stands.
 */
package com.calverex.smart.call.module.api.bean;

public final class ThingTargetState {

    /** Not answered yet. */
    public static final int UNKNOWN = 0;
    public static final int ANSWER = 1;
    public static final int ALREADY_ANSWERED = 2;
    public static final int OTHER_ANSWERED = 3;
    public static final int ALREADY_REJECTED = 4;
    public static final int CANCEL = 5;
    public static final int BUSY = 6;
    public static final int HANG_UP = 7;
    public static final int STOP = 8;
    public static final int ERROR = 9;

    private ThingTargetState() {
    }

    /** The state of the name, e.g. "BUSY". */
    public static int valueOf(String name) {
        try {
            return ThingTargetState.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no call state " + name, e);
        }
    }
}
