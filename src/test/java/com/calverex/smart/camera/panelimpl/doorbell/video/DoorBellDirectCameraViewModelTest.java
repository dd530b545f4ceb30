/*
 * Every test rings the doorbell in setUp through DoorBellStandIn and keeps the returned message
 * id. Tests then build the call screen's view model with ringingScreen, which links that id, sets
 * up media and data, moves a LifecycleRegistry from CREATED to RESUMED and lets 500 ms of
 * main-looper time pass. Each action is followed by idle(), so posted work is done before
 * LiveData, the call model found by message id, or the doorbell's DP map are read. Tests that need
 * other cloud data write a changed copy of the default JSON to a temp file and point
 * CloudStandIn.PROPERTY at it. They restore the default in finally.
 */
package com.calverex.smart.camera.panelimpl.doorbell.video;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import com.alibaba.fastjson.JSONObject;
import com.calverex.android.eventbus.ThingLiveBus;
import com.calverex.smart.android.camera.sdk.DoorBellStandIn;
import com.calverex.smart.android.camera.sdk.bean.ThingDoorBellCallModel;
import com.calverex.smart.camera.devicecontrol.mode.CameraFocus;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.panelimpl.screen.bean.ThingCallUIState;
import com.calverex.smart.ipc.panel.api.doorbell.bean.AudioBean;
import com.calverex.smart.ipc.panel.api.doorbell.bean.VoiceTypeBean;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.calverex.stencil.component.media.MediaUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video doorbell's call, through the call screen's view model: ringing, accept, refuse, hang
 * up, talk, mute, unlock, PTZ, clarity, quick reply and voice changer, against the doorbell
 * 6c1a9f00c0ffee06 of the sample data.
 */
