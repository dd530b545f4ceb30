/*
 * Drives the TUNIIPCCameraManager plugin through a logged-in mini-app, one call per step. call
 * builds each params object from a bean name and raw JSON fields, and data checks for success and
 * returns result.data. The tests chain calls whose effects later calls read back, such as
 * connection state, talk mode and the smart image quality trial. DPs and files are checked
 * directly. setUp reloads CloudStandIn and DeviceStandIn before making the mini-app.
 */
package com.calverex.smart.plugin.tuniipccameramanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.zenlanex.smart.gzlminiapp.core.sandbox.GZLSandboxMiniApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;



/**
 * A mini-app connects to the user's cameras, sets a doorbell's call mode and publishes its DPs.
 */
@RunWith(RobolectricTestRunner.class)
public class IPCCameraManagerTest {

    private static final String MANAGER = "TUNIIPCCameraManager";
    private static final String BEAN = "{\"@type\":\"com.calverex.smart.plugin.tuniipccameramanager.bean.";
    private static final String DOORBELL = "6c1a9f00c0ffee06";
    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        // Runs before each test and before the mini-app is built, so the mini-app starts from
        // freshly loaded cloud and device data.
        CloudStandIn.reload();
        DeviceStandIn.reload();
        mini = new MiniAppScript();
        mini.loginSample().open();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    private JSONObject call(String method, String bean, String fields) {
        // fields is raw JSON member text placed after the @type. For example, deviceId X with bean
        // ConnectModel gives an object of type ConnectModel with deviceId X.
        return mini.call(MANAGER, method, BEAN + bean + "\"," + fields + "}");
    }

    private static JSONObject data(JSONObject answer) {
        // The whole answer is the assertion message, so a failed call shows its error before data
        // is read.
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        return answer.getJSONObject("result").getJSONObject("data");
    }

    @Test
    public void connectsTheDoorbellAndKeepsItsCallMode() {
        String device = "\"deviceId\":\"" + DOORBELL + "\"";
        // The doorbell starts disconnected. After connect returns, it reads as connected and no
        // longer connecting.
        assertFalse(data(call("isConnected", "ConnectModel", device)).getBooleanValue("isConnected"));
        JSONObject answer = call("connect", "ConnectModel", device);
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        assertTrue(data(call("isConnected", "ConnectModel", device)).getBooleanValue("isConnected"));
        assertFalse(data(call("isConnecting", "ConnectModel", device)).getBooleanValue("isConnecting"));

        // the doorbell's product talks in mode 0 until the user chooses another
        assertEquals(0, data(call("getCurrentSupportedTalkMode", "CurrentSupportedTalkParams", device)).getIntValue("talkbackMode"));
        // This params bean names the device devId, not deviceId. Here data only checks success,
        // and the new mode 2 is then read back by two other calls.
        data(call("updateCameraAudioMode", "CameraTalkModeParams", "\"devId\":\"" + DOORBELL + "\",\"mode\":2"));
        assertEquals(2, data(call("obtainCameraConfig", "CameraConfigParams", device)).getIntValue("supportedAudioMode"));
        assertEquals(2, data(call("getCurrentSupportedTalkMode", "CurrentSupportedTalkParams", device)).getIntValue("talkbackMode"));

        answer = call("disConnect", "ConnectModel", device);
        assertEquals("success", answer.getString("status"));
        // After disConnect, the doorbell reports isDisConnect true.
        assertTrue(data(call("isDisConnect", "ConnectModel", device)).getBooleanValue("isDisConnect"));
    }

