/*
 * After login and the home page, collects the enabled items of the "homepage_MORE" hub and checks
 * that both device list items are there. It then runs the style item's block through the home
 * logic service. It checks that the list service's grid flag flips and that the item's name
 * follows it, always naming the style not in use: with grid true the name reads "List view" before
 * and "Grid view" after.
 */
package com.calverex.smart.device.list;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.homepage.AbsHomeHubService;
import com.calverex.smart.homepage.HomeHubService;
import com.calverex.smart.homepage.IHomeHubItem;
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The device list's items of the home page's "More" hub: the style item switches between grid and
 * list and names the style it switches to.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListHubTest {

    private ActivityController<FragmentActivity> controller;

    @After
    public void closePage() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Runs the callbacks posted during teardown before the next test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theStyleItemSwitchesTheListsStyle() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = controller.get();
        DeviceListTestAccess.loginAndOpenHomePage(page);
        HomeHubService hub = MicroContext.findServiceByInterface(AbsHomeHubService.class.getName());
        AbsDeviceListService list = MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        AbsHomeCommonLogicService logic = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());

        List<String> ids = new ArrayList<>();
        IHomeHubItem style = null;
        // The loop gathers every id for the failure message and keeps the style item for the
        // checks below.
        for (IHomeHubItem item : hub.enabledItems("homepage_MORE")) {
            ids.add(item.uniqueId());
            if ("home_hub_more_style".equals(item.uniqueId())) {
                style = item;
            }
        }
        // If the style item were missing, style would stay null; this check fails first, with the
        // enabled ids as its message.
        assertTrue(ids.toString(), ids.contains("home_hub_more_style") && ids.contains("home_hub_more_device"));

        // The starting style is read instead of assumed, so the test holds whichever style is
        // stored.
        boolean grid = list.isGridStyle();
        assertEquals(grid ? "List view" : "Grid view", style.getName());
        // The block is run through the logic service with no arguments, the same path a tap on the
        // hub item would take.
        logic.executeBlock("home_hub_more_style", null);
        assertEquals(!grid, list.isGridStyle());
        assertEquals(grid ? "Grid view" : "List view", style.getName());
    }
}
