package com.calverex.smart.commonbiz.api.family;

import android.content.Context;
import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * Lets an app take over family routes before the family module handles them.
 */
public abstract class AbsFamilyRedirectService extends MicroService {

    /**
     * @return true when the route was handled here
     */
    public abstract boolean redirect(Context context, String path, Bundle bundle, int requestCode);
}
