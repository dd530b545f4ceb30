package com.garbefen.uniplugin_module.impl;

import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;

/**
 * The family service that the plugin registers: keeps the family (home) that JS made current.
 */
public class BizBundleFamilyServiceImpl extends AbsBizBundleFamilyService {

    private long currentHomeId;
    private String currentHomeName;

    @Override
    public void shiftCurrentFamily(long homeId, String name) {
        currentHomeId = homeId;
        currentHomeName = name;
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
