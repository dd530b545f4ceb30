/*
 * Stand-in for the camera SDK's cloud camera (see ThingIPCSdk): the cloud secret of a device is
 * its "cloudSecret" in the cloud data file.
 */
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingResultCallback;

public interface IThingCloudCamera {

    void getCloudSecret(String devId, IThingResultCallback<String> callback);
}
