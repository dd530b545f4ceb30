/*
 * Opens a home page, signs in and loads the device list through DeviceListTestSupport, then drives
 * the list through the home logic service and the data service. A click block on a plain device
 * starts its panel with the bare device id. A click on a device with Bluetooth first requests the
 * Bluetooth and location permissions. Expanding a card is stored in preferences and survives a
 * fresh device-list fetch. The page's controller is kept so that it can be destroyed after every
 * test.
 */
package com.calverex.smart.device.list;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.calverex.smart.android.base.utils.PreferencesUtil;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.bean.DeviceListData;
import com.calverex.smart.device.list.api.bean.ShortCutOpen;
import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;
import com.calverex.smart.device.list.api.service.AbsDeviceDataService;
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The blocks and repositories that the page's device list gets (DeviceProviderInitializer): a
 * card click opens the device's panel, a Bluetooth device asks for the Bluetooth and location
 * permissions first; a card's expansion is kept per home.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListBlocksTest {

    /**
     * Held so closePage can take the page through its remaining lifecycle steps.
     */
    private ActivityController<FragmentActivity> controller;

    /** The home page, destroyed after the test so that its list lets go of it. */
    private FragmentActivity open() {
        // setup() takes the activity through create, start and resume before it is returned.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        return controller.get();
    }

    @After
    public void closePage() {
        // The page is only torn down when the test actually opened one. Idling afterwards runs any
        // work that destroy posts.
        if (controller != null) {
            controller.pause().stop().destroy();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * Map keys carry the "dev-" prefix, while the panel intent carries the id without it.
     */
    private static final String LIGHT = "dev-6c1a9f00c0ffee01";
    private static final String PLUG = "dev-6c1a9f00c0ffee03";

    @Test
    public void aCardClickOpensTheDevicesPanel() throws Exception {
        FragmentActivity page = open();
        // Signing in has to happen before the home page is opened, and opening it is what loads
        // the list the blocks act on.
        DeviceListTestSupport.loginFromJs(page);
        DeviceListTestSupport.openHomePage(page);
        AbsHomeCommonLogicService logic = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());

        // The click block takes a Bundle whose "id" is the prefixed map key.
        logic.executeBlock("home_device_click", id(LIGHT));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent panel = shadowOf(page).getNextStartedActivity();
        assertNotNull(panel);
        assertEquals("6c1a9f00c0ffee01", panel.getStringExtra("devId"));

        // the plug has a Bluetooth radio: its panel waits for the Bluetooth and location permissions
        logic.executeBlock("home_device_click", id(PLUG));
        // The permission request is not immediate, so the test waits for it instead of checking
        // once.
        DeviceListTestSupport.await(() -> shadowOf(page).getLastRequestedPermission() != null);
        List<String> asked = Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(asked.toString(), asked.contains(Manifest.permission.BLUETOOTH_CONNECT));
        // only the system's permission request, no panel yet
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(page).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aCardsExpansionIsKeptForTheHome() throws Exception {
        FragmentActivity page = open();
        DeviceListTestSupport.loginFromJs(page);
        AbsDeviceDataService data = DeviceListTestSupport.openHomePage(page);
        HomeItemUIBean light = data.getDataApi().getDataContainer().getMap().get(LIGHT);
        // Cards start collapsed.
        assertFalse(light.isShowAllSubItems());

        // ShortCutOpen set to true expands the card. The change lands asynchronously, hence the
        // wait.
        data.getDataApi().updateMinorData(ShortCutOpen.class, light, true);
        assertTrue(DeviceListTestSupport.await(() -> data.getDataApi().getDataContainer().getMap().get(LIGHT).isShowAllSubItems()));
        // The expanded id is stored in a string set under this key, which the refresh later reads
        // back.
        Set<String> kept = PreferencesUtil.getStringSet("device_show_sub_more41001");
        assertTrue(String.valueOf(kept), kept != null && kept.contains(LIGHT));

        // a new load keeps it (the repository reads it back when the refresh starts)
        AbsHomeCommonLogicService logic = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        List<DeviceListData> refreshes = new ArrayList<>();
        // Refreshes are collected through an observer tied to the page, so the test can wait for
        // one fetch to finish.
        logic.addDataObserver("device_list_refresh", page, (Observer<DeviceListData>) refreshes::add);
        // After the fetch, the light stays expanded and the plug, which was never expanded, stays
        // collapsed.
        data.getDataApi().fetchDevList(null, false, false);
        assertTrue(DeviceListTestSupport.await(() -> !refreshes.isEmpty()));
        assertTrue(data.getDataApi().getDataContainer().getMap().get(LIGHT).isShowAllSubItems());
        assertFalse(data.getDataApi().getDataContainer().getMap().get(PLUG).isShowAllSubItems());
    }

    /**
     * Wraps a device-list key as the "id" argument that the click block reads.
     */
    private static Bundle id(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        return bundle;
    }
}
