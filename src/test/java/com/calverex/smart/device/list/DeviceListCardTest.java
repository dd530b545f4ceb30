/*
 * Builds a home page through DeviceListTestAccess and takes the lock and plug items from the data
 * container's map. It binds each item to its own view holder from NaMultiStyleDevDelegate, which
 * is given a DpController. It checks the bound views, looked up by resource name. It then clicks
 * the plug's switch and checks that DeviceStandIn holds the published data point and that the
 * item's switch status later reads 1.
 */
package com.calverex.smart.device.list;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.device.list.api.bean.ui.HomeItemUIBean;
import com.calverex.smart.device.list.api.bean.ui.IHomeUIItem;
import com.calverex.smart.device.list.api.service.AbsDeviceDataService;
import com.calverex.smart.device.list.delegate.NaMultiStyleDevDelegate;
import com.calverex.smart.device.list.dp.DpController;
import com.calverex.smart.stub.DeviceStandIn;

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
 * The small device card: it shows a device's name, its room or that it is offline, and its switch
 * publishes to the device.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListCardTest {

    private ActivityController<FragmentActivity> controller;

    @After
    public void closePage() {
        if (controller != null) {
            controller.pause().stop().destroy();
            // Idling the main looper after destroy runs the callbacks posted during teardown
            // before the next test starts.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theSmallCardShowsAndSwitchesTheDevice() throws Exception {
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity page = controller.get();
        AbsDeviceDataService data = DeviceListTestAccess.loginAndOpenHomePage(page);
        List<IHomeUIItem> items = new ArrayList<>();
        items.add(data.getDataApi().getDataContainer().getMap().get("dev-6c1a9f00c0ffee02"));
        items.add(data.getDataApi().getDataContainer().getMap().get("dev-6c1a9f00c0ffee03"));

        NaMultiStyleDevDelegate delegate = new NaMultiStyleDevDelegate(page, true);
        delegate.setController(new DpController(page));
        assertEquals(HomeItemUIBean.class, delegate.provideDataType());
        RecyclerView list = new RecyclerView(page);
        // Each item gets its own holder, so the lock's views are not overwritten by the plug's
        // bind before they are checked.
        RecyclerView.ViewHolder lock = delegate.onCreateViewHolder(list);
        RecyclerView.ViewHolder plug = delegate.onCreateViewHolder(list);
        // The position indexes into items, so this holder is bound from the lock (entry 0) and the
        // next one from the plug (entry 1).
        delegate.onBindViewHolder(items, 0, lock, new ArrayList<>());
        delegate.onBindViewHolder(items, 1, plug, new ArrayList<>());

        assertEquals("Door lock", text(lock, "device_card_name"));
        assertEquals("Offline", text(lock, "device_card_state"));
        // The lock's card says "Offline", and its switch is hidden rather than shown.
        assertEquals(View.GONE, view(lock, "device_card_switch").getVisibility());
        assertEquals("Bedside plug", text(plug, "device_card_name"));
        assertEquals("Bedroom", text(plug, "device_card_state"));

        view(plug, "device_card_switch").performClick();
        // Checked without waiting, so the test expects the click to have published to
        // DeviceStandIn before performClick returns.
        assertEquals(true, DeviceStandIn.get().dps("6c1a9f00c0ffee03").get("switch_1"));
        // The item's status changes only after the device's report comes back through the data
        // service, so this check waits.
        assertTrue(DeviceListTestSupport.await(() -> Integer.valueOf(1).equals(
                data.getDataApi().getDataContainer().getMap().get("dev-6c1a9f00c0ffee03").getProperty("_switch_status_"))));
    }

    /**
     * Resolves the id by name with getIdentifier in the item view's package, so the test needs no
     * compile-time R reference. An unknown name makes getIdentifier return 0.
     */
    private static View view(RecyclerView.ViewHolder holder, String id) {
        int res = holder.itemView.getResources().getIdentifier(id, "id", holder.itemView.getContext().getPackageName());
        return holder.itemView.findViewById(res);
    }

    /**
     * The view is cast to TextView, so this only works for ids of text views.
     */
    private static String text(RecyclerView.ViewHolder holder, String id) {
        return ((TextView) view(holder, id)).getText().toString();
    }
}
