package com.calverex.smart.ipc.camera.rnpanel.activity;

/**
 * The camera's panel on a pad (see RnPanelApp).
 */
public class TRCTSmartCameraHDPanelActivity extends TRCTSmartCameraPanelActivity {
}
