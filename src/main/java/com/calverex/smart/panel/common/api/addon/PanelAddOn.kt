package com.calverex.smart.panel.common.api.addon

import android.os.Bundle

/**
 * onEnter receives the flow; calling proceed() on it starts the next add-on.
 */
interface PanelAddOn {

    /**
     * [properties] holds the env properties known at creation ([AddOnEnvPropertyKey] keys).
     */
    fun onCreateAddOn(addOnBinding: AddOnBinding, properties: Bundle)

    fun onEnvPropertiesChanged(@AddOnEnvPropertyKey propKey: String, propValue: Any?)

    fun onEnter(addOnBinding: AddOnBinding, startFlow: AddOnStartFlow)

    fun onExit(addOnBinding: AddOnBinding)

    fun onDestroyAddOn()
}
