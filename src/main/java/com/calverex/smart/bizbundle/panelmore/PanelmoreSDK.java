/*
 * Implements IPanelmoreSDK as an AbstractOptimusManager annotated with ThingOptimusService for
 * that interface. Identifier returns a constant string typed as Object, version returns a
 * constant, and init does nothing.
 */
package com.calverex.smart.bizbundle.panelmore;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IPanelmoreSDK.class)
public class PanelmoreSDK extends AbstractOptimusManager implements IPanelmoreSDK {

    @Override
    public Object identifier() {
        return "41";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }

}
