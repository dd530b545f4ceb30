package com.calverex.smart.activator.core.kit.active.resumeactive;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;

import java.util.List;

/**
 * More devices for a running batch activation (mesh, multi-BLE): they are activated with the
 * home, token and listener of the run they join.
 */
public class ThingResumeActiveBuilder {

    private final List<ThingActivatorScanDeviceBean> meshSearchBeans;

    public ThingResumeActiveBuilder(List<ThingActivatorScanDeviceBean> meshSearchBeans) {
        this.meshSearchBeans = meshSearchBeans;
    }

    public List<ThingActivatorScanDeviceBean> getMeshSearchBeans() {
        return meshSearchBeans;
    }
}
