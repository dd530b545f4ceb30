/*
 * Builds detached MultiCameraView tiles from hand-made DeviceBean objects and feeds them to a
 * MultiToolBarAssist created over a set-up multi-camera activity. camera sets the name, the online
 * flag and, only when one is given, a p2pType entry in the device meta. dot reads the colour of
 * the toolbar title's left compound drawable, so the test compares status colours against each
 * other without depending on their values.
 */
package com.calverex.smart.ipc.camera.multi.assist;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiToolBarAssist;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multi-camera screen's toolbar: the selected camera's name with a green dot, red when it is
 * offline or can't play here; without a listener, help does nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiToolBarAssistTest {

    private static MultiCameraView camera(CameraMultiActivity activity, String name, boolean online, Integer p2pType) {
        DeviceBean device = new DeviceBean();
        device.setName(name);
        device.setIsOnline(online);
        Map<String, Object> meta = new HashMap<>();
        // A null p2pType leaves the key out of meta rather than storing null under it.
        if (p2pType != null) {
            meta.put("p2pType", p2pType);
        }
        device.meta = meta;
        // The bean gets null as its second argument; only the device fields feed the title here.
        return new MultiCameraView(activity, new MultiCameraBean(device, null));
    }

    private static int dot(TextView title) {
        // Index 0 of getCompoundDrawables is the left drawable, and it must be a GradientDrawable
        // for the cast to hold.
        ColorStateList color = ((GradientDrawable) title.getCompoundDrawables()[0]).getColor();
        return color.getDefaultColor();
    }

    @Test
    public void theTitleShowsTheCameraWithItsStatus() {
        CameraMultiActivity activity = Robolectric.buildActivity(CameraMultiActivity.class).setup().get();
        // Built with null for both other arguments; the help icon below then starts nothing.
        MultiToolBarAssist assist = new MultiToolBarAssist(activity, null, null);
        // After setup and building the assist, the status bar is opaque black, 0xFF000000.
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        TextView title = activity.findViewById(R.id.tb_title_view);

        assist.updateTitleName(camera(activity, "Hall camera", true, 2));
        assertEquals("Hall camera", title.getText().toString());
        int green = dot(title);
        assist.updateTitleName(camera(activity, "Garage camera", false, 2));
        assertEquals("Garage camera", title.getText().toString());
        int red = dot(title);
        // Online and offline cameras get different dot colours.
        assertTrue(green != red);
        // online but without a P2P provider: not supported here
        assist.updateTitleName(camera(activity, "Plug", true, null));
        // Online with no p2pType gets the same colour as the offline camera.
        assertEquals(red, dot(title));

        activity.findViewById(R.id.iv_multi_tip).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
