/*
 * Three tests of the list's pop-ups. One turns Bluetooth on, logs in, opens the home page and
 * waits until the page has asked for permissions, checking that both Bluetooth permissions are
 * among them. One builds a DpControlPublisher over the light's parsed data points, sends a switch,
 * mode and brightness value, checks that DeviceStandIn got each one and that the card follows, and
 * checks that two cancels dismiss only once. One shows FullScreenPermissionPopView, taps its
 * neglect view and checks that the dialog closes and that the release callback runs once.
 */
package com.calverex.smart.device.list;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;
import com.calverex.smart.device.list.api.service.AbsDeviceDataService;
import com.calverex.smart.device.list.dp.ContentViewPagerBeanEx;
import com.calverex.smart.device.list.dp.DpControlPublisher;
import com.calverex.smart.device.list.dp.DpController;
import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.stub.DeviceStandIn;
import com.calverex.smart.commonbiz.api.AbsDeviceService;
import com.calverex.smart.api.MicroContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission pop-up that a mapping pass queues (a Bluetooth device that can't be reached
 * while Bluetooth is on and its permissions are missing), and the data-point dialog's results
 * turned into commands.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListPopupsTest {

    private ActivityController<FragmentActivity> controller;

    /** The home page, destroyed after the test so that its list lets go of it. */
    private FragmentActivity open() {
        // Assigning the field is what lets closePage destroy this page.
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        return controller.get();
    }

    @After
    public void closePage() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Runs the callbacks posted during teardown before the next test.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    /**
     * The light's card id, used as the key into the data container's map.
     */
    private static final String LIGHT = "dev-6c1a9f00c0ffee01";

    @Test
    public void anUnreachableBluetoothDeviceAsksForTheBluetoothPermissions() throws Exception {
        // Set before login and the home page, so the mapping pass that runs when the list loads
        // already sees Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        FragmentActivity page = open();
        DeviceListTestSupport.loginFromJs(page);
        DeviceListTestSupport.openHomePage(page);

        // getLastRequestedPermission stays null until the page asks, so this waits for the first
        // request.
        assertTrue(DeviceListTestSupport.await(() -> shadowOf(page).getLastRequestedPermission() != null));
        // requestedPermissions is an array; wrapping it in a list allows the contains checks and a
        // readable failure message.
        List<String> asked = Arrays.asList(shadowOf(page).getLastRequestedPermission().requestedPermissions);
        assertTrue(asked.toString(), asked.contains(Manifest.permission.BLUETOOTH_SCAN));
        assertTrue(asked.toString(), asked.contains(Manifest.permission.BLUETOOTH_CONNECT));
    }

    @Test
    public void theDataPointDialogsResultsReachTheDevice() throws Exception {
        FragmentActivity page = open();
        DeviceListTestSupport.loginFromJs(page);
        AbsDeviceDataService data = DeviceListTestSupport.openHomePage(page);
        HomeItemUIBean light = data.getDataApi().getDataContainer().getMap().get(LIGHT);

        // the light's dialog pages: its switch, mode and brightness
        AbsDeviceService devices = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        List<ContentViewPagerBeanEx> pagers = new ArrayList<>();
        // One pager per parsed data point, in getAllDp order, so indices 0, 1 and 2 below are the
        // switch, the mode and the brightness.
        for (IDpParser<Object> dp : devices.getParser("6c1a9f00c0ffee01").getAllDp()) {
            pagers.add(new ContentViewPagerBeanEx(dp));
        }
        DpControlPublisher publisher = new DpControlPublisher(light, new DpController(page), pagers);
        // A one-element array, because a lambda can only capture effectively final locals yet the
        // count must change.
        final int[] dismissed = {0};
        publisher.setDismissCallback(result -> dismissed[0]++);

        // Index 0 with false turns the switch off; index 1 with 1 picks the mode that reads
        // "colour"; index 2 with 250 sets brightness 250, as the checks below show.
        publisher.onChange(0, false);
        publisher.onStop(1, 1);
        publisher.onStartCount(2, 250);
        // Checked without waiting, so the publisher is expected to have written to DeviceStandIn
        // before each call returns.
        assertEquals(false, DeviceStandIn.get().dps("6c1a9f00c0ffee01").get("switch_led"));
        assertEquals("colour", DeviceStandIn.get().dps("6c1a9f00c0ffee01").get("work_mode"));
        assertEquals(250, DeviceStandIn.get().dps("6c1a9f00c0ffee01").get("bright_value"));
        // the light reports what it took, and its card shows it
        assertTrue(DeviceListTestSupport.await(() -> Integer.valueOf(0).equals(
                data.getDataApi().getDataContainer().getMap().get(LIGHT).getProperty("_switch_status_"))));

        // Cancelled twice, yet the count below stays 1, so the dismiss callback runs at most once.
        publisher.onCancel(null);
        publisher.onCancel(null);
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void leavingTheFullScreenPermissionDialogLetsTheNextPopUpShow() {
        FragmentActivity page = open();
        // Counts the calls of the release callback; an array for the same capture reason as above.
        final int[] released = {0};
        // show takes a Kotlin function, so the Java lambda must return Unit.INSTANCE.
        new com.calverex.smart.device.list.block.FullScreenPermissionPopView(page).show(() -> {
            released[0]++;
            return kotlin.Unit.INSTANCE;
        });
        // The latest dialog is the one show just opened.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The click is followed by an idle so that work the tap posts to the main looper runs
        // before the checks.
        dialog.findViewById(com.calverex.smart.device.list.R.id.tv_neglect).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(!dialog.isShowing());
        // One release means the next queued pop-up is let through exactly once.
        assertEquals(1, released[0]);
    }
}
