/*
 * Implements IAistreamkitSDK on top of AbstractOptimusManager, annotated with ThingOptimusService
 * for that interface. The identifier and version methods return fixed strings, and init does
 * nothing with its Context.
 */
package com.calverex.smart.bizbundle.aistreamkit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IAistreamkitSDK.class)
public class AistreamkitSDK extends AbstractOptimusManager implements  IAistreamkitSDK{

    @Override
    public Object identifier() {
        return "1";
    }

    @Override
    public String version() {
        return "6.7.0";
    }

    @Override
    public void init(Context context) {

    }

}
