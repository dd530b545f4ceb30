package com.calverex.smart.device.list;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.device.list.api.bean.DeviceListConfig;
import com.calverex.smart.device.list.api.bean.DeviceListData;
import com.calverex.smart.device.list.api.bean.ProviderState;
import com.calverex.smart.device.list.api.service.AbsDeviceDataService;
import com.calverex.smart.device.list.api.service.AbsDeviceListService;
import com.calverex.smart.homepage.api.AbsHomeCommonLogicService;

import com.calverex.smart.device.list.data.listener.DeviceListDataManager;
import com.calverex.smart.stub.CloudStandIn;
import com.calverex.smart.stub.DeviceStandIn;
import com.garbefen.uniplugin_module.TuYaModule;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.robolectric.Shadows.shadowOf;

/**
 * The JS side of the start (init, phone login, family service login) and waiting for the device
 * list's threads.
 */
final class DeviceListTestSupport {

    static final UniJSCallback NO_ANSWER = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
        }
    };

    private DeviceListTestSupport() {
    }

    /** Logs Lin in from JS and starts the family service; the start pipeline runs. */
    static TuYaModule loginFromJs(Activity page) {
        CloudStandIn.reload();
        DeviceStandIn.reload();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.init(NO_ANSWER);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", NO_ANSWER);
        module.registerService();
        module.loginFamily();
        shadowOf(Looper.getMainLooper()).idle();
        return module;
    }

    /**
     * Plays the home page: attaches the device list's data to the page, announces the page's list
     * and loads the current home; returns when its items are mapped.
     */
    static AbsDeviceDataService openHomePage(FragmentActivity page) throws InterruptedException {
        AbsDeviceListService listService = MicroContext.findServiceByInterface(AbsDeviceListService.class.getName());
        DeviceListConfig config = listService.getDeviceListConfig();
        AbsHomeCommonLogicService logic = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        AbsDeviceDataService data = MicroContext.findServiceByInterface(AbsDeviceDataService.class.getName());
        data.attachToLifecycle(page, config, page);
        logic.executeBlockEx("device_list_provider_created", new ProviderState(page, page, config, 1));
        List<DeviceListData> refreshes = new ArrayList<>();
        logic.addDataObserver("device_list_refresh", page, (Observer<DeviceListData>) refreshes::add);
        data.getDataApi().fetchDevList(null, false, false);
        // the list the home page gets after the request (items kept from before don't count)
        await(() -> !refreshes.isEmpty() && data.getDataApi().getDataContainer().getMap().size() >= 3);
        return data;
    }

    /**
     * Lets the main looper's clock run and the device list's own threads work until the condition
     * holds (at most 30 s; the SDK's IO threads run in real time).
     */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(30);
        while (System.nanoTime() < deadline) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            shadowOf(DeviceListDataManager.INSTANCE.getLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // the SDK's IO executor runs in real time
            Thread.sleep(5);
        }
        return condition.getAsBoolean();
    }
}
