package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the TUNI*Manager plugins: one instance serves one container context, and is told of the
 * container's lifecycle and of activity results.
 */
public class ThingBaseUniPlugin {

    private final TUNIContext uniContext;

    /** The same context, as the plugins read it. */
    protected final TUNIContext context;

    public ThingBaseUniPlugin(TUNIContext context) {
        this.uniContext = context;
        this.context = context;
    }

    public TUNIContext getUniContext() {
        return uniContext;
    }

    /** The container's Android context (its activity once it has one), or null without a context. */
    public Context getContext() {
        return uniContext != null ? uniContext.getContext() : null;
    }

    /** The container's activity, or null while it has none. */
    public Activity getActivity() {
        return uniContext != null ? uniContext.getActivity() : null;
    }

    public void onContainerResume() {
    }

    public void onContainerPause() {
    }

    public void onContainerDestroy() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }

    /** The plugin is dropped by its manager. */
    public void destroy() {
        onDestroy();
    }
}
