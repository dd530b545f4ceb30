/*
 * Implements IMiniappSDK on top of AbstractOptimusManager under a ThingOptimusService annotation
 * for that interface. Identifier and version return constant strings, and init does nothing with
 * its Context.
 */
package com.calverex.smart.bizbundle.miniapp;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IMiniappSDK.class)
public class MiniappSDK extends AbstractOptimusManager implements IMiniappSDK{

    @Override
    public Object identifier() {
        return "74";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }
}
