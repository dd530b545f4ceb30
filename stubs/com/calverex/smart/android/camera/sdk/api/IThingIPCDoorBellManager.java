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

    /** The app's interceptor, asked before each doorbell push is delivered: true drops it. */
    void setDoorBellMsgIntercept(IThingIPCDoorBellMsgIntercept intercept);

    ThingDoorBellCallModel getCallModelByMessageId(String messageId);

    void answerDoorBellCall(String messageId);

    void refuseDoorBellCall(String messageId);

    void hangupDoorBellCall(String messageId);
}
