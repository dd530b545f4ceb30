/*
 * Lets a diff-layer view expose script APIs just by annotating methods. invoke scans the class's
 * public methods by reflection for a name match, calls the match with the params map, and reports
 * the outcome through one of the two channel callbacks.
 */
package com.zenlanex.smart.gzlminiapp.core.api.difflayer;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.zenlanex.smart.gzlminiapp.anno.difflayer.DLCMethod;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.bean.InvokeParams;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A diff-layer view whose APIs are its {@link DLCMethod} methods: an invoke calls the method of
 * that name with the call's params and answers success, or UNDEFINED_METHOD for another name.
 */
public abstract class BaseDiffLayerViewModule extends BaseDiffLayerView {

    public BaseDiffLayerViewModule(TUNIContext context) {
        super(context);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void invoke(InvokeParams invokeParams, ITUNIChannelCallback<ThingPluginResult<Object>> success,
                       ITUNIChannelCallback<ThingPluginResult<Object>> fail) {
        String apiName = invokeParams.getApiName();
        // getMethods lists only public methods, inherited ones included, so an annotated method
        // must be public to be found. The first method that passes all three tests is called, and
        // the scan stops there.
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(apiName) && method.isAnnotationPresent(DLCMethod.class)
                    && method.getParameterTypes().length == 1) {
                Map<String, String> params = invokeParams.getParams();
                try {
                    // A null params map is replaced by an empty one, so the method never receives
                    // null; its return value is ignored.
                    method.invoke(this, params == null ? new HashMap<String, String>() : params);
                } catch (Exception e) {
                    GZLLog.e("DiffLayer", "invoke " + apiName + " failed: " + e);
                    // A method's own exception arrives wrapped by reflection, so the message
                    // passed on is the wrapper's.
                    TUNIResultUtil.error((ITUNIChannelCallback) fail, TUNIPluginError.INTERNAL_ERROR, String.valueOf(e.getMessage()));
                    return;
                }
                TUNIResultUtil.success((ITUNIChannelCallback) success);
                return;
            }
        }
        // Reached when no public method has this name, the annotation and exactly one parameter.
        TUNIResultUtil.error((ITUNIChannelCallback) fail, TUNIPluginError.UNDEFINED_METHOD);
    }
}
