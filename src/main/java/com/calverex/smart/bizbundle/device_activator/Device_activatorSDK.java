/*
 * Implements IDevice_activatorSDK on AbstractOptimusManager, annotated with the fully qualified
 * ThingOptimusService for that interface. Identifier and version return constant strings, and init
 * does no work.
 */
package com.calverex.smart.bizbundle.device_activator;

import android.content.Context;

import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@com.calverex.smart.optimus.annotation.ThingOptimusService(IDevice_activatorSDK.class)
public class Device_activatorSDK extends AbstractOptimusManager implements IDevice_activatorSDK {

    @Override
    public Object identifier() {
        return "64";
    }

    @Override
    public String version() {
        return "7.8.1";
    }

    @Override
    public void init(Context context) {

    }
}
