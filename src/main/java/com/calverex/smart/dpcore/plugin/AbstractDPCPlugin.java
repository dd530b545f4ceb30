/*
 * Base class for a container's parts that have no view: onCreate keeps the context, container and
 * creation extras for subclasses, and the lifecycle hooks do nothing until overridden.
 */
package com.calverex.smart.dpcore.plugin;

import android.content.Context;

import com.calverex.smart.dpcore.bean.ExtParam;
import com.calverex.smart.dpcore.container.base.IContainer;

/**
 * A container part without a view; it follows the container's lifecycle.
 */
public abstract class AbstractDPCPlugin {

    protected Context mContext;
    protected IContainer mIContainer;
    protected ExtParam mExtParam;

    /**
     * The fields are null until this runs, so a subclass that overrides it needs the super call
     * before it uses them.
     */
    public void onCreate(Context context, IContainer iContainer, ExtParam extParam) {
        mContext = context;
        mIContainer = iContainer;
        mExtParam = extParam;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
