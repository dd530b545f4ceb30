/*
 * Tests the record-schedule and privacy-zone settings models against device DPs that are reloaded,
 * after a login, before each test. The record model reads its schedule through a callback and
 * saves it with a DP publish. The privacy model turns stored zones, given as percentages, into
 * points on a view of the given size. It also limits adding and removing zones and publishes the
 * result on save, reporting through the handler. A message's arg1 is read as 0 for success and
 * non-zero for failure; the handlers keep only the case each test wants.
 */
package com.calverex.smart.ipc.panelmore;

import android.graphics.PointF;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.devicecontrol.operate.IPublishDpsCallback;
import com.calverex.smart.ipc.panelmore.bean.CameraPolygonDetectionAreaBean;
import com.calverex.smart.ipc.panelmore.model.CameraPrivacyZoneSettingModel;
import com.calverex.smart.ipc.panelmore.model.CameraRecordModeTimingSettingModel;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Camera settings over the camera's DPs: the record schedule is saved to the camera and read
 * back; the privacy zones are read, added (at most four), removed (at least one stays) and saved.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreSettingsTest {

    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";
    private static final String DOORBELL = "6c1a9f00c0ffee06";

    /**
     * Collects the what of messages with arg1 == 0, the value the save test expects for a
     * successful save; messages with other arg1 values are dropped.
     */
    private final List<Integer> results = new ArrayList<>();
    private SafeHandler handler;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        handler = new SafeHandler(Looper.getMainLooper(), (Message msg) -> {
            if (msg.arg1 == 0) {
                results.add(msg.what);
            }
            return true;
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRecordScheduleIsSavedToTheCameraAndReadBack() {
        CameraRecordModeTimingSettingModel model = new CameraRecordModeTimingSettingModel(RuntimeEnvironment.getApplication(), DOORBELL, handler);
        // The "unread" start value tells an uncalled callback apart from a null value. getData
        // answers at once, with no idle, and gives null before any schedule is saved.
        String[] read = {"unread"};
        model.getData(value -> {
            read[0] = value;
            return kotlin.Unit.INSTANCE;
        });
        assertNull(read[0]);

        // The schedule string is stored unchanged, so the value read back must equal it exactly.
        String schedule = "{\"t1\":\"08:00-18:00\",\"days\":[1,2,3,4,5]}";
        boolean[] saved = {false};
        model.save(schedule, new IPublishDpsCallback() {
            @Override
            public void onPublishDpsSuccess() {
                saved[0] = true;
            }

            @Override
            public void onPublishDpsFail(String errorCode, String errorMsg) {
            }
        });
        idle();
        // onPublishDpsFail does nothing, so saved stays false if the publish fails.
        assertTrue(saved[0]);
        model.getData(value -> {
            read[0] = value;
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(schedule, read[0]);
    }

    @Test
    public void privacyZonesAreEditedAndSaved() {
        // the doorbell keeps two rectangle zones
        DeviceStandIn.get().publish(DOORBELL, "multi_privacy_area",
                "[{\"x\":0,\"y\":0,\"xlen\":20,\"ylen\":20},{\"x\":50,\"y\":50,\"xlen\":30,\"ylen\":40}]");
        CameraPrivacyZoneSettingModel model = new CameraPrivacyZoneSettingModel(RuntimeEnvironment.getApplication(), DOORBELL, handler);
        List<CameraPolygonDetectionAreaBean> zones = new ArrayList<>();
        boolean[] multiple = {false};
        // For a 1000 × 500 view, the second zone (50, 50, 30, 40) gives first point (50·10, 50·5)
        // = (500, 250). Its third point is ((50+30)·10, (50+40)·5) = (800, 450).
        model.getData(1000, 500, (isMultiple, items) -> {
            multiple[0] = isMultiple;
            zones.clear();
            zones.addAll(items);
            return kotlin.Unit.INSTANCE;
        });
        assertTrue(multiple[0]);
        assertEquals(2, zones.size());
        assertFalse(zones.get(0).isSelected());
        // Only the last zone read is selected.
        assertTrue(zones.get(1).isSelected());
        assertEquals(new PointF(500f, 250f), zones.get(1).getPoints().get(0));
        assertEquals(new PointF(800f, 450f), zones.get(1).getPoints().get(2));

        // Two adds bring the count to four, and the third add is refused. One removal leaves
        // three, and removal is still allowed.
        assertTrue(model.addItem());
        assertTrue(model.addItem());
        assertFalse(model.addItem());
        assertTrue(model.removeItem());
        assertTrue(model.canRemoveItem());

        // The save publishes three zones, the new third one stored at x 25 with xlen 50. It posts
        // exactly one message, MSG_SCREENSHOT_SET with arg1 0.
        model.save();
        idle();
        assertEquals(List.of(CameraPrivacyZoneSettingModel.MSG_SCREENSHOT_SET), results);
        JSONArray kept = JSON.parseArray(DeviceStandIn.get().dps(DOORBELL).getString("multi_privacy_area"));
        assertEquals(3, kept.size());
        assertEquals(25, kept.getJSONObject(2).getIntValue("x"));
        assertEquals(50, kept.getJSONObject(2).getIntValue("xlen"));
    }

    @Test
    public void privacyZonesTheCameraDoesNotTakeAreReportedAsNotSaved() {
        DeviceStandIn.get().publish(DOORBELL, "multi_privacy_area", "[{\"x\":0,\"y\":0,\"xlen\":20,\"ylen\":20}]");
        List<Integer> failed = new ArrayList<>();
        // Keeps only messages with a non-zero arg1, so the list records failures.
        SafeHandler failures = new SafeHandler(Looper.getMainLooper(), (Message msg) -> {
            if (msg.arg1 != 0) {
                failed.add(msg.what);
            }
            return true;
        });
        CameraPrivacyZoneSettingModel model = new CameraPrivacyZoneSettingModel(RuntimeEnvironment.getApplication(), DOORBELL, failures);
        // One zone is loaded before the model is destroyed.
        model.getData(1000, 500, (isMultiple, items) -> kotlin.Unit.INSTANCE);
        // once the model is destroyed its camera no longer answers a publish
        model.onDestroy();

        // The save after onDestroy posts MSG_SCREENSHOT_SET with a non-zero arg1 and nothing with
        // arg1 0.
        model.save();
        idle();
        assertEquals(List.of(CameraPrivacyZoneSettingModel.MSG_SCREENSHOT_SET), failed);
    }

    @Test
    public void aCameraWithoutPrivacyZonesHasNone() {
        // This camera has no multi_privacy_area DP. The start values true and -1 prove the
        // callback ran and reported a single zone mode with no items.
        CameraPrivacyZoneSettingModel model = new CameraPrivacyZoneSettingModel(RuntimeEnvironment.getApplication(), HALL_CAMERA, handler);
        boolean[] multiple = {true};
        int[] count = {-1};
        model.getData(1000, 500, (isMultiple, items) -> {
            multiple[0] = isMultiple;
            count[0] = items.size();
            return kotlin.Unit.INSTANCE;
        });
        assertFalse(multiple[0]);
        assertEquals(0, count[0]);
    }
}
