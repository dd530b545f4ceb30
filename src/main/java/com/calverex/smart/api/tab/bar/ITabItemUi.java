/*
 * Contract for a tab indicator. TabItemView implements it, returns itself as the content view and
 * tints the icon according to the selected state.
 */
package com.calverex.smart.api.tab.bar;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A tab's indicator: icon, title and red point.
 */
public interface ITabItemUi {

    View getContentView();

    void setTitle(int titleResId);

    void setIconDrawable(Drawable drawable);

    void setIconDrawable(int normalResId, int selectedResId);

    void setIconColorFilter(int normalColor, int selectedColor);

    void setRedPointViewVisible(boolean visible);
}
