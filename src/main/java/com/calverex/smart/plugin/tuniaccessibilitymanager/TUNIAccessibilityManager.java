/*
 * Exposes whether Android touch exploration is on and pushes changes of it as events. The
 * constructor registers a listener with the system AccessibilityManager from the application
 * context. Each change is wrapped in a BeanRes and passed to onAccessibilityModeChange, which
 * sends it on TUNIEventBus under a fixed event name. getAccessibilityMode and
 * getAccessibilityModeSync read the current state on demand through isAccessibilityEnabled and
 * report a missing context or any exception as an UNDEFINED_METHOD error. onContainerDestroy
 * removes the listener the constructor registered.
 */
package com.calverex.smart.plugin.tuniaccessibilitymanager;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tuniaccessibilitymanager.bean.BeanRes;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * Accessibility manager plugin
 * Provides interface to check accessibility mode status
 */
public class TUNIAccessibilityManager extends ThingBaseUniPlugin implements ITUNIAccessibilityManagerSpec {

    /**
     * Kept so onContainerDestroy can unregister the very same instance; it stays null when no
     * application context or accessibility service was available, and destroy then skips removal.
     */
    private AccessibilityManager.TouchExplorationStateChangeListener touchExplorationStateChangeListener;

    public TUNIAccessibilityManager(TUNIContext uniContext) {
        super(uniContext);

        // Registration uses the application context rather than getContext(), so it does not
        // depend on the plugin context being set at construction time.
        Context context = MicroContext.getApplication();
        if (context != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                touchExplorationStateChangeListener = isAccessibilityMode -> {
                    BeanRes res = new BeanRes();
                    res.isAccessibilityMode = isAccessibilityMode;
                    // Changes arriving while there is no plugin context are dropped without
                    // logging.
                    if (getUniContext() != null) {
                        L.d("TUNIAccessibilityManager", "onChange: " + isAccessibilityMode);
                        onAccessibilityModeChange(res);
                    }
                };
                accessibilityManager.addTouchExplorationStateChangeListener(touchExplorationStateChangeListener);
            }
        }
    }

    /**
     * Check if accessibility mode (touch exploration) is enabled
     *
     * @param context Context for accessing system services
     * @return true if accessibility mode is enabled, false otherwise
     */
    private boolean isAccessibilityEnabled(Context context) {
        // A null context and a missing system service both count as not enabled rather than as an
        // error.
        if (context == null) {
            return false;
        }
        
        AccessibilityManager accessibilityManager = (AccessibilityManager) 
                context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (accessibilityManager != null) {
            return accessibilityManager.isTouchExplorationEnabled();
        }
        return false;
    }

    @Override
    public void onAccessibilityModeChange(BeanRes res) {
        if (getContext() == null) {
            return;
        }
        L.d("TUNIAccessibilityManager", "onAccessibilityModeChange: " + res.isAccessibilityMode);
        // The event name is the class name joined to the method name; receivers on the bus must
        // match this exact string.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIAccessibilityManager.onAccessibilityModeChange", res);
        }
    }

    @Override
    public void getAccessibilityMode(ITUNIChannelCallback<ThingPluginResult<BeanRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        try {
            Context context = getContext();
            if (context == null) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.UNDEFINED_METHOD, "Failed to get accessibility mode: context is null");
                return;
            }
            boolean isAccessible = isAccessibilityEnabled(context);
            BeanRes res = new BeanRes();
            res.isAccessibilityMode = isAccessible;
            // With a null successCallback the state is still read, but the result is never
            // delivered.
            if (successCallback != null) {
                TUNIResultUtil.success(successCallback, res);
            }
        } catch (Exception e) {
            if (errorCallback != null) {
                TUNIResultUtil.error(errorCallback, TUNIPluginError.UNDEFINED_METHOD, "Failed to get accessibility mode: " + e.getMessage());
            }
        }
    }

    @Override
    public ThingPluginResult getAccessibilityModeSync() {
        try {
            Context context = getContext();
            if (context == null) {
                // Errors are returned inside the result through errorCode and errorMsg with data
                // left unset, instead of being thrown to the caller.
                ThingPluginResult<BeanRes> result = new ThingPluginResult<>();
                result.errorCode = TUNIPluginError.UNDEFINED_METHOD.getCode();
                result.errorMsg = "Failed to get accessibility mode: context is null";
                return result;
            }
            boolean isAccessible = isAccessibilityEnabled(context);
            BeanRes res = new BeanRes();
            res.isAccessibilityMode = isAccessible;
            ThingPluginResult<BeanRes> result = new ThingPluginResult<>();
            result.data = res;
            return result;
        } catch (Exception e) {
            ThingPluginResult<BeanRes> result = new ThingPluginResult<>();
            result.errorCode = TUNIPluginError.UNDEFINED_METHOD.getCode();
            result.errorMsg = "Failed to get accessibility mode: " + e.getMessage();
            return result;
        }
    }

    @Override
    public void onContainerDestroy() {
        // The base cleanup runs first, then the listener is detached.
        super.onContainerDestroy();
        if (touchExplorationStateChangeListener != null) {
            AccessibilityManager accessibilityManager = (AccessibilityManager)
                    MicroContext.getApplication().getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                accessibilityManager.removeTouchExplorationStateChangeListener(touchExplorationStateChangeListener);
            }
        }
    }
}
