package com.calverex.smart.homepage.menu.api;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;

import com.calverex.smart.home.GuideParam;

/**
 * A menu entry with a view on the toolbar; index orders the views from left to right.
 */
public interface IVisibleMenuItem extends IMenuItem {

    /** A sticky entry keeps its visibility when the menus are reset. */
    boolean stickyItem();

    void resetVisibility();

    boolean canShow();

    int defaultVisibility();

    View provideView(Context context, LifecycleOwner lifecycleOwner, Toolbar parent);

    /** The first-run guide of the entry's view, or null. */
    GuideParam provideGuideParam(View view);

    int index();
}
