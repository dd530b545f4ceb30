/*
 * Routes every static call for a container context to a TUNIApiManagerV2 kept for that context,
 * and creates that manager on first use. MANAGERS holds its keys weakly, and since TUNIContext has
 * no equals or hashCode of its own, keys match by identity. The class lock guards only the lookup;
 * the call itself runs outside it. unRegister removes the manager and destroys it.
 */
package com.calverex.android.universal.apimanager;

import android.content.Intent;

import com.calverex.android.universal.apimanager2.TUNIApiManagerV2;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The static API manager of containers that have no manager of their own: each context gets its
 * plugins (one TUNIApiManagerV2 dispatcher per context) on first use, until unRegister drops them.
 */
public final class TUNIApiManager {

    private static final Map<TUNIContext, TUNIApiManagerV2> MANAGERS = new WeakHashMap<>();

    private TUNIApiManager() {
    }

    /**
     * Any call made after unRegister, lifecycle ones included, creates a fresh manager for that
     * context.
     */
    private static synchronized TUNIApiManagerV2 managerOf(TUNIContext context) {
        TUNIApiManagerV2 manager = MANAGERS.get(context);
        if (manager == null) {
            manager = new TUNIApiManagerV2();
            MANAGERS.put(context, manager);
        }
        return manager;
    }

    public static String callSync(TUNIContext context, String module, String method, String params) {
        return managerOf(context).callSync(context, module, method, params);
    }

    public static void call(TUNIContext context, String module, String method, String params,
                            ITUNIChannelCallback<String> success, ITUNIChannelCallback<String> fail) {
        // The method references read success and fail at once, so a null callback throws
        // NullPointerException here. getPluginConstantsWithContext instead passes its callbacks on
        // as given.
        managerOf(context).callAsync(context, module, method, params, success::invoke, fail::invoke);
    }

    public static void getPluginConstantsWithContext(TUNIContext context, ITUNIChannelCallback<String> success,
                                                     ITUNIChannelCallback<String> fail) {
        managerOf(context).getConstants(context, success, fail);
    }

    public static void onActivityResult(TUNIContext context, int requestCode, int resultCode, Intent data) {
        managerOf(context).onActivityResult(context, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(TUNIContext context, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        managerOf(context).onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    public static void onContainerResume(TUNIContext context) {
        managerOf(context).onContainerResume(context);
    }

    public static void onContainerPause(TUNIContext context) {
        managerOf(context).onContainerPause(context);
    }

    public static void onContainerDestroy(TUNIContext context) {
        managerOf(context).onContainerDestroy(context);
    }

    public static void unRegister(TUNIContext context) {
        TUNIApiManagerV2 manager;
        synchronized (TUNIApiManager.class) {
            // Removal takes the same lock managerOf uses. destroy then runs outside it, so calls
            // for other contexts are not held up by it.
            manager = MANAGERS.remove(context);
        }
        if (manager != null) {
            manager.destroy();
        }
    }
}
