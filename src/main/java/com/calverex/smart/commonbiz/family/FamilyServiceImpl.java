package com.calverex.smart.commonbiz.family;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.HomeProxy;
import com.calverex.smart.commonbiz.api.family.IRoleDialogMaker;
import com.calverex.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * The family service: the current home is the one the business-bundle family service keeps (set
 * from JS through shiftCurrentFamily); home data comes from the home SDK.
 */
public class FamilyServiceImpl extends AbsFamilyService {

    private volatile IRoleDialogMaker roleDialogMaker;

    private final HomeProxy homeProxy = new HomeProxy() {
        @Override
        public HomeBean getHomeBean(long homeId) {
            return ThingHomeSdk.getDataInstance().getHomeBean(homeId);
        }

        @Override
        public IThingHomeDataManager getDataInstance() {
            return ThingHomeSdk.getDataInstance();
        }
    };

    @Override
    public long getCurrentHomeId() {
        AbsBizBundleFamilyService service = (AbsBizBundleFamilyService)
                MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        return service == null ? 0 : service.getCurrentHomeId();
    }

    @Override
    public HomeProxy getHomeProxy() {
        return homeProxy;
    }

    @Override
    public void setRoleDialogMaker(IRoleDialogMaker maker) {
        roleDialogMaker = maker;
    }

    @Override
    public IRoleDialogMaker getRoleDialogMaker() {
        return roleDialogMaker;
    }
}
