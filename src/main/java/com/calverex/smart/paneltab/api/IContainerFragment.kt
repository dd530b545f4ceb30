package com.calverex.smart.paneltab.api

import androidx.fragment.app.Fragment

/**
 * A tab's page, as the tab host adds it.
 */
interface IContainerFragment {

    fun getFragment(): Fragment
}
