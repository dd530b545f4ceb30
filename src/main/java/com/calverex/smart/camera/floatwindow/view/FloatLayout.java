/*
 * Shows its content as a system overlay window sized to the video: the width is 160 dp times the
 * zoom, and the height follows the aspect ratio. Sizing and dragging share one set of layout
 * params, and changes reach the window manager only while the view is added; a second add or
 * remove call does nothing.
 */
package com.calverex.smart.camera.floatwindow.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The overlay window of the float camera: a frame of the video's aspect ratio, dragged by touch,
 * at one of two sizes (zoom 1 or 2).
 */
public class FloatLayout extends FrameLayout {

    private static final int BASE_WIDTH_DP = 160;

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final float aspectRatio;
    private boolean added;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;

    public FloatLayout(Context context, float videoAspectRadio) {
        super(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        aspectRatio = videoAspectRadio;
        // An application overlay needs the draw-over-apps permission; not focusable leaves key
        // input to the windows underneath.
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Top-start gravity makes x and y offsets from the top-left corner, as the drag arithmetic
        // assumes.
        params.gravity = Gravity.TOP | Gravity.START;
        setZoom(1);
    }

    public int getZoom() {
        // Integer division undoes setZoom: at density 2 the base is 320 px, zoom 2 gives 640, and
        // 640 / 320 = 2.
        return params.width / dp(BASE_WIDTH_DP);
    }

    public void setZoom(int zoom) {
        params.width = dp(BASE_WIDTH_DP) * zoom;
        // Height is width over ratio: 640 px at 16:9 gives 360.
        params.height = (int) (params.width / aspectRatio);
        if (added) {
            windowManager.updateViewLayout(this, params);
        }
    }

    public void addToWindow() {
        if (!added) {
            windowManager.addView(this, params);
            added = true;
        }
    }

    public void removeFromWindow() {
        if (added) {
            windowManager.removeViewImmediate(this);
            added = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down's screen position and the window's position at that moment are the reference
        // for the whole drag; returning false leaves the touches to the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downRawX = ev.getRawX();
            downRawY = ev.getRawY();
            downX = params.x;
            downY = params.y;
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && added) {
            // A down at (100, 200) with the window at (10, 20), then a move to (130, 260), puts
            // the window at (40, 80).
            params.x = downX + (int) (ev.getRawX() - downRawX);
            params.y = downY + (int) (ev.getRawY() - downRawY);
            windowManager.updateViewLayout(this, params);
        }
        return super.dispatchTouchEvent(ev);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
