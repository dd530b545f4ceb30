package com.calverex.smart.device.list;

import androidx.fragment.app.FragmentActivity;

import com.calverex.smart.device.list.api.service.AbsDeviceDataService;

/**
 * The device list's test start for the tests of other packages.
 */
public final class DeviceListTestAccess {

    private DeviceListTestAccess() {
    }

    /** Lin logs in from JS; the page plays the home page and loads the current home's list. */
    public static AbsDeviceDataService loginAndOpenHomePage(FragmentActivity page) throws InterruptedException {
        DeviceListTestSupport.loginFromJs(page);
        return DeviceListTestSupport.openHomePage(page);
    }
}
