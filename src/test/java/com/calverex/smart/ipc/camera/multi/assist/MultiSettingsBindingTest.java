/*
 * Binds the generated view bindings to the root views of the settings and settings-guide
 * activities after setup, checking that their fields reach the same views the screens show:
 * wake-up label, switch state and toolbar titles. Binding the guide root with the settings binding
 * must fail with a NullPointerException naming a view that layout lacks.
 */
package com.calverex.smart.ipc.camera.multi.assist;

import android.view.View;
import android.view.ViewGroup;

import com.calverex.smart.ipc.camera.multi.activity.CameraMultiSetActivity;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiSettingGuideActivity;
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityMultiSettingGuideBinding;
import com.calverex.smart.ipc.camera.ui.databinding.CameraActivityMutilSetBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The multi-view settings' bindings over the two screens as they open.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSettingsBindingTest {

    @Test
    public void theBindingsHoldTheScreensViews() {
        CameraMultiSetActivity settings = Robolectric.buildActivity(CameraMultiSetActivity.class).setup().get();
        // The first child of android.R.id.content is the inflated layout root, which is the view a
        // generated binding expects.
        View root = ((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0);
        CameraActivityMutilSetBinding binding = CameraActivityMutilSetBinding.bind(root);
        assertEquals("Wake up cameras", binding.tvWakeTitle.getText().toString());
        // No wake-up value is stored in this test, and the switch reads on.
        assertTrue(binding.sbSwitch.isChecked());
        assertEquals("Settings", binding.actionBarLayout.toolbarTopView.getTitle().toString());

        CameraMultiSettingGuideActivity guide = Robolectric.buildActivity(CameraMultiSettingGuideActivity.class).setup().get();
        View guideRoot = ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        CameraActivityMultiSettingGuideBinding guideBinding = CameraActivityMultiSettingGuideBinding.bind(guideRoot);
        assertEquals("Multi-view guide", guideBinding.actionBarLayout.toolbarTopView.getTitle().toString());

        // the guide page is not the settings screen
        try {
            CameraActivityMutilSetBinding.bind(guideRoot);
            fail();
        } catch (NullPointerException e) {
            // The settings binding reports iv_guide_arrow as the view it can't find in the guide
            // layout.
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/iv_guide_arrow"));
        }
    }
}
