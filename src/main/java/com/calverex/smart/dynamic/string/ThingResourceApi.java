/*
 * Implements IThingResource by forwarding each color, dimension, color state list, drawable and
 * boolean lookup to the AbsThingResourceService found through MicroContext's service manager. The
 * service is looked up lazily and kept once found. Each method returns null while no service is
 * registered. One instance comes from getInstance, and DynamicStartPipeLine passes it to
 * DynamicResource as the custom resource.
 */
package com.calverex.smart.dynamic.string;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.calverex.android.dynamic_resource_api.AbsThingResourceService;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.dynamic.resource.api.IThingResource;

public class ThingResourceApi implements IThingResource {
    /**
     * Cached service; stays null until a lookup succeeds.
     */
    AbsThingResourceService service = null;

    @Override
    public Integer getColor(int id) {
        if (getResourceServiceImpl() != null) {
            // getResourceServiceImpl is called twice here; once the first call has found the
            // service, the second returns the same cached object.
            return getResourceServiceImpl().getColor(id);
        }
        return null;
    }

    @Override
    public Float getDimension(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDimension(id);
        }
        return null;
    }

    private static final class InstanceHolder {
        /**
         * The holder class loads on the first getInstance call, so the instance is created lazily,
         * and class initialization makes sure it is built only once.
         */
        private static final ThingResourceApi INSTANCE = new ThingResourceApi();

        private InstanceHolder() {
        }
    }

    public static ThingResourceApi getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public AbsThingResourceService getResourceServiceImpl() {
        if (this.service == null) {
            // A failed lookup is not remembered, so each later call repeats it until the service
            // is registered.
            this.service = (AbsThingResourceService) MicroContext.getServiceManager().findServiceByInterface(AbsThingResourceService.class.getName());
        }
        return this.service;
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getColorStateList(id);
        }
        return null;
    }

    @Override
    public Drawable getDrawable(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDrawable(id);
        }
        return null;
    }

    private ThingResourceApi() {
    }

    @Override
    public Integer getColor(int id, Resources.Theme theme) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getColor(id, theme);
        }
        return null;
    }

    @Override
    public ColorStateList getColorStateList(int id, Resources.Theme theme) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getColorStateList(id, theme);
        }
        return null;
    }

    @Override
    public Drawable getDrawable(int id, Resources.Theme theme) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDrawable(id, theme);
        }
        return null;
    }

    @Override
    public Integer getDimensionPixelOffset(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDimensionPixelOffset(id);
        }
        return null;
    }

    @Override
    public Integer getDimensionPixelSize(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getDimensionPixelSize(id);
        }
        return null;
    }

    @Override
    public Boolean getBoolean(int id) {
        if (getResourceServiceImpl() != null) {
            return getResourceServiceImpl().getBoolean(id);
        }
        return null;
    }
}
