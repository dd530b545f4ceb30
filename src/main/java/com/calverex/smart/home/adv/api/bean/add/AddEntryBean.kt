package com.calverex.smart.home.adv.api.bean.add

/**
 * A card that can be added to the home, as the add page lists it.
 */
class AddEntryBean(val cardType: Int, val cardContentId: String?)
