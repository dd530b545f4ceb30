/*
 * Exercises the static PushRecommendCache. checkBeforeNavigate takes an id, a device, the activity
 * and a navigation callback. It either starts another activity and holds the callback until
 * executePendingNavigation, or runs the callback at once. The cache's state is static, so tearDown
 * resets it after each test; otherwise a held navigation or a notification list could carry into
 * the next test.
 */
package com.calverex.smart.camera.panelimpl.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calverex.smart.stub.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push recommendations asked before a camera page opens: the doorbell's before-enter
 * recommendation opens its mini-app first and keeps the page's navigation until the mini-app is
 * done; its notification item is kept; a camera with no recommendation navigates at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRecommendCacheTest {

    private static final String DOORBELL = "6c1a9f00c0ffee06";
    private static final String HALL_CAMERA = "6c1a9f00c0ffee05";

    private Activity page;
    /**
     * Counts the runs of the navigation callback. It stays at 0 while the navigation is held.
     */
    private final AtomicInteger navigated = new AtomicInteger();

    @Before
    public void setUp() {
        // Reloads the cloud data and logs in again, so each test starts from the same account
        // state.
        CloudStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Both calls reset static state in the cache; clearing the pending navigation drops any
        // callback a test left held.
        PushRecommendCache.onCloudPageEntered();
        PushRecommendCache.clearPendingNavigation();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDoorbellsRecommendedMiniAppOpensBeforeThePage() {
        PushRecommendCache.checkBeforeNavigate("41002", DOORBELL, page, navigated::incrementAndGet);
        idle();

        Intent started = shadowOf(page).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(0, navigated.get());
        assertEquals(1, PushRecommendCache.getNotificationList().size());
        assertEquals("rc-bell-02", PushRecommendCache.getNotificationList().get(0).getRecommend().getRecommendCode());

        // Runs the held callback. After idling, the count goes from 0 to 1.
        PushRecommendCache.executePendingNavigation();
        idle();
        assertEquals(1, navigated.get());
    }

    @Test
    public void aCameraWithoutRecommendationsNavigatesAtOnce() {
        PushRecommendCache.checkBeforeNavigate("41002", HALL_CAMERA, page, navigated::incrementAndGet);
        idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(1, navigated.get());
        // When there is nothing to recommend, no notification list is kept: the result is null,
        // not an empty list.
        assertNull(PushRecommendCache.getNotificationList());
    }
}
