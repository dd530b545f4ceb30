/*
 * Checks how TouchInterceptorLayout splits touches between its own swipe listener and a child
 * player view that fills it. setUp places a 400 × 400 layout with a clickable full-size child and
 * counts swipes and player clicks. drag sends a slow vertical gesture at x = 200 in four steps,
 * and send dispatches a single event to the layout. The tests expect an upward drag to count as
 * one swipe and no click, a short tap to click the player, and no swipe once swipes are turned
 * off.
 */
package com.calverex.smart.ipc.messagecenter.newmessagecenter.view;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The media area's touch layer: an upward drag over the player is taken as a swipe up and kept
 * from the player; a tap, or any drag while swipes are off, reaches the player.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchInterceptorLayoutTest {

    private TouchInterceptorLayout layout;
    /**
     * Counts calls to the layout's swipe listener.
     */
    private int swipes;
    /**
     * Counts clicks that reach the child player view.
     */
    private int playerClicks;

    @Before
    public void setUp() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new TouchInterceptorLayout(screen);
        View player = new View(screen);
        player.setOnClickListener(v -> playerClicks++);
        // The player fills the whole layout, so every touch point lands on it unless the layout
        // keeps the event.
        layout.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setOnSwipeListener(() -> swipes++);
        screen.setContentView(layout, new ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A slow drag from (200, fromY) to (200, toY) over two seconds. */
    private void drag(float fromY, float toY) {
        // The four moves go a quarter of the way each, 500 ms apart. For example, drag(350, 150)
        // passes y = 300, 250, 200 and 150, rising 200 px in total.
        long down = SystemClock.uptimeMillis();
        send(down, down, MotionEvent.ACTION_DOWN, fromY);
        for (int i = 1; i <= 4; i++) {
            send(down, down + i * 500L, MotionEvent.ACTION_MOVE, fromY + (toY - fromY) * i / 4);
        }
        send(down, down + 2000L, MotionEvent.ACTION_UP, toY);
    }

    private void send(long downTime, long time, int action, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, time, action, 200f, y, 0);
        layout.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void anUpwardDragIsASwipeAndATapReachesThePlayer() {
        // A rise of 200 px over the player must count as exactly one swipe and never become a
        // click.
        drag(350f, 150f);
        assertEquals(1, swipes);
        assertEquals(0, playerClicks);

        long down = SystemClock.uptimeMillis();
        // A tap is a down and an up at the same point 80 ms apart.
        send(down, down, MotionEvent.ACTION_DOWN, 200f);
        send(down, down + 80L, MotionEvent.ACTION_UP, 200f);
        // A view posts its click to the main looper, so idling is needed before the click count
        // changes.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, swipes);
        assertEquals(1, playerClicks);
    }

    @Test
    public void withSwipesOffTheDragIsThePlayers() {
        // Swipes are turned off before the gesture starts, so the whole drag is left to the
        // player.
        layout.setSwipeEnabled(false);
        drag(350f, 150f);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, swipes);
    }
}
