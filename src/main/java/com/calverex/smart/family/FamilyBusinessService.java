package com.calverex.smart.family;

import android.content.Context;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.commonbiz.api.family.AbsFamilyService;
import com.calverex.smart.commonbiz.api.family.FamilyExtraInfoBean;
import com.calverex.smart.family.api.AbsFamilyBusinessService;
import com.calverex.smart.family.api.IDefaultFamilyLogic;
import com.calverex.smart.homepage.utils.FamilyHomeUtils;

import java.util.Map;

/**
 * The family pages' shared state: whether the no-family page was put on top, and the rule that a
 * home's info is complete unless it is the default home made for the user (as the family service's
 * kept extra information of the home says).
 */
public class FamilyBusinessService extends AbsFamilyBusinessService {

    private volatile boolean noFamilyInTop;

    @Override
    public boolean noFamilyActivityInTop() {
        return noFamilyInTop;
    }

    @Override
    public void setFamilyActivityInTop(boolean inTop) {
        noFamilyInTop = inTop;
    }

    @Override
    public IDefaultFamilyLogic obtainDefaultFamilyLogic(final Context context) {
        return homeBean -> {
            if (homeBean == null) {
                return true;
            }
            AbsFamilyService familyService = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
            Map<Long, FamilyExtraInfoBean> extras = familyService == null ? null : familyService.getHomeExtraCache();
            FamilyExtraInfoBean extra = extras == null ? null : extras.get(homeBean.getHomeId());
            return !FamilyHomeUtils.isDefaultFamilyV2(context, homeBean, extra);
        };
    }
}
