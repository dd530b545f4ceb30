/*
 * Two tests run after a JS login. The first plays the home page by hand: it attaches the data
 * service, announces the provider through the home logic service and observes
 * "device_list_refresh". It then fetches the list and checks the mapped items, rooms and readings,
 * followed by the changes caused by a switch click and by CloudStandIn events. The second
 * registers two device-data listeners, the first of which removes itself inside its callback, and
 * checks that the second still hears the ready event. All waiting goes through
 * DeviceListTestSupport.await.
 */
package com.calverex.smart.device.list;

import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.bean.DeviceListConfig;
import com.calverex.smart.device.list.api.bean.DeviceListData;
import com.calverex.smart.device.list.api.bean.ProviderState;
import com.calverex.smart.device.list.api.bean.RoomUIBean;
import com.calverex.smart.device.list.api.bean.SensorUIBean;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;
import com.calverex.smart.device.list.api.data.OnDeviceDataReadyCallback;
import com.calverex.smart.device.list.api.service.AbsDeviceDataService;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.stub.CloudStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * From the start: the login's pipeline sets the device list up (DeviceInitializeService gives the
 * list service its config); a home page that attaches the data service and announces its list
 * gets the current home's devices and rooms as list items, kept up to date when a device's data
 * points, online state or room change.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListDataTest {

    private ActivityController<FragmentActivity> controller;

    /** The home page, destroyed after the test so that its list lets go of it. */
    private FragmentActivity open() {
        // Assigning the field is what lets closePage destroy this page after the test.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        return controller.get();
    }

    @After
    public void closePage() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Runs the callbacks posted during teardown so they cannot reach the next test.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * The map keys are card ids, the "dev-" prefixed form that ConfigUtil.generateUIBeanID gives a
     * device, as ConfigUtilTest checks for the lock.
     */
    private static final String LIGHT = "dev-6c1a9f00c0ffee01";
    private static final String LOCK = "dev-6c1a9f00c0ffee02";
    private static final String PLUG = "dev-6c1a9f00c0ffee03";

    @Test
    public void theHomePageListFollowsTheHome() throws Exception {
        FragmentActivity page = open();
        DeviceListTestSupport.loginFromJs(page);

        AbsDeviceListService listService = MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        DeviceListConfig config = listService.getDeviceListConfig();
        assertNotNull("the pipeline's DeviceInitializeService configures the list", config);
        assertEquals(41001L, config.getRelationManager().relationId());
        assertTrue(config.getRelationManager().isAdmin());

        // the home page: attach the data service, announce the list, listen to its refreshes
        AbsHomeCommonLogicService logic = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        AbsDeviceDataService data = MicroContext.findServiceByInterface(AbsDeviceDataService.class.getName());
        // The data service is attached and the provider announced before the fetch, so the refresh
        // produced by the fetch has a list to go to.
        data.attachToLifecycle(page, config, page);
        logic.executeBlockEx("device_list_provider_created", new ProviderState(page, page, config, 1));
        List<DeviceListData> refreshes = new ArrayList<>();
        // Collects every DeviceListData that the logic service delivers under this key; the last
        // one is checked below.
        logic.addDataObserver("device_list_refresh", page, (Observer<DeviceListData>) refreshes::add);

        // The fetch finishes on other threads, so every check after it either waits or follows a
        // wait.
        data.getDataApi().fetchDevList(null, false, false);
        // Holds until the plug has both an entry and a switch status and at least one refresh has
        // arrived, so the assertions below read mapped items.
        assertTrue(DeviceListTestSupport.await(() -> item(data, PLUG) != null && item(data, PLUG).getProperty("_switch_status_") != null
                && !refreshes.isEmpty()));

        HomeItemUIBean light = item(data, LIGHT);
        assertEquals("Ceiling light", light.getName());
        assertTrue(light.isOnline());
        // "_switch_status_" reads 1 for on and 0 for off in these checks: the light is on, and the
        // plug is off until the click below.
        assertEquals(1, light.getProperty("_switch_status_"));
        assertEquals("Living room", light.getRoom().getName());
        assertFalse(item(data, LOCK).isOnline());
        HomeItemUIBean plug = item(data, PLUG);
        assertEquals(0, plug.getProperty("_switch_status_"));
        // reading() finds the content of the sensor entry with that dp id in the item's
        // "_display_dp_" list.
        assertEquals("0.0W", reading(plug, "19"));
        assertEquals("24℃", reading(plug, "20"));
        List<String> rooms = new ArrayList<>();
        for (RoomUIBean room : data.getDataApi().getDataContainer().getRooms()) {
            rooms.add(room.getName());
        }
        // The room list starts with an "All devices" entry, followed by the home's rooms in this
        // order.
        assertEquals(List.of("All devices", "Living room", "Bedroom"), rooms);
        DeviceListData last = refreshes.get(refreshes.size() - 1);
        // The last refresh carries all three devices.
        assertEquals(3, last.getList().size());

        // a tap on the plug's switch: the plug takes it and reports its power over MQTT
        Bundle click = new Bundle();
        // The block finds the card to switch through the "id" key, which holds the plug's card id.
        click.putString("id", PLUG);
        logic.executeBlock("home_card_switch_click", click);
        // The status becomes 1 only after the plug's report is mapped, so the wait covers the
        // whole round trip.
        assertTrue(DeviceListTestSupport.await(() -> Integer.valueOf(1).equals(item(data, PLUG).getProperty("_switch_status_"))));
        // Checked after the wait, because the plug's new power reading arrives with its report.
        assertEquals("12.6W", reading(item(data, PLUG), "19"));

        // the lock comes online; the plug moves to the living room
        CloudStandIn.get().setDeviceOnline("6c1a9f00c0ffee02", true);
        // Moves the plug from home 41001 into room 51001, which the check below shows is named
        // "Living room".
        CloudStandIn.get().moveDevice(41001L, "6c1a9f00c0ffee03", 51001L);
        assertTrue(DeviceListTestSupport.await(() -> item(data, LOCK).isOnline()
                && item(data, PLUG).isThisRoom(51001L)));
        assertEquals("Living room", item(data, PLUG).getRoom().getName());
    }

    @Test
    public void aListenerThatLeavesWhenTheDataIsReadyDoesNotSilenceTheNext() throws Exception {
        FragmentActivity page = open();
        DeviceListTestSupport.loginFromJs(page);
        AbsDeviceDataService data = MicroContext.findServiceByInterface(AbsDeviceDataService.class.getName());
        List<String> told = new ArrayList<>();
        // An anonymous class is used because the listener must pass itself to
        // removeDeviceDataListener; a lambda's this would be the test instance.
        data.addDeviceDataListener(new OnDeviceDataReadyCallback() {
            @Override
            public void onDeviceReady(List<? extends DeviceBean> devices, List<? extends GroupBean> groups) {
                told.add("first");
                // The test's point: a removal made during dispatch must not keep the second
                // listener from being told.
                data.removeDeviceDataListener(this);
            }
        });
        data.addDeviceDataListener((devices, groups) -> told.add("second"));

        DeviceListTestSupport.openHomePage(page);
        // told.toString() is the failure message, so a timeout shows which listeners were told.
        assertTrue(told.toString(), DeviceListTestSupport.await(() -> told.contains("second")));
        // The first listener was told before the second, in registration order.
        assertEquals("first", told.get(0));
    }

    /**
     * Returns null for an id that is not in the map.
     */
    private static HomeItemUIBean item(AbsDeviceDataService data, String id) {
        return data.getDataApi().getDataContainer().getMap().get(id);
    }

    /**
     * "_display_dp_" comes back untyped from getProperty, hence the unchecked cast to a list of
     * SensorUIBean.
     */
    @SuppressWarnings("unchecked")
    private static String reading(HomeItemUIBean item, String dpId) {
        for (SensorUIBean sensor : (List<SensorUIBean>) item.getProperty("_display_dp_")) {
            if (dpId.equals(sensor.getDpId())) {
                return sensor.getContent();
            }
        }
        // Reached when no sensor in the list has that dp id.
        return null;
    }
}
