/*
 * Runs one Bluetooth LE scan at a time through BleRadioStandIn, keeping the running scan's handle
 * in radioHandle. Each start stops the previous scan, starts a new one, and posts a timeout to the
 * main-thread handler tagged with the handle, so stopLeScan can remove that timeout as it cancels
 * the scan. Found devices are copied into ScanDeviceBean before reaching the response.
 */
package com.calverex.smart.home.sdk.internal;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.ble.api.LeScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;
import com.calverex.smart.android.ble.api.ScanDeviceBean;
import com.calverex.smart.android.ble.api.ScanType;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.stub.BleRadioStandIn;
import com.calverex.smart.stub.DeviceStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Bluetooth LE scan of the home SDK. A new scan replaces the running one; a scan ends at its
 * timeout (ms) or at stopLeScan. Results come on the main thread.
 */
public class ThingBleOperatorImpl implements IThingBleOperator {

    private static final String TAG = "ThingBleOperator";

    private final Application application;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object radioHandle;

    public ThingBleOperatorImpl(Application application) {
        this.application = application;
    }

    @Override
    public void startLeScan(LeScanSetting setting, LeScanResponse response) {
        // Ends any earlier scan and drops its pending timeout, so only one handle is held at a
        // time.
        stopLeScan();
        List<String> kinds = new ArrayList<>();
        for (ScanType scanType : setting.getScanTypes()) {
            kinds.add(scanType.name());
        }
        L.i(TAG, "startLeScan types=" + kinds + " timeout=" + setting.getTimeout());
        Object scanHandle = BleRadioStandIn.get().scan(kinds, device -> response.onResult(toScanDeviceBean(device)));
        radioHandle = scanHandle;
        // The timeout carries scanHandle as its token; with a timeout of 10000 the scan is
        // cancelled after ten seconds unless stopLeScan removes it first.
        handler.postDelayed(() -> {
            L.i(TAG, "LE scan timed out");
            BleRadioStandIn.get().cancel(scanHandle);
            // Identity check: the field is cleared only if no newer scan has taken its place.
            if (radioHandle == scanHandle) {
                radioHandle = null;
            }
        }, scanHandle, setting.getTimeout());
    }

    @Override
    public void stopLeScan() {
        if (radioHandle != null) {
            // Removing the timeout first keeps it from cancelling the same handle a second time
            // later.
            handler.removeCallbacksAndMessages(radioHandle);
            BleRadioStandIn.get().cancel(radioHandle);
            radioHandle = null;
            L.i(TAG, "stopLeScan");
        }
    }

    private static ScanDeviceBean toScanDeviceBean(DeviceStandIn.Device device) {
        ScanDeviceBean bean = new ScanDeviceBean();
        bean.setName(device.name);
        bean.setProductId(device.productId);
        bean.setUuid(device.uuid);
        bean.setMac(device.mac);
        bean.setAddress(device.address);
        bean.setDeviceType(device.deviceType);
        bean.setFlag(device.flag);
        return bean;
    }
}
