/*
 * Lists the resource lookups by id that a theme-pack service answers, with or without a Theme to
 * resolve against. Scalar results are boxed (Integer, Float, Boolean), so each lookup can return
 * null.
 */
package com.calverex.android.dynamic_resource_api;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.calverex.smart.api.service.MicroService;

/**
 * The service that gives replaced resource values (theme packs); null means "the app's own".
 */
public abstract class AbsThingResourceService extends MicroService {
    public abstract Integer getColor(int id);

    public abstract Float getDimension(int id);

    public abstract ColorStateList getColorStateList(int id);

    public abstract Drawable getDrawable(int id);

    public abstract Integer getColor(int id, Resources.Theme theme);

    public abstract ColorStateList getColorStateList(int id, Resources.Theme theme);

    public abstract Drawable getDrawable(int id, Resources.Theme theme);

    /**
     * Pixel offset and pixel size of a dimension, as the Resources methods of those names give
     * them.
     */
    public abstract Integer getDimensionPixelOffset(int id);

    public abstract Integer getDimensionPixelSize(int id);

    public abstract Boolean getBoolean(int id);
}
