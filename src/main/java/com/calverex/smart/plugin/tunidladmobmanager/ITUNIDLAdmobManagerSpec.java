/*
 * Declares the AdMob plugin contract that TUNIDLAdmobManager implements: four asynchronous
 * operations, each answering through either a success callback with a typed result or an error
 * callback, plus a synchronous getConstants.
 */
package com.calverex.smart.plugin.tunidladmobmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunidladmobmanager.bean.CheckInReminderParamsBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.CheckInReminderResultBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.ConstantsBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.PreloadAdParamsBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.PreloadAdResultBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.ShowAdParamsBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.ShowAdResultBean;

/**
 * UniPlugin AdMob spec。
 */
public interface ITUNIDLAdmobManagerSpec {

    /**
     * Success carries showBanner; the implementation also answers success, not error, when the
     * input is empty or the service is missing.
     */
    void preloadAd(PreloadAdParamsBean params,
                   ITUNIChannelCallback<ThingPluginResult<PreloadAdResultBean>> successCallback,
                   ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Success carries a rewarded flag; a failure to show the ad goes to errorCallback.
     */
    void showRewardedAd(ShowAdParamsBean params,
                        ITUNIChannelCallback<ThingPluginResult<ShowAdResultBean>> successCallback,
                        ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Success carries the granted and hasCreated flags, even when permission is refused.
     */
    void requestCheckInReminder(CheckInReminderParamsBean params,
                                ITUNIChannelCallback<ThingPluginResult<CheckInReminderResultBean>> successCallback,
                                ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Takes no params bean, and success carries no typed result.
     */
    void requestConsentInfoUpdateAndLoadPresentIfRequired(ITUNIChannelCallback<ThingPluginResult> successCallback,
                                                          ITUNIChannelCallback<ThingPluginResult> errorCallback);

    ConstantsBean getConstants();
}
