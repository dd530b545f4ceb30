package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

import android.content.Context;
import android.view.View;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.NativeViewConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * A native view that a mini-app page draws under its WebView (a "diff layer"): the page creates it
 * with its props, changes them, invokes its APIs and destroys it. The props are the "data" object
 * of the page's call; the view's events go to the mini-app with the view's id.
 */
public abstract class BaseDiffLayerView {

    private final TUNIContext uniContext;
    protected final Context wrapperContext;
    private String viewId;

    public BaseDiffLayerView(TUNIContext context) {
        this.uniContext = context;
        this.wrapperContext = context.getContext();
    }

    public Context getWrapperContext() {
        return wrapperContext;
    }

    /** How the container lays the view out; the defaults unless a view says otherwise. */
    public NativeViewConfig getConfig() {
        return new NativeViewConfig();
    }

    public TUNIContext getUniContext() {
        return uniContext;
    }

    public String getViewId() {
        return viewId;
    }

    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    public abstract View createView(Map<String, Object> nativeApiData);

    /** Creates the view and tells the callback whether there is one. */
    public View createView(Map<String, Object> nativeApiData, IDiffLayerViewCreateCallback createCallback) {
        View view = createView(nativeApiData);
        if (createCallback != null) {
            if (view != null) {
                createCallback.createViewSuccess();
            } else {
                createCallback.createViewFail();
            }
        }
        return view;
    }

    public void change(Map<String, Object> nativeApiData) {
    }

    public abstract View getView();

    public abstract int getNativeType();

    public void invoke(InvokeParams invokeParams, ITUNIChannelCallback<ThingPluginResult<Object>> success,
                       ITUNIChannelCallback<ThingPluginResult<Object>> fail) {
        TUNIResultUtil.error((ITUNIChannelCallback) fail, TUNIPluginError.UNDEFINED_METHOD);
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    /** The props of a create or change call (its "data" object), never null. */
    @SuppressWarnings("unchecked")
    protected Map<String, Object> getParamsFormNativeApiData(Map<String, ?> nativeApiData) {
        Object data = nativeApiData == null ? null : nativeApiData.get("data");
        if (data instanceof Map) {
            return (Map<String, Object>) data;
        }
        return new HashMap<>();
    }
}
