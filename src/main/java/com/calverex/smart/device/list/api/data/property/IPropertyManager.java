/*
 * Hands out the property-getter containers for device beans and for group beans.
 */
package com.calverex.smart.device.list.api.data.property;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;

public interface IPropertyManager {

    IPropertyContainer<DeviceBean> getDevicePropertyContainer();

    IPropertyContainer<GroupBean> getGroupPropertyContainer();
}
