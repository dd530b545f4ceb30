/*
 * Single-method callback that receives a ThingActivatorPauseStateBean describing an activator
 * pause state.
 */
package com.calverex.smart.activator.core.kit.listener;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorPauseStateBean;

public interface IThingDeviceStatePauseActiveListener {

    void onActivatorStatePauseCallback(ThingActivatorPauseStateBean stateData);
}
