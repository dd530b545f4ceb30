/*
 * Holds up to four optional camera instances and forwards smart image quality calls to whichever
 * are bound. Each bind method sets or replaces one slot, and unbindAll clears them all.
 * setAIFrameFeature reports the feature to statistics and then sends it to every bound instance.
 * handleImageWithAIModel uses only the first bound instance in a fixed priority order. The support
 * query is answered only through the cloud camera.
 */
package com.calverex.smart.camera.uiview.smartquality;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.ipccamerasdk.msgvideo.IThingCloudVideo;
import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.statapi.StatService;

import java.util.Map;

/**
 * Forwards smart image quality settings to the bound P2P, cloud camera and cloud video instances.
 */
public class SmartImageQualityUiController {

    /**
     * The slots are independent, so any combination may be bound at once.
     */
    private ICameraP2P<?> p2p;
    private IThingSmartCameraP2P<?> thingP2p;
    private IThingCloudCamera cloudCamera;
    private IThingCloudVideo cloudVideo;

    /**
     * @param p2p the P2P instance, or {@code null} when unbinding
     */
    public void bindP2p(ICameraP2P<?> p2p) {
        this.p2p = p2p;
    }

    /**
     * Bind the new Thing P2P instance to support Smart Image Quality.
     *
     * @param p2p the new Thing P2P instance
     */
    public void bindP2p(IThingSmartCameraP2P<?> p2p) {
        this.thingP2p = p2p;
    }

    public void bindCloudCamera(IThingCloudCamera cloudCamera) {
        this.cloudCamera = cloudCamera;
    }

    public void bindCloudVideo(IThingCloudVideo cloudVideo) {
        this.cloudVideo = cloudVideo;
    }

    public void unbindAll() {
        this.p2p = null;
        this.thingP2p = null;
        this.cloudCamera = null;
        this.cloudVideo = null;
    }

    /**
     * Reports the feature to statistics, then applies it to every bound instance.
     *
     * @param jsonData feature JSON string
     */
    public void setAIFrameFeature(String jsonData) {

        // Any exception from finding the statistics service or parsing the JSON is printed and
        // swallowed, so the feature still reaches the bound instances.
        try {
            StatService service = (StatService) MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
            service.eventObjectMap("thing_qbwpX5zfbKOSjD4jz1tPv61rqrhGX7iV", JSON.parseObject(jsonData, Map.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every non-null slot gets the same string; with nothing bound, only the statistics report
        // happens.
        if (p2p != null) {
            p2p.setAIFrameFeature(jsonData);
        }
        if (thingP2p != null) {
            thingP2p.setAIFrameFeature(jsonData);
        }
        if (cloudCamera != null) {
            cloudCamera.setAIFrameFeature(jsonData);
        }

        if (cloudVideo != null) {
            cloudVideo.setAIFrameFeature(jsonData);
        }
    }

    /**
     * Priority order is cloudVideo, p2p, thingP2p, then cloudCamera; only the first bound instance
     * runs, and its result is returned.
     */
    public int handleImageWithAIModel(String ickJson, String handle) {
        if (cloudVideo != null) {
            return cloudVideo.handleImageWithAIModel(ickJson, handle);
        }
        if (p2p != null) {
            return p2p.handleImageWithAIModel(ickJson, handle);

        }
        if (thingP2p != null) {
            return thingP2p.handleImageWithAIModel(ickJson, handle);
        }

        if (cloudCamera != null) {
            return cloudCamera.handleImageWithAIModel(ickJson, handle);
        }
        // Returned when no instance is bound.
        return -1;
    }


    public void querySmartImageQualitySupport(String domain, IThingResultCallback<Boolean> callback) {
        // Without a cloud camera, the callback gets false at once on the caller's thread, so the
        // callback must be non-null in that case.
        if (cloudCamera != null) {
            cloudCamera.querySmartImageQualitySupport(domain, callback);
        } else {
            callback.onSuccess(false);
        }
    }
}
