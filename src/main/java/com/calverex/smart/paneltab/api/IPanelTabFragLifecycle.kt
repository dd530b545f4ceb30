package com.calverex.smart.paneltab.api

interface IPanelTabFragLifecycle {

    /** The tab's page has drawn its content. */
    fun onRenderSuccess()
}
