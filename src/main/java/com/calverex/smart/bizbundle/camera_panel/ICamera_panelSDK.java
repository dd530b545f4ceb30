package com.calverex.smart.bizbundle.camera_panel;

/**
 * The interface that Camera_panelSDK is registered under.
 */
public interface ICamera_panelSDK {
}
