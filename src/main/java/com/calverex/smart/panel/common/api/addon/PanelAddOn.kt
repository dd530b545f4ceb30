package com.calverex.smart.panel.common.api.addon

/**
 * onEnter receives the flow; calling proceed() on it starts the next add-on.
 */
interface PanelAddOn {

    fun onCreateAddOn(addOnBinding: AddOnBinding)

    fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow)

    fun onExit(addOnBinding: AddOnBinding)

    fun onDestroyAddOn()
}
