/*
 * Robolectric tests of the overlay window that FloatWindowManager opens from a plain Activity.
 * floatWindow finds it by scanning the views added to the shadow window manager for the one
 * holding view_float_close, and returns null when there is none. setUp logs in and allows overlay
 * drawing through ShadowSettings; one test turns that off. FloatWindowManager.INSTANCE is shared
 * across tests, so tearDown closes any window still open.
 */
package com.calverex.smart.camera;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calverex.smart.bizbundle.initializer.BizBundleInitializer;
import com.calverex.smart.camera.floatwindow.R;
import com.calverex.smart.camera.floatwindow.utils.FloatWindowManager;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * FloatWindowManager.openFloatWindow puts the camera's live view (CameraFloatView) in an overlay
 * window; its close button closes the window and tells the close listener. A device that is no
 * camera shows the loading error; a logout closes the window.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraFloatWindowTest {

    private static final String CAMERA = "6c1a9f00c0ffee06";
    private static final String PLUG = "6c1a9f00c0ffee11";

    private Activity activity;
    private WindowManager windowManager;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        // Allows overlays by default; withoutOverlayPermissionNothingOpens turns this off again.
        ShadowSettings.setCanDrawOverlays(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Taken from the application context, because floatWindow inspects the shadow of this very
        // manager.
        windowManager = (WindowManager) activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    @After
    public void tearDown() {
        FloatWindowManager.INSTANCE.closeFloatWindow();
    }

    private View floatWindow() {
        ShadowWindowManagerImpl shadow = Shadow.extract(windowManager);
        // Copies the views so the loop does not walk the shadow's own collection.
        List<View> views = new ArrayList<>(shadow.getViews());
        for (View v : views) {
            if (v.findViewById(R.id.view_float_close) != null) {
                return v;
            }
        }
        return null;
    }

    @Test
    public void floatWindowPlaysTheCameraAndCloses() {
        List<String> closed = new ArrayList<>();
        assertTrue(FloatWindowManager.INSTANCE.openFloatWindow(activity, CAMERA));
        // The listener is keyed by device id and is handed that id when the window closes.
        FloatWindowManager.INSTANCE.registerCloseWindowListener(CAMERA, closed::add);
        // Advances the main looper's clock by 1 s so that delayed loading steps run before the
        // window is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        View window = floatWindow();
        assertNotNull(window);
        assertTrue(FloatWindowManager.INSTANCE.isPlayInFloatWindow(CAMERA));
        assertEquals(View.GONE, window.findViewById(R.id.tv_float_loading_error).getVisibility());
        ViewGroup surface = window.findViewById(R.id.tcv_float_camera);
        // The live view adds exactly one child to the camera container.
        assertEquals(1, surface.getChildCount());

        window.findViewById(R.id.view_float_close).performClick();
        assertFalse(FloatWindowManager.INSTANCE.isPlayInFloatWindow(CAMERA));
        assertEquals(1, closed.size());
        assertEquals(CAMERA, closed.get(0));
        // Closing also removes the overlay from the window manager.
        assertEquals(null, floatWindow());
    }

    @Test
    public void aDeviceThatIsNoCameraShowsTheLoadingError() {
        // Opening still succeeds for a device that is no camera; the error appears only once
        // loading has run.
        assertTrue(FloatWindowManager.INSTANCE.openFloatWindow(activity, PLUG));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, floatWindow().findViewById(R.id.tv_float_loading_error).getVisibility());
    }

    @Test
    public void withoutOverlayPermissionNothingOpens() {
        ShadowSettings.setCanDrawOverlays(false);
        // openFloatWindow returns false and adds no window when overlays are not allowed.
        assertFalse(FloatWindowManager.INSTANCE.openFloatWindow(activity, CAMERA));
        assertEquals(null, floatWindow());
    }

    @Test
    public void logoutClosesTheWindow() {
        assertTrue(FloatWindowManager.INSTANCE.openFloatWindow(activity, CAMERA));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The window is closed by the logout hook alone; closeFloatWindow is not called.
        BizBundleInitializer.onLogout(activity);
        assertFalse(FloatWindowManager.INSTANCE.isPlayInFloatWindow(CAMERA));
        assertEquals(null, floatWindow());
    }
}
