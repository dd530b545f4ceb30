package com.calverex.smart.homepage.simple

/**
 * Hears the home page's current family change to another one.
 */
fun interface OnFamilyChange {
    fun onFamilyChange(familyId: Long)
}
