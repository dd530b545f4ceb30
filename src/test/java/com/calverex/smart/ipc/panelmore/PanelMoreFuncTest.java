/*
 * Exercises the settings models of the panel-more screens against device and cloud state that is
 * reloaded before each test, after a login. The models report by posting Message objects to a
 * SafeHandler on the main looper, and the handler keeps copies in heard. idle() runs the posted
 * work, so DP publishes and their callbacks finish before the assertions. The tests cover motion
 * and detection rows, the PIR interval choice, push rows, the privacy request of
 * PanelMoreBusiness, and a device that reports no DPs.
 */
package com.calverex.smart.ipc.panelmore;

import android.os.Looper;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.camera.base.func.ICameraFunc.OPERATE_TYPE;
import com.calverex.smart.camera.uiview.adapter.item.CheckItem;
import com.calverex.smart.camera.uiview.adapter.item.ClickItem;
import com.calverex.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.calverex.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.calverex.smart.ipc.panelmore.func.FuncCommonEnumItem;
import com.calverex.smart.ipc.panelmore.model.CameraMsgPushModel;
import com.calverex.smart.ipc.panelmore.model.CameraPIRAlarmIntervalModel;
import com.calverex.smart.ipc.panelmore.model.MotionMonitorModel;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.calverex.smart.stub.IpcMessageStandIn;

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
 * The camera settings lists over the hall camera's DPs (devices.json) and its product's DP schema
 * (cloud.json): a row's switch or choice changes the DP on the camera, and the list shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class PanelMoreFuncTest {

    /**
     * Device id of the camera whose DPs and product schema drive most of the rows below.
     */
    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";

    /**
     * Copies are kept because the looper recycles each Message after it has been handled.
     */
    private final List<Message> heard = new ArrayList<>();
    private SafeHandler handler;

    @Before
    public void setUp() {
        // All three are reloaded so DP changes made by an earlier test don't carry over.
        CloudStandIn.reload();
        DeviceStandIn.reload();
        IpcMessageStandIn.reload();
        // Logs in first, because the models and the business request act for the logged-in user's
        // homes and devices.
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        handler = new SafeHandler(Looper.getMainLooper(), msg -> {
            heard.add(Message.obtain(msg));
            // Returning true marks the message as handled.
            return true;
        });
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean heard(int what) {
        // Any message with that what counts, wherever it falls in the order.
        return heard.stream().anyMatch(m -> m.what == what);
    }

    private static IDisplayableItem<?> row(List<? extends IDisplayableItem<?>> rows, String id) {
        // Returns null when no row has the id; the tests use this to check that a row is absent.
        return rows.stream().filter(r -> id.equals(r.getId())).findFirst().orElse(null);
    }

    @Test
    public void motionSettingsChangeTheCameraAndShowIt() {
        MotionMonitorModel model = new MotionMonitorModel(RuntimeEnvironment.getApplication(), handler, HALL_CAMERA);
        // The first read is followed by idle before the rows are taken, so anything the model
        // loads asynchronously is already in place.
        model.getListShowData();
        idle();
        List<IDisplayableItem<?>> rows = model.getListShowData();
        assertEquals("Motion detection", row(rows, "camerasetting_header_alarm_type_motion_detected").getData());
        assertEquals(true, row(rows, "FuncMotionMonitorSwitch").getData());
        assertEquals(false, row(rows, "FuncHumanFliter").getData());
        // the cloud's product ability names parcel detection: its row shows, off
        assertEquals(false, row(rows, "FuncPackageDetection").getData());
        assertNull(row(rows, "FuncPetFliter"));

        // The switch must publish humanoid_filter = true on the camera, post the success and
        // list-update messages, and show the row switched on.
        model.onOperate("FuncHumanFliter", OPERATE_TYPE.SWITCH, true);
        idle();
        assertEquals(true, DeviceStandIn.get().dps(HALL_CAMERA).getBoolean("humanoid_filter"));
        assertTrue(heard(MotionMonitorModel.MSG_OPERATE_SUCC_UPDATE));
        assertTrue(heard(MotionMonitorModel.MSG_UPDATE_LIST));
        assertEquals(true, row(model.getListShowData(), "FuncHumanFliter").getData());

        // the sensitivity row asks for the choice; the choice must be one of the schema's values
        model.onOperate("FuncMotionMonitorSensitivity", OPERATE_TYPE.CLICK, false);
        idle();
        assertTrue(heard(MotionMonitorModel.MSG_GOTO_SENSITIVITY));
        FuncCommonEnumItem sensitivity = (FuncCommonEnumItem) model.getFuncById("FuncMotionMonitorSensitivity");
        // choose returns false for a value outside the schema's enum and true for one inside it.
        // After idle, the accepted "2" shows in the row.
        assertFalse(sensitivity.choose("5", null));
        assertTrue(sensitivity.choose("2", null));
        idle();
        assertEquals("2", ((ClickItem) row(model.getListShowData(), "FuncMotionMonitorSensitivity")).getData());

        // Package detection is switched through the model's own method, and the row then shows it
        // on.
        model.switchPackageDetection(true);
        idle();
        assertEquals(true, row(model.getListShowData(), "FuncPackageDetection").getData());
        model.onDestroy();
    }

    @Test
    public void pirIntervalIsChosenFromTheSchema() {
        CameraPIRAlarmIntervalModel model = new CameraPIRAlarmIntervalModel(RuntimeEnvironment.getApplication(), HALL_CAMERA, handler);
        List<IDisplayableItem<?>> rows = model.getListShowData();
        // The list has four rows, and the row for 30 is checked from the camera's current DP.
        assertEquals(4, rows.size());
        assertEquals(true, ((CheckItem) row(rows, "FuncSelectAlarmInterval30")).getData());

        // Checking the 60 row writes the string "60" to pir_alarm_interval and posts
        // MSG_RING_CLICK_SELECT.
        model.onOperate("FuncSelectAlarmInterval60", OPERATE_TYPE.CHECK, true);
        idle();
        assertEquals("60", DeviceStandIn.get().dps(HALL_CAMERA).getString("pir_alarm_interval"));
        assertTrue(heard(CameraPIRAlarmIntervalModel.MSG_RING_CLICK_SELECT));
        assertEquals(true, ((CheckItem) row(model.getListShowData(), "FuncSelectAlarmInterval60")).getData());
    }

    @Test
    public void pushRowsFollowTheNotificationSwitch() {
        CameraMsgPushModel model = new CameraMsgPushModel(RuntimeEnvironment.getApplication(), handler, HALL_CAMERA);
        // With notifications on, the push list has four rows.
        assertEquals(4, model.getListShowData().size());
        model.onOperate("FuncMsgNotificationSwitch", OPERATE_TYPE.SWITCH, false);
        idle();
        assertTrue(heard(CameraMsgPushModel.MSG_OPERATE_SUCC));
        // spacer and the notification switch only
        assertEquals(2, model.getListShowData().size());
    }

    /**
     * Runs the privacy request and returns the outcome: false on failure, the reported result on
     * success. It returns null if neither callback has fired by the time the posted work has run.
     */
    private static Boolean privacyShielding(long homeId) {
        Boolean[] done = {null};
        new PanelMoreBusiness().requestPrivacyModeExecute(homeId, true, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                done[0] = false;
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                done[0] = result;
            }
        });
        idle();
        return done[0];
    }

    @Test
    public void privacyShieldingReachesTheHomesCameras() {
        // Home 41002 holds the camera ending in 06, whose basic_private DP must now be true.
        assertEquals(Boolean.TRUE, privacyShielding(41002L));
        assertEquals(true, DeviceStandIn.get().dps("6c1a9f00c0ffee06").getBoolean("basic_private"));
        // a home that isn't the user's is refused
        assertEquals(Boolean.FALSE, privacyShielding(41003L));
    }

    @Test
    public void aSwitchOnACameraThatDoesNotAnswerFails() {
        // the kettle plug reports nothing: no motion rows, and a publish is refused
        MotionMonitorModel model = new MotionMonitorModel(RuntimeEnvironment.getApplication(), handler, "6c1a9f00c0ffee04");
        // A device with no reported DPs gives an empty list.
        assertTrue(model.getListShowData().isEmpty());
        // The switch item is taken from getFuncById even though no row shows it. Its publish
        // fails, and MSG_OPERATE_FAIL_UPDATE is posted.
        model.getFuncById("FuncMotionMonitorSwitch").onOperate("FuncMotionMonitorSwitch", OPERATE_TYPE.SWITCH, true, handler);
        idle();
        assertTrue(heard(MotionMonitorModel.MSG_OPERATE_FAIL_UPDATE));
    }
}
