/*
 * Holds the home SDK's process-wide state in static fields. init stores the Application. The user,
 * home manager, Bluetooth operator, activator instance and activator are each built on first
 * request and then reused. Those getters and newHomeInstance throw IllegalStateException before
 * init or after onDestroy, which stops a running scan and clears every field so the next getter
 * builds afresh. getDataInstance and newHomeInstance return a new object per call, and the login
 * listener receives the stored Application.
 */
package com.calverex.smart.home.sdk;

import android.app.Application;

import com.calverex.smart.android.ble.IThingBleOperator;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.user.api.INeedLoginListener;
import com.calverex.smart.home.sdk.api.IThingActivatorInstance;
import com.calverex.smart.home.sdk.api.IThingHome;
import com.calverex.smart.home.sdk.api.IThingHomeActivator;
import com.calverex.smart.home.sdk.api.IThingHomeDataManager;
import com.calverex.smart.home.sdk.api.IThingHomeManager;
import com.calverex.smart.home.sdk.internal.ThingActivatorInstanceImpl;
import com.calverex.smart.home.sdk.internal.ThingBleOperatorImpl;
import com.calverex.smart.home.sdk.internal.ThingHomeActivatorImpl;
import com.calverex.smart.home.sdk.internal.ThingHomeDataManagerImpl;
import com.calverex.smart.home.sdk.internal.ThingHomeImpl;
import com.calverex.smart.home.sdk.internal.ThingHomeManagerImpl;
import com.calverex.smart.home.sdk.internal.ThingUserImpl;
import com.calverex.smart.sdk.api.IThingUser;

/**
 * Entry of the home SDK: account, homes, Bluetooth and pairing.
 */
public final class ThingHomeSdk {

    private static final String TAG = "ThingHomeSdk";

    private static Application application;
    private static boolean debugMode;
    private static IThingUser user;
    private static IThingHomeManager homeManager;
    private static IThingBleOperator bleOperator;
    private static IThingActivatorInstance activatorInstance;
    private static IThingHomeActivator activator;
    private static INeedLoginListener needLoginListener;

    private ThingHomeSdk() {
    }

    /**
     * Only stores the Application; instances already made keep the one they were built with, so a
     * second init without onDestroy does not rebuild them.
     */
    public static synchronized void init(Application app) {
        application = app;
        L.i(TAG, "init " + app.getPackageName());
    }

    public static Application getApplication() {
        return application;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
        // The same flag turns L's log output on or off.
        L.setLogSwitcher(debug);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * Ends the SDK: stops a running scan and drops the instances; init starts it again.
     */
    public static synchronized void onDestroy() {
        // Stopped before the field is cleared, since afterwards nothing here holds the operator
        // that could end the scan.
        if (bleOperator != null) {
            bleOperator.stopLeScan();
        }
        user = null;
        homeManager = null;
        bleOperator = null;
        activatorInstance = null;
        activator = null;
        needLoginListener = null;
        application = null;
        L.i(TAG, "onDestroy");
    }

    /**
     * Shared guard of the lazy getters and newHomeInstance: the exception means init was not
     * called or onDestroy ran since.
     */
    private static Application requireApplication() {
        if (application == null) {
            throw new IllegalStateException("ThingHomeSdk.init has not been called");
        }
        return application;
    }

    /**
     * Built under the class lock, so callers racing on the first request share one instance; after
     * onDestroy the next call builds a new one.
     */
    public static synchronized IThingUser getUserInstance() {
        if (user == null) {
            user = new ThingUserImpl(requireApplication());
        }
        return user;
    }

    public static synchronized IThingHomeManager getHomeManagerInstance() {
        if (homeManager == null) {
            homeManager = new ThingHomeManagerImpl(requireApplication());
        }
        return homeManager;
    }

    /**
     * Not cached and needs no Application, so it works even before init.
     */
    public static IThingHomeDataManager getDataInstance() {
        return new ThingHomeDataManagerImpl();
    }

    /**
     * A fresh object per call, neither cached nor cleared by onDestroy.
     */
    public static IThingHome newHomeInstance(long homeId) {
        return new ThingHomeImpl(requireApplication(), homeId);
    }

    public static synchronized IThingBleOperator getBleOperator() {
        if (bleOperator == null) {
            bleOperator = new ThingBleOperatorImpl(requireApplication());
        }
        return bleOperator;
    }

    public static synchronized IThingActivatorInstance getActivatorInstance() {
        if (activatorInstance == null) {
            activatorInstance = new ThingActivatorInstanceImpl(requireApplication());
        }
        return activatorInstance;
    }

    public static synchronized IThingHomeActivator getActivator() {
        if (activator == null) {
            activator = new ThingHomeActivatorImpl(requireApplication());
        }
        return activator;
    }

    public static void setOnNeedLoginListener(INeedLoginListener listener) {
        needLoginListener = listener;
    }

    /**
     * Called by the account part when the session ends without a logout.
     */
    public static void notifyNeedLogin() {
        // Read into a local once so the check and the call use the same listener; nothing happens
        // with no listener, before init or after onDestroy.
        INeedLoginListener listener = needLoginListener;
        if (listener != null && application != null) {
            listener.onNeedLogin(application);
        }
    }
}
