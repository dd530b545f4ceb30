package com.calverex.smart.activator.core.kit.active.inter;

import com.calverex.smart.activator.core.kit.active.resumeactive.ThingResumeActiveBuilder;
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean;
import com.calverex.smart.activator.core.kit.bean.WifiInfoRequestBean;
import com.calverex.smart.activator.core.kit.builder.ThingDeviceActiveBuilder;
import com.calverex.smart.activator.core.kit.listener.IResultResponse;
import com.calverex.smart.activator.core.kit.listener.IThingPlugPlayListener;

import java.util.List;

/**
 * One activation run: start it from a builder, stop it, or ask the device for the Wi-Fi networks
 * it sees.
 */
public interface IThingActiveManager {

    void startActive(ThingDeviceActiveBuilder builder);

    void stopActive();

    void requestWifiList(WifiInfoRequestBean requestBean, IResultResponse<List<ThingActiveWifiInfoBean>> response);

    /**
     * Adds devices to the running batch; they share its home, token, mode and listener.
     */
    void resumeActive(ThingResumeActiveBuilder builder);

    /**
     * Stops the activation of one device of the run.
     */
    void stop(String uid);

    /**
     * Plug-and-play: binds the device over Bluetooth with the request's token first, then asks it
     * for the Wi-Fi networks it sees.
     */
    void requestWifiListWithPlugPlay(WifiInfoRequestBean requestBean, IThingPlugPlayListener plugPlayListener,
                                     IResultResponse<List<ThingActiveWifiInfoBean>> response);
}
