package com.calverex.smart.ipc.camera.multi.activity;

import android.app.Activity;

/**
 * The multi-camera screen that the multi assists work on: its views, resources and back path.
 */
public class CameraMultiActivity extends Activity {
}
