package com.calverex.smart.advertisement;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.calverex.smart.advertisement.admob.api.AbsAdMobMiniAppService;
import com.calverex.smart.advertisement.admob.api.IAdMobNativeAdListener;
import com.calverex.smart.advertisement.admob.api.IAdMobRewardedListener;
import com.calverex.smart.advertisement.admob.api.ICheckInReminderCallback;
import com.calverex.smart.advertisement.admob.api.IRewardedPlayFlowListener;
import com.calverex.smart.android.common.utils.L;

import java.util.List;

/**
 * Stands in for the ad service of mini-app panels (the ad network SDK and its rewards): it has no
 * ad to show. Every requested position fails to load with "no fill", nothing is ever ready, and no
 * reward is paid. It keeps the panel whose ads were asked for, from queryPanelInfo to exitPanel.
 */
public class AdMobMiniAppStandIn extends AbsAdMobMiniAppService {

    private static final String TAG = "AdMobMiniAppStandIn";
    /** The ad network's "no fill" error code. */
    public static final int ERROR_NO_FILL = 3;

    private String panelPid;
    private IAdMobRewardedListener rewardedListener;
    private IAdMobNativeAdListener nativeListener;

    /** The product whose panel is open, or null. */
    public String getPanelPid() {
        return panelPid;
    }

    @Override
    public void queryPanelInfo(String pid) {
        panelPid = pid;
        L.i(TAG, "panel " + pid + ": no ads");
    }

    @Override
    public void loadAds(List<String> posCodes, IAdLoadCallback callback) {
        for (String posCode : posCodes) {
            callback.onLoadFailed(posCode, ERROR_NO_FILL, "no ad for " + posCode);
        }
    }

    @Override
    public void showRewardedAd(String bizCode, String source, String posCode, int countdownSeconds) {
        if (rewardedListener != null) {
            rewardedListener.onAdFailedToShowFullScreenContent(ERROR_NO_FILL, "no ad for " + posCode);
        }
    }

    @Override
    public void exitPanel() {
        panelPid = null;
    }

    @Override
    public void setRewardedAdListener(IAdMobRewardedListener listener) {
        rewardedListener = listener;
    }

    @Override
    public boolean isRewardedAdReady() {
        return false;
    }

    @Override
    public boolean isRewardedInterstitialAdReady() {
        return false;
    }

    @Override
    public void destroyRewardedAd() {
        rewardedListener = null;
    }

    @Override
    public void setNativeAdListener(IAdMobNativeAdListener listener) {
        nativeListener = listener;
        if (listener != null) {
            listener.onAdFailedToLoad(ERROR_NO_FILL, "no native ad");
        }
    }

    @Override
    public View getNativeAdView(Context context) {
        return null;
    }

    @Override
    public boolean isNativeAdReady() {
        return false;
    }

    @Override
    public void destroyNativeAd() {
        nativeListener = null;
    }

    @Override
    public void destroyAll() {
        destroyRewardedAd();
        destroyNativeAd();
        panelPid = null;
    }

    @Override
    public void setPlayFlowListener(IRewardedPlayFlowListener listener) {
        if (listener != null) {
            listener.onAdLoadFailedInFlow("no ad");
        }
    }

    @Override
    public void requestCheckInReminder(Activity activity, long startDate, int endDays, String title, String notes,
            int alarmMinutes, ICheckInReminderCallback callback) {
        callback.onResult(false, false);
    }
}