    @Test
    public void publishesDpsToTheDoorbell() {
        JSONObject answer = call("publishDps", "DpsPublish",
                "\"deviceId\":\"" + DOORBELL + "\",\"dps\":{\"motion_tracking\":true,\"basic_private\":true}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        // data is true, and both DPs are set on the device afterwards, as read back through
        // DeviceStandIn.
        assertTrue(answer.getJSONObject("result").getBooleanValue("data"));
        assertTrue(DeviceStandIn.get().dps(DOORBELL).getBooleanValue("motion_tracking"));
        assertTrue(DeviceStandIn.get().dps(DOORBELL).getBooleanValue("basic_private"));
    }

    @Test
    public void smartImageQualityRunsOnTheTrialUntilItEnds() {
        // the Hall camera's smart image quality is not bought (the doorbell's is)
        String devId = "\"devId\":\"" + HALL_CAMERA + "\"";
        // Enabling the feature in preview starts the trial: the state reads buttonState 1, 300 s
        // remaining and not purchased.
        JSONObject answer = call("setAIFrameFeature", "SetAIFrameFeatureParams", devId
                + ",\"enabled\":true,\"scene\":\"inPreview\",\"aiFrameFeature\":{\"scope\":{\"inPreview\":true},\"feature\":{\"srModelStatus\":1}}");
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        JSONObject state = data(call("getSmartImageQualityState", "GetSmartImageQualityStateParams", devId + ",\"scene\":\"inPreview\""));
        assertEquals(1, state.getIntValue("buttonState"));
        assertEquals(300, state.getIntValue("trialRemainingSec"));
        assertFalse(state.getBooleanValue("isPurchase"));

        // Ending the trial sets the remaining time to 0 and buttonState to 2.
        assertTrue(data(call("setTrailFinish", "SetTrailFinishParams", devId)).getBooleanValue("isSuccess"));
        state = data(call("getSmartImageQualityState", "GetSmartImageQualityStateParams", devId + ",\"scene\":\"inPreview\""));
        assertEquals(0, state.getIntValue("trialRemainingSec"));
        assertEquals(2, state.getIntValue("buttonState"));
    }

    @Test
    public void theBirdViewAnswersWithAFailureInThisBuild() {
        JSONObject answer = call("showIdentifyingBirdView", "IdentifyBirdLoadingUIParams", "\"deviceId\":\"" + DOORBELL + "\"");
        assertEquals("fail", answer.getString("status"));
        // The failure carries the DEVICEKIT_SERVICE_NULL code.
        assertEquals(TUNIPluginError.DEVICEKIT_SERVICE_NULL.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }

    @Test
    public void unknownDevicesAndSilentCamerasFail() {
        JSONObject answer = call("connect", "ConnectModel", "\"deviceId\":\"0000nodevice\"");
        assertEquals("fail", answer.getString("status"));
        // A device id missing from the device data fails with DEVICEKIT_DEVICE_MODEL_NULL.
        assertEquals(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));

        // the Hall camera has no P2P stream in the device data: its connection gets no answer (-3)
        answer = call("connect", "ConnectModel", "\"deviceId\":\"" + HALL_CAMERA + "\"");
        assertEquals("fail", answer.getString("status"));
        // The inner error's code is compared as the string -3, not as a number.
        assertEquals("-3", answer.getJSONObject("result").getJSONObject("innerError").getString("errorCode"));

        // a snapshot needs a preview
        answer = call("snapshootToSandbox", "SnapshootToSandboxParams", "\"deviceId\":\"" + DOORBELL + "\"");
        // No preview was started in this test, and the snapshot call fails.
        assertEquals("fail", answer.getString("status"));
    }

    @Test
    public void deletingImagesRemovesTheMiniAppsPictureButLeavesTheAppsOwnFile() throws Exception {
        // The picture goes in the mini-app's temp path for APP_ID, and mkdirs creates that folder
        // if needed. createNewFile returning true shows that neither file existed before.
        File picture = new File(GZLSandboxMiniApp.getInstance().getUserTempPath(MiniAppScript.APP_ID), "door.jpg");
        picture.getParentFile().mkdirs();
        assertTrue(picture.createNewFile());
        File own = new File(mini.app.getFilesDir(), "notes.txt");
        assertTrue(own.createNewFile());

        JSONObject answer = call("deleteImages", "DeleteImageParams", "\"deviceId\":\"" + DOORBELL + "\",\"imagePath\":"
                + JSON.toJSONString(Arrays.asList(picture.getPath(), own.getPath())));
        // The call answers fail, yet the mini-app's picture is deleted and the file in the app's
        // own files dir stays.
        assertEquals("fail", answer.getString("status"));
        assertFalse(picture.exists());
        assertTrue(own.exists());
    }
}
