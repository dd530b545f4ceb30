/*
 * Holds one container's call context: an Android context that can be swapped, a fixed channel
 * type, a mutable app id, environments and security manager, and an extra Bundle. getActivity
 * walks the wrapper chain of the current context, so it follows setOrigin.
 */
package com.calverex.android.universal.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;

/**
 * The context a plugin call runs in: the container's Android context (its activity once it has
 * one), the channel type, the container's app id, environment, window and file security.
 */
public class TUNIContext {

    private Context origin;
    private final TUNIChannelType channel;
    private String appId;
    private TUNIExtraEnv extraEnv;
    private TUNIWindowEnv windowEnv;
    private TUNISecurityManager securityManager;
    private final Bundle extraBundle = new Bundle();

    public TUNIContext(Context context, TUNIChannelType channel) {
        this.origin = context;
        this.channel = channel;
    }

    public Context getContext() {
        return origin;
    }

    /**
     * A null argument is ignored, so once a context is set it is never cleared. Only the
     * constructor can store null.
     */
    public void setOrigin(Context context) {
        if (context != null) {
            this.origin = context;
        }
    }

    /** The activity behind the context, or null when the container has none yet. */
    public Activity getActivity() {
        Context context = origin;
        // Activity is itself a ContextWrapper, so the check sits inside the loop. Example: for a
        // ContextThemeWrapper around an activity, the second pass returns the activity. An
        // Application's base context is not a ContextWrapper, so the loop ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public TUNIChannelType getChannel() {
        return channel;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public TUNIExtraEnv getExtraEnv() {
        return extraEnv;
    }

    public void setExtraEnv(TUNIExtraEnv extraEnv) {
        this.extraEnv = extraEnv;
    }

    public TUNIWindowEnv getWindowEnv() {
        return windowEnv;
    }

    public void setWindowEnv(TUNIWindowEnv windowEnv) {
        this.windowEnv = windowEnv;
    }

    public TUNISecurityManager getSecurityManager() {
        return securityManager;
    }

    public void setSecurityManager(TUNISecurityManager securityManager) {
        this.securityManager = securityManager;
    }

    public void putExtraBundle(Bundle bundle) {
        if (bundle != null) {
            // Merges into the single Bundle kept here; a key already present takes the new value.
            extraBundle.putAll(bundle);
        }
    }

    /**
     * Returns the live Bundle, so a caller's changes are seen by every user of this context.
     */
    public Bundle getExtraBundle() {
        return extraBundle;
    }
}
