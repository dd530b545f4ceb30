package com.calverex.smart.uibizcomponents.home.nav.api

/**
 * A view that holds the home navigation (the family selector).
 */
interface IHomeNavContainer {
    val homeNav: IHomeNav
}

/** The family selector: the name of the current home. */
interface IHomeNav {
    var homeName: String?
}
