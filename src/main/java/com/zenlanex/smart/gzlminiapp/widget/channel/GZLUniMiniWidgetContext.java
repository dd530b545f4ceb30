/*
 * Adapts a widget deploy object to the shared mini-app context, taking the widget app id and page
 * path from the deploy object and resolving the hosting Activity through context wrappers.
 */
package com.zenlanex.smart.gzlminiapp.widget.channel;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.ContextThemeWrapper;

import com.zenlanex.smart.gzlminiapp.core.channel.BaseMiniContext;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;
import com.calverex.android.universal.base.TUNIChannelType;

public class GZLUniMiniWidgetContext extends BaseMiniContext<GodzillaMiniWidgetDeploy> {

    public GZLUniMiniWidgetContext(Context context, GodzillaMiniWidgetDeploy miniObj, TUNIChannelType type) {
        super(context, miniObj, type);
    }

    /**
     * java侧使用的，获取activity
     */
    @Override
    public Activity getActivity() {
        // Unwraps a theme wrapper once, and a MutableContextWrapper inside it once more. If that
        // inner context is not an Activity, it returns null without trying the base lookup. Every
        // other shape falls back to the superclass.
        if (getContext() instanceof ContextThemeWrapper) {
            Context baseContext = ((ContextThemeWrapper) getContext()).getBaseContext();
            if (baseContext instanceof Activity) {
                return (Activity) baseContext;
            } else if (baseContext instanceof MutableContextWrapper) {
                Context resource = ((MutableContextWrapper) baseContext).getBaseContext();
                if (resource instanceof Activity) {
                    return (Activity) resource;
                }
                return null;
            }
        }
        return super.getActivity();
    }

    @Override
    protected String getWidgetAppId() {
        return miniObj.getMiniAppId();
    }

    @Override
    protected String getRealPagePath() {
        return miniObj.getRealPagePath();
    }
}
