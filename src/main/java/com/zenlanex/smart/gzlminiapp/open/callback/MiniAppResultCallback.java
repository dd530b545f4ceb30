package com.zenlanex.smart.gzlminiapp.open.callback;

import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

/**
 * Hears whether a container service's work succeeded, or its error.
 */
public interface MiniAppResultCallback {

    void onSuccess(Object result);

    void onFail(TUNIPluginError error);
}
