/*
 * Checks two parts of the mixed home page inside a logged-in home page. The first test swaps the
 * analytics service for a recorder and checks the event that a device-card click sends. The second
 * drives MixRoomPagesViewModel through tab changes: it watches the room pairs it emits and catches
 * the refresh events that reach the home logic through a registered logic block. Each test opens
 * its own FragmentActivity, and closePage shuts it down so the next test starts without a live
 * page.
 */
package com.calverex.smart.home.adv;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.device.list.DeviceListTestAccess;
import com.calverex.smart.home.adv.api.ExposureTracker;
import com.calverex.smart.home.adv.api.InteractionType;
import com.calverex.smart.home.adv.api.ListType;
import com.calverex.smart.home.adv.api.ModeType;
import com.calverex.smart.home.adv.api.mix.MixRoomPagesViewModel;
import com.calverex.smart.home.adv.api.mix.MixRoomTab;
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService;
import com.calverex.smart.homepage.api.BaseLogicBlock;
import com.calverex.smart.statapi.StatService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home cards' analytics (a click on a device card is reported with the card's state) and the
 * mixed home page's room tabs (a room group remembers its room; refresh events reach the home
 * logic).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCardsTest {

    /**
     * Held so closePage can take the page through pause, stop and destroy after each test.
     */
    private ActivityController<FragmentActivity> controller;

    @After
    public void closePage() {
        // Null when a test failed before opening its page.
        if (controller != null) {
            controller.pause().stop().destroy();
            // Lets teardown callbacks posted during destroy run before the next test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The analytics SDK's sink: keeps the events it gets. */
    static class RecordingStats extends StatService {
        /**
         * Event ids, in the order they were received.
         */
        final List<String> ids = new ArrayList<>();
        /**
         * Each event's data, at the same index as its id.
         */
        final List<Map<String, String>> values = new ArrayList<>();

        @Override
        public void event(String eventId, Map<String, String> data) {
            ids.add(eventId);
            values.add(data);
        }
    }

    @Test
    public void aDeviceCardClickIsReportedWithTheCardsState() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = controller.get();
        // Logs in and opens the home page, so home and device data exist for the card.
        DeviceListTestAccess.loginAndOpenHomePage(page);
        RecordingStats stats = new RecordingStats();
        // Registered after the page opened, so the recorder replaces the analytics service the
        // page set up.
        MicroServiceManager.getInstance().registerService(StatService.class.getName(), stats);

        // Reports a click on the device card "dev-6c1a9f00c0ffee02" that opens its RN page, in the
        // grid list of home 51001 in normal mode.
        new ExposureTracker().clickSaveEventData(2, "dev-6c1a9f00c0ffee02", InteractionType.OPEN_RN_PAGE,
                ListType.GIRD, 51001L, ModeType.NORMAL, 0, null);

        // Exactly one event is expected, under this id.
        assertEquals(List.of("thing_ARuKZSoF6ffydaiNC12jGZNhbwh6fI5G"), stats.ids);
        Map<String, String> click = stats.values.get(0);
        // homeId is the current family 41001, not the 51001 passed in the call.
        assertEquals("41001", click.get("homeId"));
        // The reported devid drops the "dev-" prefix: "dev-6c1a9f00c0ffee02" becomes
        // "6c1a9f00c0ffee02".
        assertEquals("6c1a9f00c0ffee02", click.get("devid"));
        // The card's state is read from the device, and this device is expected to be offline.
        assertEquals("1", click.get("is_offline"));
        assertEquals("open_rnpage", click.get("interaction_type"));
    }

    @Test
    public void roomTabsRememberTheirRoomAndTellTheHomeLogic() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = controller.get();
        DeviceListTestAccess.loginAndOpenHomePage(page);
        // The home logic service whose blocks receive events by name.
        AbsHomeCommonLogicService logic = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        List<Long> refreshed = new ArrayList<>();
        // The block listens for "room_page_refresh_event" and records the roomId of each event.
        logic.addLogic(new BaseLogicBlock(page, "room_page_refresh_event") {
            @Override
            public void run(Bundle bundle) {
                refreshed.add(bundle.getLong("roomId"));
            }
        });

        MixRoomPagesViewModel model = new MixRoomPagesViewModel();
        List<Pair<Long, Long>> tabChanges = new ArrayList<>();
        // Each emitted pair is (room group id, room id); observing with the page as owner keeps
        // delivery tied to its lifecycle.
        model.getRoomTabChangeObserver().observe(page, (Observer<Pair<Long, Long>>) tabChanges::add);
        // Tab 7 "Downstairs" starts at room 51001 and tab 8 "Upstairs" at room 51002.
        model.initRoomInfo(List.of(new MixRoomTab(7L, 51001L, "Downstairs"), new MixRoomTab(8L, 51002L, "Upstairs")));

        // the second tab: its group's first room, then the user's choice is remembered
        model.setCurrentRoomInfo(1, 8L, -1L);
        // The two-argument form records the chosen room 51003 for group 8.
        model.setCurrentRoomInfo(8L, 51003L);
        model.setCurrentRoomInfo(2, 7L, -1L);
        // Four calls give three changes: (8, 51002) on the first visit, (7, 51001), then (8,
        // 51003) on the return to group 8, taken from the remembered choice.
        model.setCurrentRoomInfo(1, 8L, -1L);
        // Runs whatever the model posted before the lists are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(new Pair<>(8L, 51002L), new Pair<>(7L, 51001L), new Pair<>(8L, 51003L)), tabChanges);

        // a room group's first visit refreshed its room page; a pull refreshes the current room
        assertEquals(51003L, (long) refreshed.get(refreshed.size() - 1));
        // Cleared so the next check sees only the pull's event.
        refreshed.clear();
        // A pull refresh sends one event carrying the current room, 51003.
        model.notifyRoomPageRefreshEvent(true);
        assertEquals(List.of(51003L), refreshed);
        // A room tab is selected, so the model is not on the home page.
        assertTrue(!model.isCurrentHomePage());
    }
}
