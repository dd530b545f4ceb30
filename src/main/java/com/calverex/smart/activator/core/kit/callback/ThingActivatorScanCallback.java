/*
 * Declares five abstract event methods, so every subclass must handle all of them.
 * ThingActivatorScanDeviceManager sends a device's first sighting to deviceFound and each later
 * sighting of the same uniqueId to deviceRepeat.
 */
package com.calverex.smart.activator.core.kit.callback;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;
import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanFailureBean;

/**
 * Events of one core-kit device search. scanFinish or scanFailure ends it.
 */
public abstract class ThingActivatorScanCallback {

    public abstract void deviceFound(ThingActivatorScanDeviceBean deviceBean);

    public abstract void deviceUpdate(ThingActivatorScanDeviceBean deviceBean);

    public abstract void deviceRepeat(ThingActivatorScanDeviceBean deviceBean);

    public abstract void scanFinish();

    public abstract void scanFailure(ThingActivatorScanFailureBean failureBean);
}
