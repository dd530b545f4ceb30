package com.calverex.smart.ipc.camera.multi.assist;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calverex.smart.camera.uiview.tab.TabViewLayout;
import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiTabAssist;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The multi-camera tab bar: each item's operate code, hold-to-talk, and buttons locked while talking.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiTabAssistTest {

    private static final int[] ITEMS = {R.id.camera_iv_record, R.id.camera_iv_snapshot, R.id.camera_iv_speaker,
            R.id.camera_iv_mute, R.id.camera_iv_fullscreen, R.id.camera_iv_setting};

    @Test
    public void theTabsSendTheirCodes() {
        CameraMultiActivity activity = Robolectric.buildActivity(CameraMultiActivity.class).create().get();
        LinearLayout root = new LinearLayout(activity);
        TabViewLayout tabs = new TabViewLayout(activity);
        tabs.setId(R.id.camera_tab_layout);
        for (int id : ITEMS) {
            ImageView item = new ImageView(activity);
            item.setId(id);
            tabs.addView(item);
        }
        ImageView fullScreen = new ImageView(activity);
        fullScreen.setId(R.id.iv_full_screen);
        root.addView(tabs);
        root.addView(fullScreen);
        activity.setContentView(root);

        final List<String> heard = new ArrayList<>();
        MultiTabAssist assist = new MultiTabAssist(activity, new IMultiPresenter() {
        }, new OnMultiOperateListener() {
            @Override
            public void onClick(int operate) {
                heard.add("click " + operate);
            }

            @Override
            public void onTouch(int operate, int action) {
                heard.add("touch " + operate + "/" + action);
            }
        });
        assertEquals(View.GONE, tabs.findViewById(R.id.camera_iv_fullscreen).getVisibility());
        assertEquals(View.GONE, tabs.findViewById(R.id.camera_iv_setting).getVisibility());

        tabs.findViewById(R.id.camera_iv_record).performClick();
        tabs.findViewById(R.id.camera_iv_snapshot).performClick();
        tabs.findViewById(R.id.camera_iv_mute).performClick();
        tabs.findViewById(R.id.camera_iv_fullscreen).performClick();
        fullScreen.performClick();
        // a second tap within half a second is dropped
        fullScreen.performClick();
        View speaker = tabs.findViewById(R.id.camera_iv_speaker);
        long now = SystemClock.uptimeMillis();
        speaker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        speaker.performLongClick();
        speaker.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(Arrays.asList("click 2", "click 3", "click 5", "click 6", "click 6",
                "touch 4/1", "click 4", "touch 4/2"), heard);

        assist.setRecord(true);
        assertEquals("thing_ipc_record_on", tabs.findViewById(R.id.camera_iv_record).getContentDescription().toString());
        assist.muteView(0);
        assertEquals("thing_ipc_mute", tabs.findViewById(R.id.camera_iv_mute).getContentDescription().toString());

        // talking locks everything but the speaker
        assist.setSpeakEnabled(false);
        assertFalse(tabs.findViewById(R.id.camera_iv_record).isEnabled());
        assertFalse(tabs.findViewById(R.id.camera_iv_mute).isEnabled());
        assertTrue(speaker.isEnabled());
        assertFalse(fullScreen.isEnabled());
        assertEquals(0.5f, fullScreen.getAlpha(), 0f);

        assist.reset();
        assertTrue(fullScreen.isEnabled());
        assertEquals("thing_ipc_record_off", tabs.findViewById(R.id.camera_iv_record).getContentDescription().toString());
        assertFalse(tabs.findViewById(R.id.camera_iv_record).isEnabled());
        assist.setButtonEnabled(true);
        assertTrue(tabs.findViewById(R.id.camera_iv_record).isEnabled());
    }
}
