/*
 * Stand-in for the camera SDK's cloud-video part (see ThingIPCSdk).
 */
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCCloud {

    IThingCloudCamera createCloudCamera();
}
