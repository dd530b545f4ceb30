package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;

/** Message helpers of the message centre. */
public final class NmcMessageUtils {

    private NmcMessageUtils() {
    }

    /** The message's event time in seconds (a time in milliseconds is turned into seconds); null without one. */
    public static Long normalizeEventTimeValue(CameraMessageBean bean) {
        long time = bean.getTime();
        if (time <= 0) {
            return null;
        }
        return time >= 1000000000000L ? time / 1000 : time;
    }
}
