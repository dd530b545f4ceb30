/*
 * Stands in for the camera SDK toolkit's stat-event sink type (ThingCameraSDKManager hands one out;
 * nothing on these machines reports through it).
 */
package com.calverex.smart.camera.toolkit.api;

public interface IStatEvent {
}
