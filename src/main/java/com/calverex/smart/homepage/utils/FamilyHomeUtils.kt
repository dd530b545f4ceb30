package com.calverex.smart.homepage.utils

import android.content.Context
import com.calverex.smart.commonbiz.api.family.FamilyExtraInfoBean
import com.calverex.smart.home.sdk.bean.HomeBean

object FamilyHomeUtils {

    /** Whether the home is the default one made for the user (as its extra information says). */
    @JvmStatic
    fun isDefaultFamilyV2(context: Context, homeBean: HomeBean?, extra: FamilyExtraInfoBean?): Boolean =
        homeBean != null && extra?.isDefaultFamily == true
}
