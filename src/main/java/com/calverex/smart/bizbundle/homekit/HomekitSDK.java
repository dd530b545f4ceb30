/*
 * Extends AbstractOptimusManager to implement IHomekitSDK, declared through the
 * ThingOptimusService annotation. Identifier and version each return a constant string, and init
 * does no work with the Context.
 */
package com.calverex.smart.bizbundle.homekit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IHomekitSDK.class)
public class HomekitSDK extends AbstractOptimusManager implements IHomekitSDK{

    @Override
    public Object identifier() {
        return "80";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }

}
