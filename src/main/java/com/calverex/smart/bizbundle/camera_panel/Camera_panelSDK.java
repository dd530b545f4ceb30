/*
 * Implements ICamera_panelSDK on AbstractOptimusManager, annotated with ThingOptimusService for
 * that interface. Identifier returns a constant string typed as Object, version returns a
 * constant, and init does no work.
 */
package com.calverex.smart.bizbundle.camera_panel;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(ICamera_panelSDK.class)
public class Camera_panelSDK extends AbstractOptimusManager implements ICamera_panelSDK {

    @Override
    public Object identifier() {
        return "131";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }

}
