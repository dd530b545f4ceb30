package com.calverex.smart.plugin.tuniaccessibilitymanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaccessibilitymanager.bean.BeanRes;

/**
 * The accessibility plugin's calls: the touch-exploration mode, asked for or sent on change.
 */
public interface ITUNIAccessibilityManagerSpec {

    void onAccessibilityModeChange(BeanRes res);

    void getAccessibilityMode(ITUNIChannelCallback<ThingPluginResult<BeanRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ThingPluginResult getAccessibilityModeSync();
}
