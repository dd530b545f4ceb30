/*
 * Implements IMediakitSDK as an AbstractOptimusManager, marked by ThingOptimusService with that
 * interface. Identifier and version return constant strings, and init receives a Context but
 * performs no work.
 */
package com.calverex.smart.bizbundle.mediakit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IMediakitSDK.class)
public class MediakitSDK extends AbstractOptimusManager implements IMediakitSDK{

    @Override
    public Object identifier() {
        return "72";
    }

    @Override
    public String version() {
        return "7.8.0";
    }

    @Override
    public void init(Context context) {

    }
}
