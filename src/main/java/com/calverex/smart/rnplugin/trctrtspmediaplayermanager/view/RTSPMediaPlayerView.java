/*
 * A FrameLayout that holds one YUVMonitorTextureView filling its whole area and relays the
 * layout's own visibility changes to registered callbacks. The monitor is created once in the
 * constructor and handed out by getmMonitor. Callbacks are added with addVisibilityCallback and
 * nothing here removes them.
 */
package com.calverex.smart.rnplugin.trctrtspmediaplayermanager.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The RTSP player's view: the YUV monitor that frames are drawn on, and who is told when the
 * view's visibility changes.
 */
public class RTSPMediaPlayerView extends FrameLayout {

    public interface VisibilityCallback {
        void run(int visibility);
    }

    private final YUVMonitorTextureView mMonitor;
    /**
     * A copy-on-write list lets a callback add another callback while dispatch is running without
     * a ConcurrentModificationException. The running loop does not see the new callback.
     */
    private final List<VisibilityCallback> visibilityCallbacks = new CopyOnWriteArrayList<>();

    public RTSPMediaPlayerView(Context context) {
        super(context);
        mMonitor = new YUVMonitorTextureView(context);
        addView(mMonitor, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public YUVMonitorTextureView getmMonitor() {
        return mMonitor;
    }

    public void addVisibilityCallback(VisibilityCallback callback) {
        visibilityCallbacks.add(callback);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also fires when an ancestor changes visibility, and the identity
        // check limits dispatch to this view's own changes. The list can be null here only if this
        // runs before field initialisation, from the superclass constructor.
        if (changedView == this && visibilityCallbacks != null) {
            for (VisibilityCallback callback : visibilityCallbacks) {
                callback.run(visibility);
            }
        }
    }
}
