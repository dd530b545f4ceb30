package com.calverex.smart.activator.core.kit.listener;

import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean;
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * Progress and result of one core-kit activation. onFind and onBind report stages; exactly one
 * of onActiveSuccess, onActiveError or onActiveLimited ends the run.
 */
public interface IThingDeviceActiveListener {

    void onFind(String bizStage);

    void onBind(String bizStage);

    void onActiveSuccess(DeviceBean deviceBean);

    void onActiveError(ThingDeviceActiveErrorBean errorBean);

    void onActiveLimited(ThingDeviceActiveLimitBean limitBean);
}
