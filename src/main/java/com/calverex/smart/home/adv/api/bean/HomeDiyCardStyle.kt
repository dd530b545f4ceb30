package com.calverex.smart.home.adv.api.bean

/**
 * The look a card takes in the customised home (its style number).
 */
open class HomeDiyCardStyle(val cardStyle: Int = 0)
