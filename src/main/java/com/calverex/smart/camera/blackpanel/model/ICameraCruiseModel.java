/*
 * Declares a camera panel's controls for pan-tilt cruise, motion tracking and human filtering,
 * with checks for connection and camera init and an onDestroy for cleanup.
 */
package com.calverex.smart.camera.blackpanel.model;

import com.calverex.smart.camera.devicecontrol.mode.MemoryCruiseMode;

/**
 * The PTZ cruise, motion-tracking and human-filter controls of a camera panel.
 */
public interface ICameraCruiseModel {

    void enableHumanFilterSwitch(boolean status);

    boolean isConnect();

    boolean isInitCamera();

    boolean isHumanFilterOpen();

    void enableMotionTracking(boolean status);

    boolean isMotionTracking();

    boolean isSupportMotionTracking();

    void enableCameraCruiseSwitch(boolean status);

    boolean isCameraCruiseOpen();

    boolean isSupportCameraCruiseOpen();

    Object getCruiseMode();

    void setCruiseMode(MemoryCruiseMode memoryCruiseMode);

    Object getCruiseTimeMode();

    String getCruiseCustomTime();

    /**
     * The cruise schedule is either all day or a window set by start and end strings.
     */
    void setCruise24Hours();

    void setCruiseTiming(String startDate, String endDate);

    void onDestroy();
}
