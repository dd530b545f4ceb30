/*
 * Stand-in for the camera SDK's doorbell call observer (see ThingIPCSdk, DoorBellStandIn).
 */
package com.calverex.smart.android.camera.sdk.callback;

import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.sdk.bean.DeviceBean;

public abstract class ThingSmartDoorBellObserver {

    public void doorBellCallDidReceivedFromDevice(ThingDoorBellCallModel callModel, DeviceBean deviceBean) {
    }

    public void doorBellCallDidCanceled(ThingDoorBellCallModel callModel, boolean missCall) {
    }

    public void doorBellCallDidAnsweredByOther(ThingDoorBellCallModel callModel) {
    }

    public void doorBellCallDidHangUp(ThingDoorBellCallModel callModel) {
    }
}
