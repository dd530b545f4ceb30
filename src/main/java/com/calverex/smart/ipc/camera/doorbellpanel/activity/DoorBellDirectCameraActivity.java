package com.calverex.smart.ipc.camera.doorbellpanel.activity;

/**
 * The older doorbell call screen, which DoorbellPanelApp opens for door-lock calls and for the
 * products listed in ipc_call_limit_pids; here it is the call screen of NewDoorBellDirectCameraActivity.
 */
public class DoorBellDirectCameraActivity extends NewDoorBellDirectCameraActivity {
}
