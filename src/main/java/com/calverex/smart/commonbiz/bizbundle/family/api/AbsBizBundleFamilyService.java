package com.calverex.smart.commonbiz.bizbundle.family.api;

import com.calverex.smart.api.service.MicroService;

/**
 * The family (home) that the business bundles work in.
 */
public abstract class AbsBizBundleFamilyService extends MicroService {

    public abstract void shiftCurrentFamily(long homeId, String name);

    public abstract long getCurrentHomeId();

    public abstract String getCurrentHomeName();
}
