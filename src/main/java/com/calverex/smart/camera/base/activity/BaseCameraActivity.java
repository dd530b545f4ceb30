package com.calverex.smart.camera.base.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;

/**
 * Base of the camera screens: the camera's device id (extra "extra_camera_uuid"), the screen's
 * theme and system bars, Fresco for device pictures, and the list of open camera screens
 * (ActivityUtils).
 */
public abstract class BaseCameraActivity extends AppCompatActivity {

    public static final String EXTRA_CAMERA_UUID = "extra_camera_uuid";

    protected String mDevId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        mDevId = getIntent().getStringExtra(EXTRA_CAMERA_UUID);
        checkDevId();
        AppUtils.getContext();
        // Device pictures are Fresco views; the camera screens load them without native image code.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(getApplicationContext(), ImagePipelineConfig.newBuilder(getApplicationContext())
                    .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                    .setNetworkFetcher(new com.calverex.imagepipeline.okhttp3.DecryptNetworkFetcher())
                    .build(), null, false);
        }
        super.onCreate(savedInstanceState);
        L.i(getPageName(), "open camera " + mDevId);
        ActivityUtils.addCameraActivity(this);
        // The window's decor is made now, so a screen can style its bars before its content.
        getWindow().getDecorView();
        initSystemBarColor();
    }

    /** Sets the screen's theme before its views are made. */
    protected void initTheme() {
    }

    /** Checks the screen's device id (extra "extra_camera_uuid"); screens without a device skip it. */
    protected void checkDevId() {
    }

    /** Sets up the screen's toolbar. */
    protected void initToolbar() {
    }

    protected int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    protected int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** The screen's name in logs and statistics. */
    protected abstract String getPageName();

    /** Colours the status and navigation bars. */
    public void initSystemBarColor() {
    }

    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.removeCameraActivity(this);
        super.onDestroy();
    }
}
