/*
 * Uses the Robolectric application to check ConfigUtil. BLE support is reported as on. A device
 * from home 41001 gets a "dev-" prefixed card id that reads as a device and not as a group and
 * parses back to its dev id. Group 7001 round-trips through its card id. Null inputs give -1 or an
 * empty client id.
 */
package com.calverex.smart.device.list.api.util;

import android.app.Application;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.stub.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The device list's ids for the cards of a home's devices, and the app's BLE switches read through
 * the ids that the device list's R names.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigUtilTest {

    @Test
    public void cardIdsOfAHomesDevicesAndGroupsParseBack() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ConfigUtil.hasSupportBLE(app));

        CloudStandIn.reload();
        CloudStandIn.get().loginWithPhone("86", "13800000001", "Lin@2024");
        // The home arrives as JSON from CloudStandIn and is converted to a HomeBean; its second
        // device is the lock.
        HomeBean home = CloudStandIn.get().home(41001).toJavaObject(HomeBean.class);
        DeviceBean lock = home.getDeviceList().get(1);
        String uiId = ConfigUtil.generateUIBeanID(lock);
        assertEquals("dev-6c1a9f00c0ffee02", uiId);
        assertTrue(ConfigUtil.isDevice(uiId));
        assertFalse(ConfigUtil.isGroup(uiId));
        assertEquals(lock.getDevId(), ConfigUtil.parseDevIdFromUIBeanId(uiId));

        GroupBean group = new GroupBean();
        group.setId(7001);
        String groupId = ConfigUtil.generateUIBeanID(group);
        assertTrue(ConfigUtil.isGroup(groupId));
        assertEquals(7001, ConfigUtil.parseGroupIdFromUIBeanId(groupId));
        // A null card id gives -1 rather than an exception.
        assertEquals(-1, ConfigUtil.parseGroupIdFromUIBeanId(null));
        // The cast selects the DeviceBean overload for the null argument; null gives an empty
        // string, not null.
        assertEquals("", ConfigUtil.getClientId((DeviceBean) null));
    }
}
