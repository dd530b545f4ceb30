/*
 * Receives a device's firmware upgrade status, once registered through
 * IThingOTAService.registerDevOTAListener.
 */
package com.calverex.smart.sdk.api;

import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;

public interface IDevOTAListener {

    void firmwareUpgradeStatus(ThingDevUpgradeStatusBean upgradeStatusBean);
}
