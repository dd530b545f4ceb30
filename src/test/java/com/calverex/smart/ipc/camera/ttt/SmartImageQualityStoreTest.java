/*
 * Tests SmartImageQualityTTTStore with cloud and device data reloaded before each test and a
 * logged-in user. state asks the store for its state and pumps the main looper until the
 * listener's onSuccess has fired. The first test reads a bought device and an unbought one, turns
 * the feature on for preview with setAIFrameFeatureCache, streams preview through
 * SmartImageQualityPreviewStateTracker for 65.5 s of looper time, then checks the trial left and
 * the feature JSON sent to the camera when preview stops. The second uses another device id in the
 * IN_MESSAGE scene and expects no purchase, no settings access and an untried trial.
 */
package com.calverex.smart.ipc.camera.ttt;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.camera.middleware.p2p.CameraP2PStandIn;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureCacheModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Smart image quality of a camera: the purchase from the cloud, the 300 s trial that runs down
 * while the preview streams with the feature on, and the feature sent to the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartImageQualityStoreTest {

    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";
    private static final String DOORBELL = "6c1a9f00c0ffee06";

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
    }

    private static SmartImageQualityTTTStore.SmartImageQualityState state(SmartImageQualityTTTStore store) throws InterruptedException {
        // The anonymous listener hands its result out through this list; onFailure adds nothing,
        // so a failure shows up as the size assertion failing.
        List<SmartImageQualityTTTStore.SmartImageQualityState> states = new ArrayList<>();
        store.getSmartImageQualityState(new SmartImageQualityTTTStore.SmartImageQualityStateListener() {
            @Override
            public void onSuccess(SmartImageQualityTTTStore.SmartImageQualityState state) {
                states.add(state);
            }

            @Override
            public void onFailure(com.calverex.smart.android.network.http.BusinessResponse bizResponse, Boolean result, String apiName) {
            }
        });
        // the cloud answers from an IO thread on the main thread
        for (int i = 0; i < 200 && states.isEmpty(); i++) {
            // At most 200 rounds of 10 ms, about 2 s of real time, each followed by running
            // whatever reached the main looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one callback is expected; a second would mean the listener fired twice.
        assertEquals(1, states.size());
        return states.get(0);
    }

    @Test
    public void aBoughtDeviceHasNoTrialAndAnUnboughtOneRunsItsTrialDownWhileItsPreviewStreams() throws Exception {
        SmartImageQualityTTTStore.SmartImageQualityState bought =
                state(new SmartImageQualityTTTStore(DOORBELL, SmartImageQualityScene.IN_PREVIEW));
        assertTrue(bought.isPurchase);
        assertEquals(0, bought.trialRemainingSec);
        // A bought device reports zero trial seconds and the try-it button.
        assertEquals(SmartImageQualityTTTStore.BUTTON_STATE_TRY_IT, bought.buttonState);

        SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(HALL_CAMERA, SmartImageQualityScene.IN_PREVIEW);
        SmartImageQualityTTTStore.SmartImageQualityState trial = state(store);
        assertFalse(trial.isPurchase);
        // An unbought device that never tried reports TRIAL_NOT_TRIED instead of a seconds count.
        assertEquals(SmartImageQualityTTTStore.TRIAL_NOT_TRIED, trial.trialRemainingSec);
        assertTrue(trial.canOpenSettings);

        AIFrameFeatureConfigModel.Scope scope = new AIFrameFeatureConfigModel.Scope();
        scope.setInPreview(true);
        AIFrameFeatureConfigModel config = new AIFrameFeatureConfigModel();
        config.setScope(scope);
        AIFrameFeatureCacheModel cache = new AIFrameFeatureCacheModel();
        cache.setEnabled(true);
        cache.setAiFrameFeature(config);
        // A cache that is enabled and has scope inPreview set makes the button ON and counts the
        // feature as enabled for this store's IN_PREVIEW scene.
        store.setAIFrameFeatureCache(cache, false);
        assertEquals(SmartImageQualityTTTStore.BUTTON_STATE_ON, store.getSmartImageQualityState(false).buttonState);
        assertTrue(store.isFeatureEnabledForScene());

        // the preview streams for 65.5 s with the feature on
        SmartImageQualityPreviewStateTracker.onPreviewStateChanged(HALL_CAMERA, "inPreview", true);
        // The first idle delivers the start notification; idleFor then moves the looper clock on
        // by 65.5 s, so delayed tasks due in that span run.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65_500));
        SmartImageQualityPreviewStateTracker.onPreviewStateChanged(HALL_CAMERA, "inPreview", false);
        shadowOf(Looper.getMainLooper()).idle();

        // 300 − 65 = 235: the 65.5 s of streaming takes off 65 whole seconds, and the half second
        // is dropped.
        assertEquals(235, store.getTrialRemainingSec());
        // on stop the camera is told the feature is off for the preview
        String sent = CameraP2PStandIn.aiFrameFeature(HALL_CAMERA);
        assertNotNull(sent);
        JSONObject feature = JSON.parseObject(sent);
        assertEquals(HALL_CAMERA, feature.getString("devId"));
        // The stop sends the feature with scope.inPreview false even though the cache set it true.
        assertFalse(feature.getJSONObject("aiFrameFeature").getJSONObject("scope").getBooleanValue("inPreview"));
    }

    @Test
    public void whenTheCloudCantTellTheKeptPurchaseCounts() throws Exception {
        // The IN_MESSAGE scene here, unlike the preview scene above.
        SmartImageQualityTTTStore store = new SmartImageQualityTTTStore("6c1a9f00c0ffee99", SmartImageQualityScene.IN_MESSAGE);
        SmartImageQualityTTTStore.SmartImageQualityState state = state(store);
        assertFalse(state.isPurchase);
        assertFalse(state.canOpenSettings);
        assertEquals(SmartImageQualityTTTStore.TRIAL_NOT_TRIED, state.trialRemainingSec);
    }
}
