package com.calverex.smart.family.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Family pages' shared state and the rule that tells whether a home's info is complete.
 */
public abstract class AbsFamilyBusinessService extends MicroService {

    public abstract boolean noFamilyActivityInTop();

    public abstract void setFamilyActivityInTop(boolean inTop);

    public abstract IDefaultFamilyLogic obtainDefaultFamilyLogic(Context context);

    /** Whether the app lets homes have rooms (the device list's room entry). */
    public boolean isSupportRoom(android.content.Context context) {
        return com.calverex.smart.commonbiz.api.family.FamilyConfigUtil.isSupportHomeManager();
    }
}
