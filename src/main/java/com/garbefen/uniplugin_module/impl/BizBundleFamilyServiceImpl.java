package com.garbefen.uniplugin_module.impl;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;

/**
 * The family service that the plugin registers: keeps the family (home) that JS made current.
 */
public class BizBundleFamilyServiceImpl extends AbsBizBundleFamilyService {

    private long currentHomeId;
    private String currentHomeName;

    @Override
    public void shiftCurrentFamily(long homeId, String name) {
        boolean shifted = currentHomeId != homeId;
        currentHomeId = homeId;
        currentHomeName = name;
        // the family service's observers (the device list …) hear another home become current
        AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        if (shifted && family != null) {
            family.notifyFamilyShift(homeId, name);
        }
    }

    @Override
    public long getCurrentHomeId() {
        return currentHomeId;
    }

    @Override
    public String getCurrentHomeName() {
        return currentHomeName;
    }
}
