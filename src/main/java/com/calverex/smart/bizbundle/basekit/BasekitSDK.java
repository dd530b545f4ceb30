/*
 * Implements IBasekitSDK as an AbstractOptimusManager carrying a ThingOptimusService annotation
 * for that interface. Identifier and version return constant strings, and init takes a Context but
 * does no work.
 */
package com.calverex.smart.bizbundle.basekit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IBasekitSDK.class)
public class BasekitSDK extends AbstractOptimusManager implements  IBasekitSDK{
    @Override
    public Object identifier() {
        return "70";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }
}
