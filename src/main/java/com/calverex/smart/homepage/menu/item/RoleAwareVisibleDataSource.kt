package com.calverex.smart.homepage.menu.item

/**
 * A role-aware data source that also answers, before any check, whether its entry may show at all
 * (canShow) and the visibility its view starts with (visible).
 */
abstract class RoleAwareVisibleDataSource : RoleAwareDataSource() {

    abstract fun canShow(): Boolean

    /** View.VISIBLE or View.GONE. */
    abstract fun visible(): Int
}
