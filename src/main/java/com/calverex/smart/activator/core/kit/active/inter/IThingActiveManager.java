package com.calverex.smart.activator.core.kit.active.inter;

import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean;
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;

import java.util.List;

/**
 * One activation run: start it from a builder, stop it, or ask the device for the Wi-Fi networks
 * it sees.
 */
public interface IThingActiveManager {

    void startActive(ThingDeviceActiveBuilder builder);

    void stopActive();

    void requestWifiList(WifiInfoRequestBean requestBean, IResultResponse<List<ThingActiveWifiInfoBean>> response);
}
