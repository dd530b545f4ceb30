/*
 * Stand-in for the camera SDK's doorbell call manager (see ThingIPCSdk, DoorBellStandIn).
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.android.camera.sdk.callback.ThingSmartDoorBellObserver;

public interface IThingIPCDoorBellManager {

    interface ConfigDataSource {
        /**
         * @return how long (s) the device's call rings before it counts as missed
         */
        int getRingOutTime(String devId, int defaultValue);
    }

    void addObserver(ThingSmartDoorBellObserver observer);

    void removeObserver(ThingSmartDoorBellObserver observer);

    void removeAllObservers();

    void setConfigDataSource(ConfigDataSource dataSource);

    ThingDoorBellCallModel getCallModelByMessageId(String messageId);

    void answerDoorBellCall(String messageId);

    void refuseDoorBellCall(String messageId);

    void hangupDoorBellCall(String messageId);
}
