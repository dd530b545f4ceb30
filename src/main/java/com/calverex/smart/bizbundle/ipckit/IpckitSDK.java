/*
 * Implements IIpckitSDK on AbstractOptimusManager, annotated with ThingOptimusService for that
 * interface. Identifier returns a constant string typed as Object, version returns a constant
 * string, and init does nothing.
 */
package com.calverex.smart.bizbundle.ipckit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IIpckitSDK.class)
public class IpckitSDK extends AbstractOptimusManager implements IIpckitSDK{


    @Override
    public Object identifier() {
        return "77";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }
}
