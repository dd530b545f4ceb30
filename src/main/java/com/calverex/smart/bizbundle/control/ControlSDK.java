/*
 * Implements IControlSDK as an AbstractOptimusManager, marked by ThingOptimusService with that
 * interface. Both identifier and version return constant strings, and init accepts a Context
 * without doing anything.
 */
package com.calverex.smart.bizbundle.control;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IControlSDK.class)
public class ControlSDK extends AbstractOptimusManager implements  IControlSDK{

    @Override
    public Object identifier() {
        return "32";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }

}
