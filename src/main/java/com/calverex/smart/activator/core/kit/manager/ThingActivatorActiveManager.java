package com.calverex.smart.activator.core.kit.manager;

import com.calverex.smart.activator.core.kit.active.ThingActiveManagerImpl;
import com.calverex.smart.activator.core.kit.active.inter.IThingActiveManager;

/**
 * Makes activation managers; each one runs one activation.
 */
public class ThingActivatorActiveManager {

    public IThingActiveManager newThingActiveManager() {
        return new ThingActiveManagerImpl();
    }
}
