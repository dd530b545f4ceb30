/*
 * Implements IFamilySDK as an AbstractOptimusManager under a ThingOptimusService annotation naming
 * that interface. Identifier and version return constant strings, and init does nothing with its
 * Context.
 */
package com.calverex.smart.bizbundle.family;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IFamilySDK.class)
public class FamilySDK extends AbstractOptimusManager implements  IFamilySDK{
    @Override
    public Object identifier() {
        return "43";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }
}
