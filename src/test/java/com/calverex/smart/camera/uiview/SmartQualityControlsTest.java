/*
 * Exercises the smart image quality UI against per-device, per-scene state held in
 * SmartImageQualityTTTStore. Each test seeds that store through featureFor, builds a banner or a
 * button with its assist and controller, drives it with clicks, preview-state changes and
 * main-looper time, and then reads the store or the players back. The trial banner counts down
 * only while the message video plays, and it writes the remaining seconds back. Button taps switch
 * the feature or route elsewhere depending on trial status, device RAM and whether a feature
 * exists.
 */
package com.calverex.smart.camera.uiview;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.ipccamerasdk.cloud.CloudCameraStandIn;
import com.calverex.smart.camera.middleware.p2p.CameraP2PStandIn;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityUiController;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityView;
import com.calverex.smart.camera.uiview.smartquality.SmartImageQualityViewAssist;
import com.calverex.smart.camera.uiview.view.VideoTrialBannerView;
import com.calverex.smart.camera.utils.SmartImageQualityPreviewStateTracker;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureCacheModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.AIFrameFeatureConfigModel;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityScene;
import com.calverex.smart.ipc.camera.ttt.cameramanager.SmartImageQualityTTTStore;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart image quality controls of a camera page: the trial banner's countdown, the button's
 * states and taps, and the feature the controller hands to the P2P and cloud players.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartQualityControlsTest {

    /**
     * Both ids are written to the store by the tests, except the doorbell, which is only passed to
     * CloudCameraStandIn.
     */
    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";
    private static final String DOORBELL = "6c1a9f00c0ffee06";

    private Activity activity;

    /**
     * Every test starts from reloaded cloud and device state, a signed-in user and a freshly
     * set-up activity.
     */
    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Writes one scene's cache for a device. Only the scope flag that matches the scene is set,
     * and only when on is true. For example, IN_MESSAGE with on set gives inMessage true and
     * inPreview false. The trial seconds are stored before the cache itself.
     */
    private static void featureFor(String devId, SmartImageQualityScene scene, boolean on, int trialSec) {
        SmartImageQualityTTTStore store = new SmartImageQualityTTTStore(devId, scene);
        AIFrameFeatureConfigModel.Scope scope = new AIFrameFeatureConfigModel.Scope();
        scope.setInMessage(on && scene == SmartImageQualityScene.IN_MESSAGE);
        scope.setInPreview(on && scene == SmartImageQualityScene.IN_PREVIEW);
        AIFrameFeatureConfigModel config = new AIFrameFeatureConfigModel();
        config.setScope(scope);
        AIFrameFeatureCacheModel cache = new AIFrameFeatureCacheModel();
        cache.setEnabled(on);
        cache.setAiFrameFeature(config);
        store.setTrialRemainingSec(trialSec);
        store.setAIFrameFeatureCache(cache, false);
    }

    /** A page's lifecycle, resumed (the privacy-card test uses it too). */
    public static final class Owner implements LifecycleOwner {
        private final LifecycleRegistry registry = new LifecycleRegistry(this);

        /**
         * The owner is resumed from construction, so anything observing it sees an active page
         * right away.
         */
        public Owner() {
            registry.setCurrentState(Lifecycle.State.RESUMED);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    /**
     * Moves the main looper's clock forward by ms and runs every task that falls due in that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void theTrialBannerCountsDownWhileTheVideoPlaysAndHidesWhenTheTrialIsOver() {
        // Three seconds of trial are left, which the banner should show as "0:03".
        featureFor(HALL_CAMERA, SmartImageQualityScene.IN_MESSAGE, true, 3);
        VideoTrialBannerView banner = new VideoTrialBannerView(activity);
        activity.setContentView(banner);
        List<String> activated = new ArrayList<>();
        banner.setOnActivateClickListener(activated::add);

        // Binding alone keeps the banner hidden; it only becomes visible once the toolbar is
        // reported as shown.
        banner.bindTrialCache(HALL_CAMERA, SmartImageQualityScene.IN_MESSAGE);
        assertEquals(View.GONE, banner.getVisibility());
        banner.syncWithToolbar(true);
        assertEquals(View.VISIBLE, banner.getVisibility());
        TextView minutes = banner.findViewById(R.id.tv_video_trial_minutes);
        assertEquals("0:03", minutes.getText().toString());
        assertEquals("Smart picture trial:",
                ((TextView) banner.findViewById(R.id.tv_video_trial_status_prefix)).getText().toString());

        // The activate button hands the bound device id to the listener.
        banner.findViewById(R.id.btn_video_trial_activate).performClick();
        assertEquals(List.of(HALL_CAMERA), activated);

        // The countdown starts only once the message video is reported as playing. One second of
        // looper time then takes 3 down to 2.
        SmartImageQualityPreviewStateTracker.onPreviewStateChanged(HALL_CAMERA, "inMessage", true);
        idle(1_000);
        assertEquals("0:02", minutes.getText().toString());
        // About 2 seconds remain, so the loop allows up to 8 × 500 ms = 4 s and stops as soon as
        // the banner hides.
        for (int i = 0; i < 8 && banner.getVisibility() == View.VISIBLE; i++) {
            idle(500);
        }
        assertEquals(View.GONE, banner.getVisibility());
        // Reaching zero is persisted, so a new store for the same device and scene reads 0.
        assertEquals(0, new SmartImageQualityTTTStore(HALL_CAMERA, SmartImageQualityScene.IN_MESSAGE).getTrialRemainingSec());
        // Playback is reported as stopped and pending work is drained, so no countdown task
        // carries over into another test.
        SmartImageQualityPreviewStateTracker.onPreviewStateChanged(HALL_CAMERA, "inMessage", false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBannerOfNoDeviceOrOfAFeatureOffStaysHidden() {
        VideoTrialBannerView banner = new VideoTrialBannerView(activity);
        // With no device id, the banner stays hidden even when the toolbar is shown.
        banner.bindTrialCache(null, SmartImageQualityScene.IN_MESSAGE);
        banner.syncWithToolbar(true);
        assertEquals(View.GONE, banner.getVisibility());

        // The feature is off even though 200 trial seconds remain, and that alone keeps the banner
        // hidden.
        featureFor(HALL_CAMERA, SmartImageQualityScene.IN_MESSAGE, false, 200);
        banner.bindTrialCache(HALL_CAMERA, SmartImageQualityScene.IN_MESSAGE);
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void aTapInTheTrialTurnsTheFeatureOnAndTheStreamingPlayersGetIt() {
        // The preview feature starts off with 200 trial seconds left, so the button should read as
        // disabled while the trial is active.
        featureFor(HALL_CAMERA, SmartImageQualityScene.IN_PREVIEW, false, 200);
        Owner owner = new Owner();
        SmartImageQualityView button = new SmartImageQualityView(activity);
        SmartImageQualityUiController controller = new SmartImageQualityUiController();
        SmartImageQualityViewAssist assist = new SmartImageQualityViewAssist();
        assist.attach(button, controller, HALL_CAMERA, SmartImageQualityScene.IN_PREVIEW, owner, false);
        // Both players are bound after attach; they are the ones later checked for the frame
        // feature.
        assist.bindP2p(ThingIPCSdk.getCameraInstance().createCameraP2P(HALL_CAMERA));
        assist.bindCloudCamera(new CloudCameraStandIn(HALL_CAMERA));
        assertEquals(SmartImageQualityView.VisualState.DISABLED, button.getVisualState());
        assertEquals(SmartImageQualityViewAssist.TrialStatus.IN_TRIAL, assist.getSmartImageQualityState().trialStatus);

        // A tap during the trial switches the feature on, and the new value is persisted in the
        // store as well as shown on the button.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmartImageQualityView.VisualState.ENABLED, button.getVisualState());
        assertTrue(new SmartImageQualityTTTStore(HALL_CAMERA, SmartImageQualityScene.IN_PREVIEW).isFeatureEnabledForScene());

        // Once preview playback starts, the feature is pushed to both players. The cloud copy is
        // JSON that carries the device id.
        SmartImageQualityPreviewStateTracker.onPreviewStateChanged(HALL_CAMERA, "inPreview", true);
        shadowOf(Looper.getMainLooper()).idle();
        String sent = CloudCameraStandIn.aiFrameFeature(HALL_CAMERA);
        assertNotNull(sent);
        assertEquals(HALL_CAMERA, JSON.parseObject(sent).getString("devId"));
        assertNotNull(CameraP2PStandIn.aiFrameFeature(HALL_CAMERA));
        // With a cloud camera bound, image handling returns that camera's ERR_NOT_SUPPORTED.
        // Without one it returns -1, as the support test below shows.
        assertEquals(CloudCameraStandIn.ERR_NOT_SUPPORTED, controller.handleImageWithAIModel("/no/such.jpg", sent));

        // a second tap turns it off again
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SmartImageQualityView.VisualState.DISABLED, button.getVisualState());
        SmartImageQualityPreviewStateTracker.onPreviewStateChanged(HALL_CAMERA, "inPreview", false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aNewDeviceOffersTheTrialAndATapOpensTheBuyPage() {
        // This id has no stored feature, so the button offers the trial, and a tap goes to the
        // mini-program router instead of switching anything.
        SmartImageQualityView button = new SmartImageQualityView(activity);
        SmartImageQualityViewAssist assist = new SmartImageQualityViewAssist();
        List<String> opened = new ArrayList<>();
        assist.setMiniProgramRouter(() -> opened.add("buy"));
        assist.attach(button, new SmartImageQualityUiController(), "6c1a9f00c0ffee77",
                SmartImageQualityScene.IN_PREVIEW, new Owner(), false);
        assertEquals(SmartImageQualityView.VisualState.TRIAL_EN, button.getVisualState());
        button.performClick();
        assertEquals(List.of("buy"), opened);
    }

    @Test
    public void onALowEndPhoneTheButtonIsOffAndATapOnlyExplains() {
        // A low-RAM device shows the button disabled even though the stored feature is on. A tap
        // only shows the toast and leaves the stored flag unchanged.
        ActivityManager am = (ActivityManager) org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setIsLowRamDevice(true);
        featureFor(HALL_CAMERA, SmartImageQualityScene.IN_PREVIEW, true, 200);
        SmartImageQualityView button = new SmartImageQualityView(activity);
        SmartImageQualityViewAssist assist = new SmartImageQualityViewAssist();
        assist.attach(button, new SmartImageQualityUiController(), HALL_CAMERA, SmartImageQualityScene.IN_PREVIEW, new Owner(), false);
        assertEquals(SmartImageQualityView.VisualState.DISABLED, button.getVisualState());
        button.performClick();
        assertEquals("This phone cannot run smart picture quality", ShadowToast.getTextOfLatestToast());
        assertTrue(new SmartImageQualityTTTStore(HALL_CAMERA, SmartImageQualityScene.IN_PREVIEW).isFeatureEnabledForScene());
    }

    @Test
    public void theSupportQuestionGoesToTheCloudCameraOrIsNoWithoutOne() throws Exception {
        SmartImageQualityUiController controller = new SmartImageQualityUiController();
        List<Object> answers = new ArrayList<>();
        IThingResultCallback<Boolean> callback = new IThingResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                answers.add(result);
            }

            @Override
            public void onError(String code, String message) {
                answers.add(code);
            }
        };
        // Without a bound cloud camera, the answer is false and arrives before the call returns.
        controller.querySmartImageQualitySupport("cn", callback);
        assertEquals(List.of(false), answers);
        assertEquals(-1, controller.handleImageWithAIModel("/no/such.jpg", "{}"));

        controller.bindCloudCamera(new CloudCameraStandIn(DOORBELL));
        controller.querySmartImageQualitySupport("cn", callback);
        // With a cloud camera, the answer comes asynchronously. The loop polls up to 200 times at
        // 10 ms each, about 2 s, and idles the main looper on every pass.
        for (int i = 0; i < 200 && answers.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of(false, true), answers);
        // Asking about support must not push a frame feature to the doorbell's cloud camera.
        assertNull(CloudCameraStandIn.aiFrameFeature(DOORBELL));
    }
}
