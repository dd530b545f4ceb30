package com.calverex.smart.ipc.camera.multi.listener;

/**
 * The multi-camera screen's operations by code (2 record, 3 snapshot, 4 speak, 5 mute, 6 full screen, 7 help).
 */
public interface OnMultiOperateListener {

    void onClick(int operate);

    /** A press of the operation: 1 down, 2 released. */
    void onTouch(int operate, int action);
}
