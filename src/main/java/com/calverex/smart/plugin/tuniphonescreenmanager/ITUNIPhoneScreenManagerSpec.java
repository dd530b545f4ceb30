/*
 * Declares three screen operations, and each one answers through either a success callback or a
 * fail callback carrying a ThingPluginResult.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;

/**
 * The screen plugin's calls on the container's window.
 */
public interface ITUNIPhoneScreenManagerSpec {

    /**
     * Takes the brightness to apply inside a ScreenBean.
     */
    void setScreenBrightness(ScreenBean value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The only call that returns data: its success result wraps a ScreenBean.
     */
    void getScreenBrightness(ITUNIChannelCallback<ThingPluginResult<ScreenBean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The flag comes in a SetKeepScreenOnParam rather than as a bare boolean.
     */
    void setKeepScreenOn(SetKeepScreenOnParam value, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
