/*
 * Extends AbstractOptimusManager to implement IBizkitSDK, which the ThingOptimusService annotation
 * names. Identifier and version return constant strings, and init does nothing with the Context it
 * receives.
 */
package com.calverex.smart.bizbundle.bizkit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IBizkitSDK.class)
public class BizkitSDK extends AbstractOptimusManager implements IBizkitSDK{

    @Override
    public Object identifier() {
        return "71";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }
}
