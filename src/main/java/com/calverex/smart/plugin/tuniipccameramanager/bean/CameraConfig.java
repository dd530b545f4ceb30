/*
 * Holds supportedAudioMode as a primitive int, so it reads 0 when unset.
 */
package com.calverex.smart.plugin.tuniipccameramanager.bean;

public class CameraConfig {
    public int supportedAudioMode;
}
