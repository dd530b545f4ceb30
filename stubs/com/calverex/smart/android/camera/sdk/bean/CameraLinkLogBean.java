/*
 * Stands in for the camera SDK's link-log record: one step of a camera connection (the native
 * SDK fills it; the app passes it on to CameraLinkLogUtil).
 */
package com.calverex.smart.android.camera.sdk.bean;

public class CameraLinkLogBean {
}
