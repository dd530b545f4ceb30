/*
 * Stand-in for the P2P camera SDK's video view (no native renderer here): it holds one blank
 * Monitor surface made by createVideoView, reports it to the callback, passes taps on, and keeps
 * the zoom, swipe and scale settings the screen gives it.
 */
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;
import com.calverex.smart.camera.ipccamerasdk.monitor.Monitor;

public class ThingCameraView extends FrameLayout {

    private AbsVideoViewCallback callback;
    private Monitor monitor;
    private boolean doubleClickEnable = true;
    private OnRenderDirectionCallback directionCallback;
    private OnRenderZoomListener zoomListener;
    private boolean resumed;

    public ThingCameraView(Context context) {
        super(context);
    }

    public ThingCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Makes the render surface for the given SDK provider and reports it through onCreated.
     */
    public void createVideoView(int sdkProvider) {
        if (monitor == null) {
            monitor = new Monitor(getContext());
            monitor.setOnClickListener(v -> {
                if (callback != null) {
                    callback.videoViewClick();
                }
            });
            addView(monitor, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        monitor.getConfig().setSupportDoubleClick(doubleClickEnable);
        if (callback != null) {
            callback.onCreated(monitor);
        }
    }

    public Object createdView() {
        return monitor;
    }

    /**
     * The render surface; made (for the default SDK provider, 2) on the first ask when no
     * createVideoView came before.
     */
    public Object getMonitor() {
        if (monitor == null) {
            createVideoView(2);
        }
        return monitor;
    }

    public void setCameraViewDoubleClickEnable(boolean enable) {
        doubleClickEnable = enable;
        if (monitor != null) {
            monitor.getConfig().setSupportDoubleClick(enable);
        }
    }

    public void supportRenderDirection(OnRenderDirectionCallback callback) {
        directionCallback = callback;
    }

    public OnRenderDirectionCallback getRenderDirectionCallback() {
        return directionCallback;
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        zoomListener = listener;
    }

    public void setEapilViewTemple(String devId, int template) {
    }

    public void setEapilViewMode(int mode) {
    }

    public void setEapilRenderType(int renderType) {
    }

    public void setMonitorScaleMultiple(float multiple) {
        if (monitor != null) {
            monitor.setScaleMultiple(multiple);
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public boolean isResumed() {
        return resumed;
    }
}
