/*
 * Stand-in for the camera SDK's per-camera config (see ThingIPCSdk): read from the product's
 * "camera" section in the cloud data file ("videoNum", "vedioClaritys", "talkMode",
 * "sdkProvider", …).
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;

public interface ICameraConfigInfo {

    int getDefaultDefinition();

    boolean isSupportVideoSegmentation();

    /**
     * @return how many streams (clarities) the camera has
     */
    int getVideoNum();

    /**
     * @return the whole config as JSON
     */
    String getRawDataJsonStr();

    /** Fetches the camera's config again; the callback gets its raw JSON. */
    void queryCameraConfig(String devId, OperationDelegateCallBack callback);
}
