package com.calverex.smart.ipc.camera.multi.assist;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.multi.activity.CameraMultiActivity;
import com.calverex.smart.ipc.camera.multi.activity.assist.MultiToolBarAssist;
import com.calverex.smart.ipc.camera.multi.camera.bean.MultiCameraBean;
import com.calverex.smart.ipc.camera.multi.camera.ui.MultiCameraView;
import com.calverex.smart.ipc.camera.multi.contract.IMultiPresenter;
import com.calverex.smart.ipc.camera.multi.listener.OnMultiOperateListener;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.sdk.bean.DeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The multi-camera toolbar: the selected camera's name with a green or red dot, help (code 7) and close.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiToolBarAssistTest {

    private CameraMultiActivity host() {
        CameraMultiActivity activity = Robolectric.buildActivity(CameraMultiActivity.class).create().get();
        LinearLayout root = new LinearLayout(activity);
        int[] ids = {R.id.iv_multi_tip, R.id.iv_multi_close};
        TextView title = new TextView(activity);
        title.setId(R.id.tb_title_view);
        root.addView(title);
        for (int id : ids) {
            ImageView icon = new ImageView(activity);
            icon.setId(id);
            root.addView(icon);
        }
        activity.setContentView(root);
        return activity;
    }

    private static MultiCameraView camera(CameraMultiActivity activity, String name, boolean online, Integer p2pType) {
        DeviceBean device = new DeviceBean();
        device.setName(name);
        device.setIsOnline(online);
        Map<String, Object> meta = new HashMap<>();
        if (p2pType != null) {
            meta.put("p2pType", p2pType);
        }
        device.meta = meta;
        return new MultiCameraView(activity, new MultiCameraBean(device));
    }

    private static int dot(TextView title) {
        ColorStateList color = ((GradientDrawable) title.getCompoundDrawables()[0]).getColor();
        return color.getDefaultColor();
    }

    @Test
    public void theTitleShowsTheCameraAndTheIconsAct() {
        CameraMultiActivity activity = host();
        final List<Integer> heard = new ArrayList<>();
        MultiToolBarAssist assist = new MultiToolBarAssist(activity, new IMultiPresenter() {
        }, new OnMultiOperateListener() {
            @Override
            public void onClick(int operate) {
                heard.add(operate);
            }

            @Override
            public void onTouch(int operate, int action) {
            }
        });
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
        TextView title = activity.findViewById(R.id.tb_title_view);

        assist.updateTitleName(camera(activity, "Hall camera", true, 4));
        assertEquals("Hall camera", title.getText().toString());
        int green = dot(title);
        assist.updateTitleName(camera(activity, "Garage camera", false, 4));
        assertEquals("Garage camera", title.getText().toString());
        int red = dot(title);
        assertTrue(green != red);
        // online but without a P2P provider: not supported here
        assist.updateTitleName(camera(activity, "Plug", true, null));
        assertEquals(red, dot(title));

        activity.findViewById(R.id.iv_multi_tip).performClick();
        assertEquals(Collections.singletonList(7), heard);
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.iv_multi_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutAListenerHelpDoesNothing() {
        CameraMultiActivity activity = host();
        new MultiToolBarAssist(activity, null, null);
        activity.findViewById(R.id.iv_multi_tip).performClick();
        assertFalse(activity.isFinishing());
    }
}
