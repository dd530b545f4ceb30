package com.calverex.smart.family.api;

import com.calverex.smart.home.sdk.bean.HomeBean;

/**
 * Decides whether a home (a system-made default one) still needs its info completed.
 */
public interface IDefaultFamilyLogic {

    boolean isHomeInfoCompleted(HomeBean homeBean);
}
