/*
 * Answers the device plugin's lookups and sends its LAN commands. Products come from the cloud
 * client, groups from ThingHomeDataManagerImpl.findGroup, and devices from the SDK's home data
 * instance. All methods run synchronously, and lanControl calls its callback on the caller's
 * thread rather than the main looper.
 */
package com.calverex.smart.home.sdk.internal;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.LanStandIn;

/**
 * The device plugin's devices: products and groups from the cloud, the user's devices from the
 * home data, and LAN commands to the devices on the local network.
 */
public class ThingSmartDeviceImpl implements IThingDevicePlugin.IThingSmartDevice {
    private static final String TAG = "ThingSmartDevice";

    @Override
    public IThingDevicePlugin.ProductRefBean getProductRefBean(String productId) {
        try {
            return CloudStandIn.get().product(productId).toJavaObject(IThingDevicePlugin.ProductRefBean.class);
        } catch (CloudException e) {
            // A cloud failure becomes a null product, with no log and no error code for the
            // caller.
            return null;
        }
    }

    @Override
    public DeviceBean getDev(String devId) {
        return ThingHomeSdk.getDataInstance().getDeviceBean(devId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        try {
            JSONObject[] found = ThingHomeDataManagerImpl.findGroup(groupId);
            // findGroup gives null for an unknown group; otherwise the element at index 1 is
            // converted to the GroupBean.
            return found == null ? null : found[1].toJavaObject(GroupBean.class);
        } catch (CloudException e) {
            L.e(TAG, "getGroupBean " + groupId + ": " + e.getCode());
        }
        return null;
    }

    @Override
    public void lanControl(String devId, JSONObject command, int frameType, IResultCallback callback) {
        try {
            LanStandIn.get().control(devId, command, frameType);
            // onSuccess is reached only when control returns without a LanException.
            callback.onSuccess();
        } catch (LanStandIn.LanException e) {
            callback.onError(e.code, e.getMessage());
        }
    }
}
