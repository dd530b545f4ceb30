/*
 * Stand-in for the DCloud uni-app runtime: the page instance that a module belongs to, which
 * gives the module its context.
 */
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {

    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
