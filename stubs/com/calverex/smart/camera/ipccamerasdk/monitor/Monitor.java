/*
 * Stand-in for the P2P camera SDK's render view (no native renderer here): a blank black surface
 * that a CameraP2PStandIn stream is bound to; taps and double taps follow its config.
 */
package com.calverex.smart.camera.ipccamerasdk.monitor;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

public class Monitor extends View implements View.OnTouchListener,
        com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener {

    /** What the view does with touches. */
    public static class Config {
        private boolean supportDoubleClick = true;

        public boolean isSupportDoubleClick() {
            return supportDoubleClick;
        }

        public void setSupportDoubleClick(boolean supportDoubleClick) {
            this.supportDoubleClick = supportDoubleClick;
        }
    }

    private final Config config = new Config();
    private float scaleMultiple = -1f;

    public Monitor(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        setOnTouchListener(this);
    }

    public Config getConfig() {
        return config;
    }

    public void setScaleMultiple(float multiple) {
        scaleMultiple = multiple;
    }

    public float getScaleMultiple() {
        return scaleMultiple;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }
}
