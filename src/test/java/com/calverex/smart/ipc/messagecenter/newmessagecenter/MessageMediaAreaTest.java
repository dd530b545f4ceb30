/*
 * Drives MediaPlayerFragmentContainer inside a Robolectric FragmentActivity and checks which of
 * its three player containers is visible after showMedia. Three kinds of message are shown: cloud
 * video, picture and audio. The video and audio helpers build CameraMessageBean instances: one
 * cloud video file of a given length, or one "url@key" audio attachment. shown reports the visible
 * container, and audioProgress reads the audio fragment's progress controller. Time moves only
 * through idleFor on the main looper, so playback progress in seconds follows the simulated clock.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.bean.CameraMessageBean;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.MediaPlayerFragmentContainer;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.VideoPlayerFragment;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer.NewVideoPlayerController;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message media area switches its player by the message's media: cloud video, picture
 * ("url@key") or audio ("url@key", played through the cloud message player).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageMediaAreaTest {

    /**
     * The device id passed to the container and used as the prefix of each message id.
     */
    private static final String DOORBELL = "6c1a9f00c0ffee06";
    private static final String AUDIO = "https://media.cloud.example/a/1765879200_c3.aac";

    private MediaPlayerFragmentContainer container;
    private View root;

    @Before
    public void setUp() {
        // setup() takes the activity to the resumed state, so commitNow below can attach the
        // fragment and create its view.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Fresco is started only when no earlier test in the process has started it.
        if (!Fresco.hasBeenInitialized()) {
            Fresco.initialize(activity, ImagePipelineConfig.newBuilder(activity).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
        }
        container = MediaPlayerFragmentContainer.newInstance(103, DOORBELL);
        // commitNow adds the fragment synchronously, so getView on the next line is already
        // non-null.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, container).commitNow();
        root = container.getView();
    }

    /**
     * Builds one cloud video file whose endTime is startTime plus seconds, so video(key, 8)
     * describes an 8 s clip at the given key.
     */
    private static CameraMessageBean video(String key, long seconds) {
        CameraMessageBean bean = new CameraMessageBean();
        bean.setId(DOORBELL + "_1765872000");
        bean.setCloudVideoFiles("{\"fileInfo\":[{\"fileUrl\":\"https://media.cloud.example/v/1765872000_a1.mp4\",\"key\":\"" + key
                + "\",\"startTime\":1765872000,\"endTime\":" + (1765872000 + seconds) + "}]}");
        // The bean is marked as having cloud video as well as carrying the file JSON.
        bean.setHasCloudVideo(true);
        return bean;
    }

    private static CameraMessageBean audio(String key) {
        CameraMessageBean bean = new CameraMessageBean();
        bean.setId(DOORBELL + "_1765879200");
        // The single attachment keeps the "url@key" form, with the key after the '@'.
        bean.setAttachAudios(new String[]{AUDIO + "@" + key});
        return bean;
    }

    /**
     * Checks the containers in the order video, image, audio and returns the first one that is
     * VISIBLE, or 0 when none is.
     */
    private int shown() {
        int[] ids = {R.id.video_player_container, R.id.image_player_container, R.id.audio_player_container};
        for (int id : ids) {
            if (root.findViewById(id).getVisibility() == View.VISIBLE) {
                return id;
            }
        }
        return 0;
    }

    private NewVideoPlayerController audioProgress() {
        // The fragment is found by its tag, so this works only after an audio message has been
        // shown.
        Fragment audio = container.getChildFragmentManager().findFragmentByTag("audio_player_fragment");
        return audio.getView().findViewById(R.id.audio_player_controller);
    }

    @Test
    public void thePlayerFollowsTheMessagesMedia() {
        container.showMedia(video("c5e8a1d47b20f963", 8));
        // Two simulated seconds let the video fragment start playback before its state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.id.video_player_container, shown());
        VideoPlayerFragment videoFragment = (VideoPlayerFragment) container.getChildFragmentManager().findFragmentByTag("video_player_fragment");
        assertTrue(videoFragment.isVideoPlaying());

        CameraMessageBean picture = new CameraMessageBean();
        // The test asserts only the switch to the image container; it does not wait for the
        // picture at this address to load.
        picture.setAttachPics("http://127.0.0.1:9/p/1765879200_c3.jpg@c5e8a1d47b20f963");
        container.showMedia(picture);
        assertEquals(R.id.image_player_container, shown());

        // the audio plays through the cloud message player: 3 s of its 8 s, then stopped
        container.showMedia(audio("c3c3c3c3c3c3c3c3"));
        assertEquals(R.id.audio_player_container, shown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(8, audioProgress().getProgressMax());
        assertEquals(3, audioProgress().getCurrentProgress());
        // After the stop, three more simulated seconds must leave the progress where it was, which
        // shows the audio player no longer advances.
        container.stopCurrentMedia();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, audioProgress().getCurrentProgress());
    }

    @Test
    public void aPictureStopsThePlayingVideo() {
        container.showMedia(video("c5e8a1d47b20f963", 8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        VideoPlayerFragment videoFragment = (VideoPlayerFragment) container.getChildFragmentManager().findFragmentByTag("video_player_fragment");
        assertTrue(videoFragment.isVideoPlaying());

        CameraMessageBean picture = new CameraMessageBean();
        picture.setAttachPics("http://127.0.0.1:9/p/1765879200_c3.jpg@c5e8a1d47b20f963");
        container.showMedia(picture);
        // One simulated second lets the switch take effect before the hidden video's playing state
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(R.id.image_player_container, shown());
        // the hidden video does not play on
        assertFalse(videoFragment.isVideoPlaying());
    }

    @Test
    public void mediaThatTheKeyDoesNotOpenDoesNotPlay() {
        // Under this key the audio never starts, so three seconds later the progress is still 0.
        container.showMedia(audio("0000000000000000"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, audioProgress().getCurrentProgress());

        // The key "short" has 5 characters, not an AES key length. The video must not play, and
        // the fragment shows its tv_error view.
        container.showMedia(video("short", 8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        VideoPlayerFragment videoFragment = (VideoPlayerFragment) container.getChildFragmentManager().findFragmentByTag("video_player_fragment");
        assertFalse(videoFragment.isVideoPlaying());
        assertEquals(View.VISIBLE, videoFragment.getView().findViewById(R.id.tv_error).getVisibility());
    }
}
