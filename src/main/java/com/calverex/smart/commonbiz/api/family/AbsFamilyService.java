package com.calverex.smart.commonbiz.api.family;

import com.calverex.smart.api.service.MicroService;

/**
 * The current family (home) and its data, as the home page and its modules reach them.
 */
public abstract class AbsFamilyService extends MicroService {

    public abstract long getCurrentHomeId();

    public abstract HomeProxy getHomeProxy();

    public abstract void setRoleDialogMaker(IRoleDialogMaker maker);

    public abstract IRoleDialogMaker getRoleDialogMaker();
}
