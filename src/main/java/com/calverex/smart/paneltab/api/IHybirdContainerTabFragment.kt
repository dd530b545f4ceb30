package com.calverex.smart.paneltab.api

import android.os.Bundle

/**
 * Makes the page of an app tab that a hybrid container (a mini app) fills.
 */
interface IHybirdContainerTabFragment {

    fun createOrGetPanelFragment(clientId: String, params: Bundle?, lifecycle: IPanelTabFragLifecycle?): IContainerFragment?
}
