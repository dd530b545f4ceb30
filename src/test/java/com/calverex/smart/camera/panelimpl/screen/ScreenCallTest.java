/*
 * Runs calls between the phone and devices through NewScreenCameraViewModel. CallModelStandIn
 * makes an incoming or dialled ThingCall, open() attaches it and runs initData, and moving the
 * shared Screen lifecycle to RESUMED is followed by the camera connecting. The camera's requests
 * run on real io threads, so waits go through await(). await() idles the main looper in 10 ms
 * steps with short real sleeps until a condition holds or 10 s of wall time pass. The camera is
 * read back as a CameraP2PStandIn to check preview, talk, clarity, mute and voice, and tearDown
 * destroys the lifecycle if a test left it at CREATED or later.
 */
package com.calverex.smart.camera.panelimpl.screen;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.base.event.NetWorkStatusEventModel;
import com.calverex.smart.call.module.api.CallModelStandIn;
import com.calverex.smart.call.module.api.bean.ThingCall;
import com.calverex.smart.camera.middleware.p2p.CameraP2PStandIn;
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState;
import com.calverex.smart.camera.panelimpl.screen.bean.VideoPlayerStatus;
import com.calverex.smart.camera.panelimpl.screen.bean.VideoTalkStatus;
import com.calverex.smart.camera.utils.ActivityUtils;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * A screen device's call through NewScreenCameraViewModel (nothing in the tree makes these view
 * models; the test stands in for the call screen): the device rings, the phone answers with video,
 * the device gets the phone camera's video, and the call is hung up. Then the calls that go wrong.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCallTest {

    private static final String SCREEN_DEVICE = "6c1a9f00c0ffee06";
    private static final String SILENT_CAMERA = "6c1a9f00c0ffee05";
    private static final String LIGHT = "6c1a9f00c0ffee01";

    private Application app;
    /**
     * A new Screen is made for each test; tearDown reads its state to decide whether to destroy
     * it.
     */
    private Screen screen;

    /** The call screen's lifecycle. */
    private static final class Screen implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        app = RuntimeEnvironment.getApplication();
        // Camera and microphone are both granted before any view model exists, since answering
        // turns on the phone camera as well as talk.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // camera screens an earlier test left open would count as this device's preview
        ActivityUtils.finishCamera();
        screen = new Screen();
    }

    @After
    public void tearDown() {
        // isAtLeast(CREATED) is false both for a registry never moved past INITIALIZED and for one
        // already DESTROYED, so both are left as they are.
        if (screen.registry.getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            screen.registry.setCurrentState(Lifecycle.State.DESTROYED);
        }
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the camera's io thread and the main thread's clock run until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // The deadline uses wall-clock time, because idleFor moves only the looper's simulated
        // clock and could not end the loop.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // the camera's requests run on the app's io threads: real time for them to run
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Attaches the call before initData, then idles so the first call state is posted before the
     * caller reads it.
     */
    private NewScreenCameraViewModel open(String devId, ThingCall call) {
        NewScreenCameraViewModel vm = new NewScreenCameraViewModel(devId, screen.registry);
        vm.setCall(call);
        vm.initData();
        idle();
        return vm;
    }

    private static CameraP2PStandIn camera(ScreenCameraViewModel vm) {
        // Fetched again on each call. Tests that check the camera after the lifecycle is destroyed
        // keep a reference taken beforehand.
        return (CameraP2PStandIn) vm.getMCameraRepos().obtainCameraP2P();
    }

    @Test
    public void theDeviceRingsThePhoneAnswersWithVideoAndHangsUp() {
        ThingCall call = CallModelStandIn.get().incoming(SCREEN_DEVICE);
        assertNotNull(call);
        NewScreenCameraViewModel vm = open(SCREEN_DEVICE, call);
        assertEquals(ThingCallUIState.RINGING, vm.getCallUiState().getValue());
        assertEquals("Front door bell", vm.getDeviceName());
        // the doorbell's config: default clarity 2, two streams of clarity 2 and 4
        assertEquals(Integer.valueOf(2), vm.getVideoClarity().getValue());
        assertEquals(java.util.Arrays.asList(2, 4), vm.getSupportedClarities());

        // The move to RESUMED comes after initData. The preview status is then awaited rather than
        // idled for, because the camera answers from another thread.
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        await(() -> vm.getConnectStatus().getValue() == VideoPlayerStatus.PREVIEW_START);
        assertTrue(camera(vm).isPreviewing());
        assertEquals(2, camera(vm).getClarity());

        // Accept with the flag true; the wait needs both the ANSWERED state and a connected video
        // talk before the talk status is read.
        vm.accept(app, true);
        await(() -> vm.getCallUiState().getValue() == ThingCallUIState.ANSWERED
                && vm.isVideoTalkConnected());
        VideoTalkStatus talk = vm.getMobileCameraStatus().getValue();
        assertTrue(talk.getConnect());
        assertTrue(talk.getResult());
        assertTrue(vm.isCameraOpen());
        assertTrue(camera(vm).isVideoTalking());
        // unmuted on answer; the phone camera's first frame (240x320 without the device's sizes)
        assertEquals(0, camera(vm).getMute());
        assertEquals(240, (int) vm.getLocalVideoSize().getValue().getFirst());
        assertEquals(320, (int) vm.getLocalVideoSize().getValue().getSecond());

        // changeCamera toggles the phone camera: the first call closes it and stops the video
        // talk, and the second reopens both.
        vm.changeCamera(app);
        await(() -> !vm.isCameraOpen());
        assertFalse(camera(vm).isVideoTalking());
        vm.changeCamera(app);
        await(() -> vm.isCameraOpen() && camera(vm).isVideoTalking());

        // The voice type is sent to the camera and also kept as the last chosen mode.
        vm.changeVoice(new com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean(3));
        assertEquals(3, camera(vm).getVoiceChangeType());
        assertEquals(3, vm.selectLastChangeVoiceMode());

        vm.hangUp();
        idle();
        assertEquals(ThingCallUIState.STOP, vm.getCallUiState().getValue());
        // After hang-up the call model holds no current call.
        assertEquals(null, CallModelStandIn.get().current());

        // The reference is taken before DESTROYED, so the same object can be checked afterwards
        // for no connection and no video talk.
        CameraP2PStandIn camera = camera(vm);
        screen.registry.setCurrentState(Lifecycle.State.DESTROYED);
        idle();
        assertFalse(camera.isConnected());
        assertFalse(camera.isVideoTalking());
    }

    @Test
    public void aPhoneCallToTheDeviceIsAnsweredByIt() {
        // the call screen is up and connected to the device (kept connected) before it dials
        NewScreenCameraViewModel vm = new NewScreenCameraViewModel(SCREEN_DEVICE, screen.registry);
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        await(vm::isConnect);
        HashMap<String, Object> extra = new HashMap<>();
        // The extras map carries keepConnect as true into the dialled call.
        extra.put("keepConnect", true);
        ThingCall call = CallModelStandIn.get().dial(SCREEN_DEVICE, extra);
        vm.setCall(call);
        vm.initData();
        idle();
        // A call the phone dialled starts in INITIATING_VIDEO rather than RINGING.
        assertEquals(ThingCallUIState.INITIATING_VIDEO, vm.getCallUiState().getValue());
        vm.openCamera(app);
        // the device answers after 1.5 s: the phone's video goes to it
        await(() -> vm.getCallUiState().getValue() == ThingCallUIState.ANSWERED && vm.isVideoTalkConnected());
        assertTrue(camera(vm).isVideoTalking());
        vm.hangUp();
        idle();
        assertEquals(ThingCallUIState.STOP, vm.getCallUiState().getValue());
    }

    @Test
    public void nobodyAnswersInTimeAndTheCallTimesOut() {
        // Uptime is taken when the call is made. idleFor(rang + 29000 - now) then brings the clock
        // to 29 s after the ring, however long the connection wait took.
        long rang = SystemClock.uptimeMillis();
        ThingCall call = CallModelStandIn.get().incoming(SCREEN_DEVICE);
        NewScreenCameraViewModel vm = open(SCREEN_DEVICE, call);
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        await(() -> vm.getConnectStatus().getValue() == VideoPlayerStatus.PREVIEW_START);
        CameraP2PStandIn camera = camera(vm);
        // the doorbell's DP call_miss_timeout: 30 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(rang + 29_000 - SystemClock.uptimeMillis()));
        assertEquals(ThingCallUIState.RINGING, vm.getCallUiState().getValue());
        // The extra 1.5 s carries the clock to 30.5 s after the ring, past the 30 s timeout, so
        // the state turns to TIMEOUT and the camera disconnects.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500));
        assertEquals(ThingCallUIState.TIMEOUT, vm.getCallUiState().getValue());
        assertFalse(camera.isConnected());
        assertEquals(null, CallModelStandIn.get().current());
    }

    @Test
    public void anotherDeviceCallingDuringTheCallIsDroppedAndShown() {
        ThingCall call = CallModelStandIn.get().incoming(SCREEN_DEVICE);
        NewScreenCameraViewModel vm = open(SCREEN_DEVICE, call);
        // A second incoming call from another device gets no screen of its own. Its device name
        // shows as the busy status, and the first call stays current.
        ThingCall second = CallModelStandIn.get().incoming(LIGHT);
        idle();
        assertEquals("Ceiling light", vm.getCallBusyStatus().getValue());
        assertEquals(call, CallModelStandIn.get().current());
        vm.hangUp();
        idle();
    }

    @Test
    public void theNetworkGoesDuringTheCall() {
        ThingCall call = CallModelStandIn.get().incoming(SCREEN_DEVICE);
        NewScreenCameraViewModel vm = open(SCREEN_DEVICE, call);
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        // A network-down event on the SDK's event bus turns the network poor and sets the call
        // state to NETWORK_ERROR.
        ThingSmartSdk.getEventBus().post(new NetWorkStatusEventModel(false));
        idle();
        assertEquals(Boolean.TRUE, vm.getNetworkPoor().getValue());
        assertEquals(ThingCallUIState.NETWORK_ERROR, vm.getCallUiState().getValue());
        vm.hangUp();
        idle();
    }

    @Test
    public void aCameraThatDoesNotAnswerGivesAConnectError() {
        ThingCall call = CallModelStandIn.get().incoming(SILENT_CAMERA);
        NewScreenCameraViewModel vm = open(SILENT_CAMERA, call);
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        // For this device the connection wait ends on CONNECT_ERROR instead of a preview.
        await(() -> vm.getConnectStatus().getValue() == VideoPlayerStatus.CONNECT_ERROR);
        vm.hangUp();
        idle();
    }

    @Test
    public void anEmptySegmentationModelIsRefused() {
        ThingCall call = CallModelStandIn.get().incoming(SCREEN_DEVICE);
        NewScreenCameraViewModel vm = open(SCREEN_DEVICE, call);
        // An empty buffer leaves the segmenter not ready. A 64-byte buffer is accepted, and
        // enabling person segmentation afterwards reads back TRUE.
        vm.initPrivacySegmenter(ByteBuffer.allocate(0));
        idle();
        assertEquals(Boolean.FALSE, vm.getPrivacySegmentReady().getValue());
        vm.initPrivacySegmenter(ByteBuffer.allocate(64));
        vm.setPersonSegmentEnabled(true);
        idle();
        assertEquals(Boolean.TRUE, vm.getPrivacySegmentReady().getValue());
        assertEquals(Boolean.TRUE, vm.getPrivacySegmentEnable().getValue());
        vm.hangUp();
        idle();
    }

    @Test
    public void aSessionStatusChangeWhileConnectedRestartsThePreviewEachTime() {
        ThingCall call = CallModelStandIn.get().incoming(SCREEN_DEVICE);
        NewScreenCameraViewModel vm = open(SCREEN_DEVICE, call);
        screen.registry.setCurrentState(Lifecycle.State.RESUMED);
        await(() -> vm.getConnectStatus().getValue() == VideoPlayerStatus.PREVIEW_START);
        // The same wait follows each status change. After two changes the preview status is
        // PREVIEW_START and the camera is still connected.
        vm.onSessionStatusChanged(0, -1);
        await(() -> vm.getConnectStatus().getValue() == VideoPlayerStatus.PREVIEW_START);
        vm.onSessionStatusChanged(0, -1);
        await(() -> vm.getConnectStatus().getValue() == VideoPlayerStatus.PREVIEW_START);
        assertTrue(camera(vm).isConnected());
        vm.hangUp();
        idle();
    }
}
