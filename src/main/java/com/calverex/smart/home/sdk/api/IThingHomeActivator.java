package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IMultiModeActivator;

/**
 * Makes the activators of the home SDK.
 */
public interface IThingHomeActivator {

    IMultiModeActivator newMultiModeActivator();
}
