package com.calverex.smart.interior.api;

import com.calverex.smart.sdk.api.IThingOTAService;

/**
 * The SDK's OTA plugin: makes the upgrade service of a device.
 */
public interface IThingOtaPlugin {

    IThingOTAService newOTAServiceInstance(String devId);
}
