/*
 * Launches AiProtectMessageActivity with a group id, a time zone and a title in the intent, and
 * waits until the list adapter reaches an expected count or the empty text shows. It then moves
 * the selection with onNextClicked and onPreviousClicked and toggles full screen through the
 * player's own control. The video player is found in two steps: the container fragment by tag in
 * the activity's fragment manager, then the video fragment by tag in the container's child
 * manager. Each test starts with the cloud and device data reloaded, the user logged in and home
 * 41002 current.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.activity.AiProtectMessageActivity;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.adapter.NewMessageCenterMessageAdapter;
import com.calverex.smart.ipc.messagecenter.newmessagecenter.fragment.VideoPlayerFragment;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI Protect screen: the group's events from the cloud, the first with media playing in the
 * player area, previous/next through the list, and full screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AiProtectMessageActivityTest {

    @Before
    public void setUp() {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        AbsBizBundleFamilyService family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        family.shiftCurrentFamily(41002L, "Cottage");
    }

    private AiProtectMessageActivity open(String groupId, int expected) throws InterruptedException {
        Intent intent = new Intent().putExtra("groupId", groupId).putExtra("timeZone", "Europe/Berlin").putExtra("title", "Parcel");
        // setup() runs the activity through resume, which starts the list request.
        ActivityController<AiProtectMessageActivity> controller = Robolectric.buildActivity(AiProtectMessageActivity.class, intent).setup();
        AiProtectMessageActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.camera_more_motion_rv);
        View empty = activity.findViewById(R.id.empty_tv);
        // the list is asked on an IO thread and answered on the main thread
        for (int i = 0; i < 300 && list.getAdapter().getItemCount() < expected && empty.getVisibility() != View.VISIBLE; i++) {
            // Up to 300 rounds of 10 ms; the loop ends once the adapter holds the expected number
            // of items or the empty text is visible.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static VideoPlayerFragment videoFragment(AiProtectMessageActivity activity) {
        // The player sits in a child fragment of this container, so it is looked up again each
        // time it is needed instead of being kept.
        Fragment container = activity.getSupportFragmentManager().findFragmentByTag("media_player_container");
        // findFragmentByTag gives null when the container holds no video fragment at that moment.
        return (VideoPlayerFragment) container.getChildFragmentManager().findFragmentByTag("video_player_fragment");
    }

    @Test
    public void theGroupsEventsPlayWithPreviousNextAndFullScreen() throws Exception {
        AiProtectMessageActivity activity = open("grp-parcel", 3);
        RecyclerView list = activity.findViewById(R.id.camera_more_motion_rv);
        NewMessageCenterMessageAdapter adapter = (NewMessageCenterMessageAdapter) list.getAdapter();

        assertEquals("Parcel", ((TextView) activity.findViewById(R.id.tb_title_view)).getText().toString());
        assertEquals(3, adapter.getItemCount());
        // the newest event (hall camera, 60 s cloud clip) is selected and plays
        assertEquals(0, adapter.getSelectedPosition());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.touch_interceptor_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.video_player_container).getVisibility());
        // Playback starts on the looper's clock, so 3 s of simulated time is enough for it to be
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(videoFragment(activity).isVideoPlaying());

        // Next moves the selection to position 1, the doorbell event, which also plays.
        activity.onNextClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getSelectedPosition());
        assertTrue(videoFragment(activity).isVideoPlaying());

        activity.onPreviousClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adapter.getSelectedPosition());

        // full screen: the player's full-screen control hides the title and the list, back shows them
        videoFragment(activity).getView().findViewById(R.id.video_fullscreen_bottom_controls).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.title_fl).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        // Here back leaves full screen, bringing the title and the list back.
        activity.findViewById(R.id.toolbar_back_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_fl).getVisibility());
        assertEquals(View.VISIBLE, list.getVisibility());

        // the last event has no media: the player area goes away and nothing is selected
        activity.onNextClicked();
        activity.onNextClicked();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.touch_interceptor_layout).getVisibility());
        assertEquals(RecyclerView.NO_POSITION, adapter.getSelectedPosition());
    }

    @Test
    public void aGroupWithoutEventsShowsTheEmptyText() throws Exception {
        // An expected count of 1 is never reached for this group, so the wait ends when the empty
        // text shows.
        AiProtectMessageActivity activity = open("grp-none", 1);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_tv).getVisibility());
        // With no events, both the list and the player area stay hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.camera_more_motion_rv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.touch_interceptor_layout).getVisibility());
    }
}
