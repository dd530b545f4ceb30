/*
 * Extends AbstractOptimusManager to implement IPanelSDK, which the ThingOptimusService annotation
 * names. Identifier and version return constant strings, and init takes a Context without doing
 * any work.
 */
package com.calverex.smart.bizbundle.panel;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IPanelSDK.class)
public class PanelSDK extends AbstractOptimusManager implements IPanelSDK {

    @Override
    public Object identifier() {
        return "1";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }

}