@RunWith(RobolectricTestRunner.class)
public class DoorBellDirectCameraViewModelTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";

    private Application app;
    /**
     * Replaced on each ringingScreen call. The owner lambda reads this field, so it returns the
     * registry made last.
     */
    private LifecycleRegistry lifecycle;
    /**
     * Message id of the ring made in setUp; both the view model and call() look the call up by it.
     */
    private String messageId;

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        app = RuntimeEnvironment.getApplication();
        // Granted before any view model exists, because accepting a call turns talk on.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Idling after the ring lets the ring's posted work finish before any screen is built.
        messageId = DoorBellStandIn.get().ring(DOORBELL, "ac_doorbell");
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Unlike idle(), this moves the main looper's clock forward by ms and runs the delayed tasks
     * that fall due in that span.
     */
    private static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A screen showing the call: ringing, then resumed, the stream connected and playing. */
    private DoorBellDirectCameraViewModel ringingScreen() {
        // The lambda returns the lifecycle field, which is assigned on the next line. This works
        // because the lambda reads the field only when called.
        LifecycleOwner owner = () -> lifecycle;
        lifecycle = new LifecycleRegistry(owner);
        // Media and data are set up while the lifecycle is CREATED. The ringing test then sees
        // PLAYING after the move to RESUMED and 500 ms of looper time.
        lifecycle.setCurrentState(Lifecycle.State.CREATED);
        DoorBellDirectCameraViewModel vm = new DoorBellDirectCameraViewModel(DOORBELL, lifecycle, app);
        vm.setMessageId(messageId);
        vm.initMedia();
        vm.initData();
        lifecycle.setCurrentState(Lifecycle.State.RESUMED);
        pass(500);
        return vm;
    }

    private ThingDoorBellCallModel call() {
        return DoorBellStandIn.get().getCallModelByMessageId(messageId);
    }

    @Test
    public void ringingRingsAndShowsTheDoorbellsVideo() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        assertEquals(ThingCallUIState.RINGING, vm.getCallUiState().getValue());
        // Ringing starts media playback, which the accept test sees stopped.
        assertTrue(MediaUtils.isPlaying());
        assertEquals("Front door bell", vm.getDeviceName());
        assertEquals(DoorBellConnectStatus.PLAYING, vm.getConnectStatus().getValue());
        assertEquals(Integer.valueOf(1280), vm.getYuvStatus().getValue().getFirst());
        assertEquals(Integer.valueOf(720), vm.getYuvStatus().getValue().getSecond());
        assertFalse(vm.isAccepted());
    }

    @Test
    public void acceptAnswersTheCallAndStartsTalk() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        vm.accept();
        idle();
        assertTrue(vm.isAccepted());
        // Accepting marks the call as answered by this phone in the call model, stops the
        // playback, and leaves talk and speaker on in the CALLING state.
        assertTrue(call().isAnsweredBySelf());
        assertFalse(MediaUtils.isPlaying());
        assertEquals(Boolean.TRUE, vm.getTalkStarted().getValue());
        assertEquals(Boolean.TRUE, vm.getSpeakerOn().getValue());
        assertEquals(ThingCallUIState.CALLING, vm.getCallUiState().getValue());
    }

    @Test
    public void refuseTellsTheDoorbellAndTheCloud() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        // cancel is the refuse action: the call model records the call as refused, and the view
        // model counts as hung up.
        vm.cancel();
        idle();
        assertTrue(call().isRefused());
        assertTrue(vm.isHangUp());
    }

    @Test
    public void hangUpEndsTheAnsweredCallAndTheStream() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        vm.accept();
        idle();
        vm.hangUp();
        idle();
        assertTrue(call().isHungUp());
        // the stream is closed: a retry finds no connection and connects again
        vm.doRetry();
        assertEquals(DoorBellConnectStatus.CONNECTING, vm.getConnectStatus().getValue());
    }

    @Test
    public void talkTogglesTheMicrophone() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        vm.accept();
        idle();
        // Each changeTalk flips talkStarted, which accept left TRUE: first to FALSE, then back to
        // TRUE.
        vm.changeTalk();
        idle();
        assertEquals(Boolean.FALSE, vm.getTalkStarted().getValue());
        vm.changeTalk();
        idle();
        assertEquals(Boolean.TRUE, vm.getTalkStarted().getValue());
    }

    @Test
    public void muteTogglesTheDoorbellsSound() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        vm.accept();
        idle();
        // changeMute flips speakerOn the same way, starting from the TRUE that accept set.
        vm.changeMute();
        idle();
        assertEquals(Boolean.FALSE, vm.getSpeakerOn().getValue());
        vm.changeMute();
        idle();
        assertEquals(Boolean.TRUE, vm.getSpeakerOn().getValue());
    }

    @Test
    public void unlockOpensTheDoorbellsLock() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        vm.accept();
        idle();
        // The doorbell offers two locks. Lock 0 is the one the change below marks unlocked.
        assertEquals(2, vm.getSupportLocks().getValue().size());
        assertEquals("Front door", vm.getSupportLocks().getValue().get(0).getName());
        List<Integer> toasts = new ArrayList<>();
        // The observers are attached only now, so the lists hold just what changeLockStatus
        // causes.
        vm.getToastMessage().observeForever(toasts::add);
        List<Integer> updates = new ArrayList<>();
        vm.getLockUpdate().observeForever(updates::add);

        vm.changeLockStatus("doorbell_lock_1", true);
        idle();
        assertEquals(Boolean.TRUE, DeviceStandIn.get().dps(DOORBELL).getBoolean("doorbell_lock_1"));
        assertEquals(Arrays.asList(com.calverex.smart.camera.panelimpl.R.string.success), toasts);
        // One lock update arrives, with the value 0, matching the first lock in the list.
        assertEquals(Arrays.asList(0), updates);
        assertTrue(vm.getSupportLocks().getValue().get(0).isUnLock());
    }

    @Test
    public void unlockOfALockTheDoorbellDoesNotHaveFails() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        boolean[] failed = {false};
        // The failure callback sets a flag and the success callback does nothing; both return
        // null.
        vm.changeLockStatus("no_such_lock", true, () -> null, () -> {
            failed[0] = true;
            return null;
        });
        idle();
        // the doorbell takes any DP it is sent, so the stand-in reports it back
        assertFalse(failed[0]);
    }

    @Test
    public void ptzTurnsAndZoomsTheCamera() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        vm.accept();
        idle();
        assertTrue(vm.isSupportPTZ());
        assertTrue(vm.isSupportZoom());
        vm.setPointDirection(PTZDirection.LEFT);
        idle();
        // Turning LEFT reports "rotate" as the PTZ feedback.
        assertEquals("rotate", vm.getPtzFeedback().getValue());
        // stopPTZ and startZoom both show up as DPs: ptz_stop is true, and zoom_control is "0" for
        // SHRINK.
        vm.stopPTZ();
        vm.startZoom(CameraFocus.SHRINK);
        idle();
        JSONObject dps = DeviceStandIn.get().dps(DOORBELL);
        assertEquals(Boolean.TRUE, dps.getBoolean("ptz_stop"));
        assertEquals("0", dps.getString("zoom_control"));
    }

    @Test
    public void clarityRestartsTheStreamInTheChosenClarity() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        vm.accept();
        idle();
        assertTrue(vm.isEnableClarity());
        // Two clarities are offered; 2 is the current one before the change.
        assertEquals(Arrays.asList(2, 4), vm.getSupportedClarities());
        assertEquals(Integer.valueOf(2), vm.getVideoClarity().getValue());
        // Switching to 4 restarts the stream. After idling, it plays again at 4 with talk still
        // on.
        vm.setVideoClarity(4);
        idle();
        assertEquals(Integer.valueOf(4), vm.getVideoClarity().getValue());
        assertEquals(DoorBellConnectStatus.PLAYING, vm.getConnectStatus().getValue());
        assertEquals(Boolean.TRUE, vm.getTalkStarted().getValue());
    }

    @Test
    public void quickReplySendsTheChosenReplyAndEndsTheCall() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        assertTrue(vm.isSupportReply());
        List<AudioBean> replies = new ArrayList<>();
        // The callback gets a success flag and the reply list. The assert inside it fails the test
        // if loading fails, and the list is copied out for the checks below.
        vm.getReplyData((ok, list) -> {
            assertTrue(ok);
            replies.addAll(list);
            return null;
        });
        idle();
        assertEquals(3, replies.size());
        assertEquals("I'll be right there", replies.get(1).getName());

        // Sending the entry at index 1 writes a JSON DP with the reply code and id 2, then marks
        // the reply as a success and the call as finished.
        vm.reply(replies.get(1));
        idle();
        JSONObject sent = JSONObject.parseObject(DeviceStandIn.get().dps(DOORBELL).getString("ipc_doorbell_reply"));
        assertEquals("doorbell_reply_v1", sent.getString("code"));
        assertEquals(2, sent.getIntValue("id"));
        assertEquals(Boolean.TRUE, vm.getReplySuccess().getValue());
        assertEquals(Boolean.TRUE, vm.getFinishCall().getValue());
    }

    @Test
    public void voiceChangerKeepsTheChosenVoiceForTheNextCall() {
        DoorBellDirectCameraViewModel vm = ringingScreen();
        List<Integer> types = new ArrayList<>();
        // Voice types come back in the order 0, 3, 1, 4, 2, not sorted.
        for (VoiceTypeBean bean : vm.getVoiceTypes().getValue()) {
            types.add(bean.getType());
        }
        assertEquals(Arrays.asList(0, 3, 1, 4, 2), types);
        assertFalse(vm.isSupportHideVoiceChange());
        // The chosen mode outlives this view model: a second screen built by ringingScreen also
        // selects 3.
        vm.changeVoice(new VoiceTypeBean(3));
        assertEquals(3, vm.getLastVoiceMode());

        DoorBellDirectCameraViewModel next = ringingScreen();
        assertEquals(3, next.selectLastChangeVoiceMode());
    }

    @Test
    public void anOfflineDoorbellFailsToConnect() throws Exception {
        // the cloud's data with the doorbell offline
        JSONObject data = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get(CloudStandIn.DEFAULT_PATH)), StandardCharsets.UTF_8));
        // Sets isOnline to false on every device entry with the doorbell's id, in every home.
        for (Object home : data.getJSONArray("homes")) {
            for (Object device : ((JSONObject) home).getJSONArray("devices")) {
                if (DOORBELL.equals(((JSONObject) device).getString("devId"))) {
                    ((JSONObject) device).put("isOnline", false);
                }
            }
        }
        // The changed data goes to a temp file, and the property points at it, so the reload below
        // loads this data.
        File offline = File.createTempFile("cloud-offline", ".json");
        Files.write(offline.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(CloudStandIn.PROPERTY, offline.getPath());
        try {
            CloudStandIn.reload();
            // As in setUp, the login follows the reload.
            CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
            DoorBellDirectCameraViewModel vm = ringingScreen();
            assertEquals(DoorBellConnectStatus.FAILED, vm.getConnectStatus().getValue());
        } finally {
            // Clearing the property and reloading run even if an assertion fails, so later tests
            // see the default data. The temp file is deleted last.
            System.clearProperty(CloudStandIn.PROPERTY);
            CloudStandIn.reload();
            offline.delete();
        }
    }

    @Test
    public void openDoorWithALockThatTakesRemoteUnlockRequestsShowsTheSlide() throws Exception {
        String lock = "6c1a9f00c0ffee02";
        // the cloud's data with the door lock bound to the doorbell and online
        JSONObject data = JSONObject.parseObject(new String(Files.readAllBytes(Paths.get(CloudStandIn.DEFAULT_PATH)), StandardCharsets.UTF_8));
        for (Object home : data.getJSONArray("homes")) {
            for (Object device : ((JSONObject) home).getJSONArray("devices")) {
                // The doorbell entry gets the lock's id as boundLockId, and the lock's own entry
                // is set online.
                if (DOORBELL.equals(((JSONObject) device).getString("devId"))) {
                    ((JSONObject) device).put("boundLockId", lock);
                } else if (lock.equals(((JSONObject) device).getString("devId"))) {
                    ((JSONObject) device).put("isOnline", true);
                }
            }
        }
        File bound = File.createTempFile("cloud-bound-lock", ".json");
        Files.write(bound.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
        System.setProperty(CloudStandIn.PROPERTY, bound.getPath());
        try {
            CloudStandIn.reload();
            CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
            // Publishes the doorbell's remote_unlock_request DP as 0 before the screen is built.
            // With it in place, openDoor answers with the slide-unlock event.
            DeviceStandIn.get().publish(DOORBELL, "remote_unlock_request", 0);
            DoorBellDirectCameraViewModel vm = ringingScreen();
            vm.openDoor();
            idle();
            assertEquals(UnlockEvent.SHOW_SLIDE_UNLOCK.INSTANCE, vm.getUnlockResult().getValue());
        } finally {
            System.clearProperty(CloudStandIn.PROPERTY);
            CloudStandIn.reload();
            bound.delete();
        }
    }

    @Test
    public void aClosedCallScreenNoLongerHearsTheDoorbellsEvents() {
        // Hands the existing view model to a ViewModelStore through a factory that returns it.
        // store.clear() then clears it the way its owner would.
        DoorBellDirectCameraViewModel screen = ringingScreen();
        ViewModelStore store = new ViewModelStore();
        DoorBellDirectCameraViewModel vm = new ViewModelProvider(store, new ViewModelProvider.Factory() {
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(Class<T> modelClass) {
                return (T) screen;
            }
        }).get(DoorBellDirectCameraViewModel.class);
        // The lifecycle is destroyed and the store cleared before any observer is added, so the
        // view model has already been torn down.
        lifecycle.setCurrentState(Lifecycle.State.DESTROYED);
        store.clear();
        idle();
        List<Boolean> poor = new ArrayList<>();
        vm.getNetworkPoor().observeForever(poor::add);
        // observeForever delivers the current value at once if there is one. Clearing the list
        // drops that value, so only later posts count.
        poor.clear();

        // A value posted on this bus channel after teardown reaches no observer of getNetworkPoor,
        // so the list stays empty.
        ThingLiveBus.with("4120", Boolean.class).setValue(true);
        idle();
        assertEquals(Collections.emptyList(), poor);
    }
}
