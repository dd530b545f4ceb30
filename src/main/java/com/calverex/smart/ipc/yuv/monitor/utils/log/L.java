package com.calverex.smart.ipc.yuv.monitor.utils.log;

/**
 * The video monitor's log: the camera parts' log, into the SDK log.
 */
public final class L extends com.calverex.smart.camera.utils.L {

    private L() {
    }
}
