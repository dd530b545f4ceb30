/*
 * Turns an SDK HomeBean into the family pages' FamilyBean. Only id, name and mode are copied;
 * location stays 0 and the address stays null.
 */
package com.calverex.smart.family.utils;

import com.calverex.smart.family.bean.FamilyBean;
import com.calverex.smart.home.sdk.bean.HomeBean;

public final class DataConvertUtil {

    private DataConvertUtil() {
    }

    public static FamilyBean convertToFamilyBean(HomeBean homeBean) {
        FamilyBean familyBean = new FamilyBean();
        familyBean.setHomeId(homeBean.getHomeId());
        familyBean.setFamilyName(homeBean.getName());
        familyBean.setHomeMode(homeBean.getHomeMode());
        return familyBean;
    }
}
