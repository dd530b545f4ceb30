/*
 * Declares the font plugin contract. Each call reports through callbacks instead of a return
 * value, and failures go to a separate error callback.
 */
package com.calverex.smart.plugin.tunifontmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunifontmanager.bean.CheckEmojiRequest;
import com.calverex.smart.plugin.tunifontmanager.bean.IconfontInfoBean;

public interface ITUNIFontManagerSpec {

    void getIconfontInfo(ITUNIChannelCallback<ThingPluginResult<IconfontInfoBean>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Answers whether the current system can draw the given emoji.
     */
    void checkCurrentSystemSupportEmoji(CheckEmojiRequest emoji, ITUNIChannelCallback<ThingPluginResult<Boolean>> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

}
