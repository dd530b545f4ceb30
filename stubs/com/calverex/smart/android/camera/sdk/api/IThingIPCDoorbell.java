/*
 * Stand-in for the camera SDK's doorbell part (see ThingIPCSdk).
 */
package com.calverex.smart.android.camera.sdk.api;

public interface IThingIPCDoorbell {

    IThingIPCDoorBellManager getIPCDoorBellManagerInstance();
}
