package com.calverex.smart.commonbiz.api.callback;

import com.calverex.smart.commonbiz.bean.DeviceRemovedBean;

import java.util.List;

public interface IDeviceRemovedResultCallback {

    /**
     * @param failed the ones that could not be removed
     */
    void onResult(List<DeviceRemovedBean> removed, List<DeviceRemovedBean> failed);
}
