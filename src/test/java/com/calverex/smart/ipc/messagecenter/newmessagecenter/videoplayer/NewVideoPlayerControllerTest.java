/*
 * Places a NewVideoPlayerController in an activity 400 px wide and attaches a
 * MediaPlayerControlImpl that records each onProgress call as "STATE progress". It then drags the
 * SeekBar with synthetic touch events. The test checks four things: progress set by setProgressBar
 * shows on the bar; a drag reports START, SLIDING and END with the dragged value; the hint shows
 * the dragged time as mm:ss; and setProgressBar is ignored while the finger is down. After the
 * drag, updates apply again, and playFinish moves the bar to its maximum.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.videoplayer;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calverex.smart.ipc.camera.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message video's progress bar: the player's progress shows on it; a drag reports its start,
 * its slide and its end to the player, shows the dragged time and keeps player updates off the
 * bar meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class NewVideoPlayerControllerTest {

    /**
     * The onProgress calls in the order they arrive, each as the state name, a space and the
     * progress.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void aDragSeeksThePlayerAndShowsTheDraggedTime() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        NewVideoPlayerController controller = new NewVideoPlayerController(screen);
        // A fixed width of 400 px gives the bar a real size, so touches placed at fractions of its
        // width land at known spots.
        screen.setContentView(controller, new ViewGroup.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Idling runs the layout pass, so bar.getWidth() and getHeight() are set before any touch
        // is placed.
        shadowOf(Looper.getMainLooper()).idle();
        controller.setMediaControl(new NewVideoPlayerController.MediaPlayerControlImpl() {
            @Override
            public void onPageChange() {
            }

            @Override
            public void onProgress(NewVideoPlayerController.VideoProgressState state, int progress) {
                events.add(state + " " + progress);
            }

            @Override
            public void onPlay() {
            }
        });

        // a 60 s clip played half way
        controller.setProgressMax(60_000);
        // Sets the bar's position to 30 000 of the 60 000 maximum, so the thumb sits at half the
        // bar width.
        controller.setProgressBar(30_000, 45_000);
        assertEquals(30_000, controller.getCurrentProgress());

        SeekBar bar = screen.findViewById(R.id.media_controller_progress);
        TextView hint = screen.findViewById(R.id.drag_time_hint);
        long down = SystemClock.uptimeMillis();
        // The touch goes down at half the width, where the thumb already is, and moves to 90%. The
        // exact value depends on the bar's padding, so the test asks only that it passes 45 000.
        touch(bar, down, down, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.5f);
        touch(bar, down, down + 100, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.9f);
        assertTrue(controller.isDragging());
        assertEquals(View.VISIBLE, hint.getVisibility());
        int dragged = controller.getCurrentProgress();
        assertTrue(dragged > 45_000);
        // The hint shows whole minutes and seconds of the dragged value. For example, 54 000 ms is
        // shown as "00:54".
        assertEquals(String.format("%02d:%02d", dragged / 60_000, dragged / 1000 % 60), hint.getText().toString());
        // the player's own progress doesn't move the bar during the drag
        controller.setProgressBar(31_000, 45_000);
        assertEquals(dragged, controller.getCurrentProgress());

        touch(bar, down, down + 200, MotionEvent.ACTION_UP, bar.getWidth() * 0.9f);
        // START carries the progress at touch-down, 30 000, before the move changed it. END
        // carries the final dragged value.
        assertEquals("START 30000", events.get(0));
        assertEquals("END " + dragged, events.get(events.size() - 1));
        assertTrue(events.contains("SLIDING " + dragged));
        assertEquals(View.GONE, hint.getVisibility());

        // With the finger up, the player's updates reach the bar again.
        controller.setProgressBar(50_000, 55_000);
        assertEquals(50_000, controller.getCurrentProgress());
        // playFinish puts the bar at the maximum set earlier, 60 000.
        controller.playFinish();
        assertEquals(60_000, controller.getCurrentProgress());
    }

    /**
     * All events share one downTime, so they form a single gesture. They are sent at mid-height of
     * the view, and each is recycled back to the MotionEvent pool after dispatch.
     */
    private static void touch(View view, long downTime, long time, int action, float x) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
