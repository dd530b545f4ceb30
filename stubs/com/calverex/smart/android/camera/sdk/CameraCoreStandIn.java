/*
 * Stand-in for the camera SDK's core (no P2P camera SDK here): a device is a camera when its
 * product's category in the cloud data file (CloudStandIn) is "sp"; its config comes from the
 * product's "camera" section ("defaultDefinition", "videoSegmentation", "videoNum", …); its P2P
 * stream is a CameraP2PStandIn.
 */
package com.calverex.smart.android.camera.sdk;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.android.camera.sdk.api.ICameraConfigInfo;
import com.calverex.smart.android.camera.sdk.api.IThingIPCCore;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.camera.middleware.p2p.CameraP2PStandIn;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.stub.CloudException;
import com.calverex.smart.stub.CloudStandIn;

final class CameraCoreStandIn implements IThingIPCCore {

    private static JSONObject cameraProduct(String devId) {
        DeviceBean device = ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        if (device == null || device.getProductId() == null) {
            return null;
        }
        try {
            JSONObject product = CloudStandIn.get().product(device.getProductId());
            return "sp".equals(product.getString("category")) ? product : null;
        } catch (CloudException e) {
            return null;
        }
    }

    @Override
    public boolean isIPCDevice(String devId) {
        return cameraProduct(devId) != null;
    }

    @Override
    public ICameraConfigInfo getCameraConfig(String devId) {
        JSONObject product = cameraProduct(devId);
        if (product == null) {
            return null;
        }
        JSONObject camera = product.containsKey("camera") ? product.getJSONObject("camera") : new JSONObject();
        return new ICameraConfigInfo() {
            @Override
            public int getDefaultDefinition() {
                return camera.getIntValue("defaultDefinition");
            }

            @Override
            public boolean isSupportVideoSegmentation() {
                return camera.getBooleanValue("videoSegmentation");
            }

            @Override
            public int getVideoNum() {
                return camera.containsKey("videoNum") ? camera.getIntValue("videoNum") : 1;
            }

            @Override
            public String getRawDataJsonStr() {
                return camera.toJSONString();
            }

            // Fetches nothing again, unlike what the interface describes: devId is ignored, and
            // the callback gets the "camera" section read when getCameraConfig ran. It gets it at
            // once on the caller's thread, with 0 and 0 as the first two arguments.
            @Override
            public void queryCameraConfig(String devId, OperationDelegateCallBack callback) {
                callback.onSuccess(0, 0, getRawDataJsonStr());
            }
        };
    }

    @Override
    public IThingSmartCameraP2P<Object> createCameraP2P(String devId) {
        return cameraProduct(devId) == null ? null : new CameraP2PStandIn(devId);
    }
}
