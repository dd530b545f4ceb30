/*
 * Checks the multi-view settings screen: its title and wake-up label, that the wake-up switch
 * starts on, that turning it off writes false under camera_multi_wakeup_set in the
 * ipc_multi_wakeup preferences, and that a second activity reads that value back. The guide row
 * then starts the guide activity, which is built from the recorded intent to check its title.
 */
package com.calverex.smart.ipc.camera.multi;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.calverex.smart.ipc.camera.multi.activity.CameraMultiSetActivity;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiSettingGuideActivity;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The multi-view settings: the wake-up switch is kept across openings; the guide item opens the
 * guide page.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraMultiSettingsTest {

    @Test
    public void theWakeUpSwitchIsKeptAndTheGuideOpens() {
        ActivityController<CameraMultiSetActivity> controller = Robolectric.buildActivity(CameraMultiSetActivity.class).setup();
        CameraMultiSetActivity screen = controller.get();
        assertEquals("Settings", ((Toolbar) screen.findViewById(R.id.toolbar_top_view)).getTitle().toString());
        assertEquals("Wake up cameras", ((TextView) screen.findViewById(R.id.tv_wake_title)).getText().toString());
        SwitchButton wakeUp = screen.findViewById(R.id.sb_switch);
        // on until the user turns it off
        assertTrue(wakeUp.isChecked());

        wakeUp.performClick();
        // Reading with a default of true means a false here can only come from a stored value.
        assertFalse(screen.getSharedPreferences("ipc_multi_wakeup", Context.MODE_PRIVATE)
                .getBoolean("camera_multi_wakeup_set", true));
        // The first activity is torn down before a second is built, so the second one's switch
        // state has to come from the preferences.
        controller.pause().stop().destroy();

        CameraMultiSetActivity again = Robolectric.buildActivity(CameraMultiSetActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.sb_switch)).isChecked());

        again.findViewById(R.id.rl_multi_setting_guide_item).performClick();
        // Robolectric records the start; the intent would be null if the row started nothing.
        Intent guide = shadowOf(again).getNextStartedActivity();
        assertNotNull(guide);
        assertEquals(CameraMultiSettingGuideActivity.class.getName(), guide.getComponent().getClassName());
        CameraMultiSettingGuideActivity guideScreen = Robolectric.buildActivity(CameraMultiSettingGuideActivity.class, guide).setup().get();
        assertEquals("Multi-view guide", ((Toolbar) guideScreen.findViewById(R.id.toolbar_top_view)).getTitle().toString());
    }
}
