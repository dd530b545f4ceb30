package com.calverex.smart.dynamic.resource.api;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * A source of resource values that replace the app's own; null means "the app's own".
 */
public interface IThingResource {
    Integer getColor(int id);

    Float getDimension(int id);

    ColorStateList getColorStateList(int id);

    Drawable getDrawable(int id);

    Integer getColor(int id, Resources.Theme theme);

    ColorStateList getColorStateList(int id, Resources.Theme theme);

    Drawable getDrawable(int id, Resources.Theme theme);

    Integer getDimensionPixelOffset(int id);

    Integer getDimensionPixelSize(int id);

    Boolean getBoolean(int id);
}
