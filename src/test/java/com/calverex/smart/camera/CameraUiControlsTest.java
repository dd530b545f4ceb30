/*
 * Robolectric tests of three camera UI widgets, each built on a fresh plain Activity without any
 * login: the progress dialog from CameraDialogUtil, MobileNetworkTipLayout and
 * SmartImageQualityView. The tests read state back through view ids from the panel and camera-ui
 * resource classes and through the widgets' own getters.
 */
package com.calverex.smart.camera;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.camera.panelimpl.dialog.utils.CameraDialogUtil;
import com.calverex.smart.camera.panelimpl.dialog.view.CircularProgressBar;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.camera.uiview.view.MobileNetworkTipLayout;
import com.calverex.smart.ipc.panel.api.dialog.IProgressDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera screens' progress dialog (CameraDialogUtil.getProgressDialog) is the circular
 * ProgressDialog: it shows the progress, and its cancel text cancels it; the mobile-network tip
 * shows its text and closes; the smart image quality button shows its state.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraUiControlsTest {

    @Test
    public void progressDialogShowsProgressAndCancels() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicInteger cancels = new AtomicInteger();
        // The three flags are passed as true, false, false, and the lambda counts how often the
        // cancel callback runs.
        IProgressDialog progress = CameraDialogUtil.getInstance().getProgressDialog(activity, "Unlocking",
                true, false, false, d -> cancels.incrementAndGet());
        progress.show();
        Dialog dialog = progress.getDialog();
        assertTrue(dialog.isShowing());

        // A single call sets both the bar's number and its label.
        progress.setProgress(40, "40 s");
        CircularProgressBar bar = dialog.findViewById(com.calverex.smart.camera.panelimpl.R.id.circleView);
        assertEquals(40, bar.getProgress());
        assertEquals("40 s", bar.getText());

        TextView cancel = dialog.findViewById(com.calverex.smart.camera.panelimpl.R.id.tv_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        // Drains the main looper so that anything the click posted runs before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // The cancel callback runs exactly once for one tap.
        assertEquals(1, cancels.get());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void mobileNetworkTipShowsTextAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MobileNetworkTipLayout tip = new MobileNetworkTipLayout(activity);
        // Set as the content view so the tip is attached to a window before it is clicked.
        activity.setContentView(tip);
        tip.setText("Using mobile data");
        tip.show();
        TextView text = tip.findViewById(com.calverex.smart.ipc.camera.ui.R.id.camera_network_tip);
        assertEquals("Using mobile data", text.getText().toString());
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.findViewById(com.calverex.smart.ipc.camera.ui.R.id.camera_network_tip_close).performClick();
        // Closing hides the tip with GONE, so it no longer takes up layout space.
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void smartImageQualityButtonShowsItsState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SmartImageQualityView button = new SmartImageQualityView(activity);
        // A new button starts DISABLED; each state sets its own content description, which is what
        // these checks read.
        assertEquals(SmartImageQualityView.VisualState.DISABLED, button.getVisualState());
        assertEquals("Smart image quality off", button.getContentDescription().toString());
        button.setVisualState(SmartImageQualityView.VisualState.TRIAL_EN);
        assertEquals("Smart image quality trial", button.getContentDescription().toString());
        button.setVisualState(SmartImageQualityView.VisualState.ENABLED);
        assertEquals("Smart image quality on", button.getContentDescription().toString());
        // The first child is an ImageView, and it still holds a drawable after the state changes.
        assertNotNull(((android.widget.ImageView) button.getChildAt(0)).getDrawable());
    }
}
