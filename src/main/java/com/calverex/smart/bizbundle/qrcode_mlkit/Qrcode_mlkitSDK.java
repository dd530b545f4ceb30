/*
 * Implements IQrcode_mlkitSDK on AbstractOptimusManager, marked by ThingOptimusService with that
 * interface. Identifier and version each return a constant string, and init accepts a Context but
 * does no work.
 */
package com.calverex.smart.bizbundle.qrcode_mlkit;

import android.content.Context;

import com.calverex.smart.optimus.annotation.ThingOptimusService;
import com.calverex.smart.optimus.sdk.AbstractOptimusManager;

@ThingOptimusService(IQrcode_mlkitSDK.class)
public class Qrcode_mlkitSDK extends AbstractOptimusManager implements IQrcode_mlkitSDK {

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
