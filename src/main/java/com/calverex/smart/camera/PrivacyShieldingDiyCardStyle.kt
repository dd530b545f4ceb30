package com.calverex.smart.camera

import com.calverex.smart.home.adv.api.bean.HomeDiyCardStyle

/**
 * The privacy-shielding card keeps the default look in the customised home.
 */
class PrivacyShieldingDiyCardStyle : HomeDiyCardStyle()
