/*
 * Card data bean that hands its code and detail values straight to MiniProgramMediumDataBean.
 */
package com.calverex.smart.camera

import com.calverex.smart.home.adv.api.bean.MiniProgramMediumDataBean

data class PrivacyShieldingCardData(private val codeValue: String?, private val detailValue: String?) :
    MiniProgramMediumDataBean(codeValue, detailValue)
