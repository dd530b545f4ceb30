/*
 * Switches the message player area between full screen and portrait. enterFullscreen and
 * exitFullscreen request the orientation and apply the layout at once without kept metrics, while
 * handleConfigurationChange applies it again from the orientation the system reports, this time
 * with the kept portrait size from FragmentContainerManager. All three go through applyFullscreen,
 * which sets the window's fullscreen flag, hides or shows the title view found by id, and sets the
 * heights of the touch layer and the container.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Full screen of the message player area: landscape, no status bar, the area filling the window
 * and the title hidden; back in portrait the area gets its kept size again.
 */
public final class FullscreenUtils {

    private FullscreenUtils() {
    }

    /**
     * Adds the hide-navigation and sticky-immersive flags to the system UI flags the decor view
     * already has, so flags set earlier stay set.
     */
    public static void hideNavigationBar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showStatusBar(Activity activity, View container) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void enterFullscreen(Activity activity, FrameLayout container, View touchLayer, int titleId) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        applyFullscreen(activity, container, touchLayer, titleId, true, null);
    }

    public static void exitFullscreen(Activity activity, FrameLayout container, View touchLayer, int titleId) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        applyFullscreen(activity, container, touchLayer, titleId, false, null);
    }

    /** Whether the new configuration is the full screen (landscape) one. */
    public static boolean handleConfigurationChange(Activity activity, Configuration newConfig, FrameLayout container,
                                                    FragmentContainerManager.ContainerMetrics metrics,
                                                    View touchLayer, int titleId) {
        // Only landscape counts as full screen; portrait and any other orientation value restore
        // the portrait layout.
        boolean fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyFullscreen(activity, container, touchLayer, titleId, fullscreen, metrics);
        return fullscreen;
    }

    private static void applyFullscreen(Activity activity, FrameLayout container, View touchLayer, int titleId,
                                        boolean fullscreen, FragmentContainerManager.ContainerMetrics metrics) {
        if (fullscreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The title is looked up in the activity on each call; an id that is not in the current
        // layout gives null, and the title step is skipped.
        View title = activity.findViewById(titleId);
        if (title != null) {
            title.setVisibility(fullscreen ? View.GONE : View.VISIBLE);
        }
        // The touch layer and the container are handled in one loop; a null view or one without
        // layout params is skipped, so either may be absent.
        for (View v : new View[]{touchLayer, container}) {
            if (v == null || v.getLayoutParams() == null) {
                continue;
            }
            ViewGroup.LayoutParams lp = v.getLayoutParams();
            if (fullscreen) {
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            } else if (v == container) {
                // Back in portrait, the container takes the kept portrait height when one was
                // measured, so metrics.height 600 gives 600 px; with null metrics or height 0 it
                // wraps its content. enterFullscreen and exitFullscreen pass null metrics, so only
                // handleConfigurationChange restores the kept height.
                lp.height = metrics != null && metrics.height > 0 ? metrics.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            // Setting the params again makes the view lay itself out with the new height.
            v.setLayoutParams(lp);
        }
    }
}
