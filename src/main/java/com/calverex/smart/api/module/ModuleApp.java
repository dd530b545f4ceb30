package com.calverex.smart.api.module;

import android.content.Context;
import android.os.Bundle;

/**
 * A module that handles the router targets listed for it in assets/modules.json.
 */
public abstract class ModuleApp {

    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    /**
     * Events that UrlRouter.sendEvent sends to every module.
     */
    public void invokeEvent(String eventKey, Bundle bundle) {
    }
}
