package com.calverex.smart.sdk.api;

import java.util.List;

/**
 * The Matter SDK: the fabric and the devices of several fabrics.
 */
public interface IThingMatterDevicePlugin {

    IThingMatterFabricManager getFabricManager();

    IMultipleFabricDevice newMatterMultipleFabricDeviceInstance(String devId);

    interface IMultipleFabricDevice {
        void readAccessControlSubjects(IThingDataCallback<List<Long>> callback);
    }
}
