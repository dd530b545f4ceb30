package com.calverex.smart.bluet.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The Bluetooth module's common service (registered under this class's name).
 */
public abstract class BlueCommonService extends MicroService {

    public abstract void registerCombineDeviceListener(ThingCombineDeviceUpdateListener listener);
}
