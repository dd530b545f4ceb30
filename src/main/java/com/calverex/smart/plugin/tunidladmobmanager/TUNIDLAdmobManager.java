/*
 * Bridges plugin calls to an ad service that is looked up through MicroContext at call time, and
 * turns the service's listener callbacks into success or error results for the caller. Each
 * operation looks up the service first; when it is absent, the operation fails, except preloading,
 * which reports no banner. Preloading, rewarded playback and consent requests are posted to the
 * main looper, so their results arrive asynchronously after the method returns. The reminder
 * request runs on the calling thread and needs a live Activity. Rewarded playback installs
 * listeners on the shared service, answers once through an atomic flag, then clears them.
 */
package com.calverex.smart.plugin.tunidladmobmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.advertisement.admob.api.AbsAdMobMiniAppService;
import com.calverex.smart.advertisement.admob.api.IAdMobRewardedListener;
import com.calverex.smart.advertisement.admob.api.ICheckInReminderCallback;
import com.calverex.smart.advertisement.admob.api.IRewardedPlayFlowListener;
import com.calverex.smart.advertisement.admob.api.bean.RewardedPlayStatus;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidladmobmanager.bean.CheckInReminderParamsBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.CheckInReminderResultBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.ConstantsBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.PreloadAdParamsBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.PreloadAdResultBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.ShowAdParamsBean;
import com.calverex.smart.plugin.tunidladmobmanager.bean.ShowAdResultBean;
import com.calverex.smart.utils.ToastUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * UniPlugin AdMob 管理器
 * - preloadAd(posCodes)    : 预加载广告，完成后返回是否开启Banner广告
 * - showRewardedAd(pos)    : 展示激励视频，回调 reward 结果
 */
public class TUNIDLAdmobManager extends ThingBaseUniPlugin implements ITUNIDLAdmobManagerSpec {

    private static final String TAG = "TUNIDLAdmobManager";

    /**
     * Bound to the main looper, so service calls posted through it run on the main thread after
     * the plugin method has already returned; requestCheckInReminder does not use it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public TUNIDLAdmobManager(TUNIContext context) {
        super(context);
    }

    /**
     * Looks the service up again on every call instead of caching it; any exception from the
     * lookup or the cast is logged and becomes null, so callers treat a lookup failure exactly
     * like an absent service.
     */
    private AbsAdMobMiniAppService findMiniAppService() {
        try {
            return (AbsAdMobMiniAppService)
                    MicroContext.findServiceByInterface(AbsAdMobMiniAppService.class.getName());
        } catch (Exception e) {
            Log.e(TAG, "Failed to find AbsAdMobMiniAppService", e);
            return null;
        }
    }

    // region preloadAd

    @Override
    public void preloadAd(PreloadAdParamsBean params,
                          ITUNIChannelCallback<ThingPluginResult<PreloadAdResultBean>> successCallback,
                          ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // params must be non-null; only posCodes itself is checked.
        List<String> posCodes = params.posCodes;
        Log.i(TAG, "posCodes: " + posCodes);

        // Null or empty posCodes answer success with showBanner false instead of an error, and the
        // service is never looked up.
        if (posCodes == null || posCodes.isEmpty()) {
            PreloadAdResultBean ret = new PreloadAdResultBean();
            ret.showBanner = false;
            TUNIResultUtil.success(successCallback, ret);

            return;
        }

        // A missing service is also reported as success with showBanner false; errorCallback is
        // not used anywhere in this method.
        AbsAdMobMiniAppService service = findMiniAppService();
        if (service == null){
            PreloadAdResultBean ret = new PreloadAdResultBean();
            ret.showBanner = false;
            TUNIResultUtil.success(successCallback, ret);
            return;
        }

        // The preload runs on the main thread, and the caller is answered only when the service's
        // completion lambda fires, which passes its showBanner value straight through.
        mainHandler.post(() ->
                service.preloadAds(posCodes, showBanner -> {
                    Log.i(TAG, "preloadAd onComplete showBanner=" + showBanner);
                    PreloadAdResultBean ret = new PreloadAdResultBean();
                    ret.showBanner = showBanner;
                    TUNIResultUtil.success(successCallback, ret);
                })
        );
    }

    // endregion

    // region showRewardedAd

    @Override
    public void showRewardedAd(ShowAdParamsBean params,
                               ITUNIChannelCallback<ThingPluginResult<ShowAdResultBean>> successCallback,
                               ITUNIChannelCallback<ThingPluginResult> errorCallback) {

        String bizCode = params.bizCode;
        String source = params.source;
        // A null or empty posCode falls back to "pos_rewardedAd"; for example, posCode "" becomes
        // "pos_rewardedAd".
        String posCode = params.posCode != null && !params.posCode.isEmpty()
                ? params.posCode : "pos_rewardedAd";
        // A missing countdownSeconds is passed to the service as -1.
        int countdownSeconds = params.countdownSeconds != null ? params.countdownSeconds : -1;

        // Unlike preloading, a missing service here is an error with UNDEFINED_SERVICE_ERROR.
        AbsAdMobMiniAppService service = findMiniAppService();
        if (service == null) {
            Log.e(TAG, "showRewardedAd: AbsAdMobMiniAppService unavailable");
            TUNIResultUtil.error(errorCallback, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "ad service unavailable");
            return;
        }

        // Shared by both listeners below so the caller is answered once: whichever of show failure
        // or flow completion wins compareAndSet responds, and the later one is dropped.
        final AtomicBoolean responded = new AtomicBoolean(false);

        mainHandler.post(() -> {
            // Both listeners are set before showRewardedAd at the end of this block, so events
            // raised by that call find them in place.
            service.setRewardedAdListener(new IAdMobRewardedListener() {
                @Override public void onAdLoaded() { }
                @Override public void onAdFailedToLoad(int errorCode, String errorMessage) { }

                // Among this listener's events, only a failure to show answers the caller; load
                // failures, impressions and clicks are ignored.
                @Override
                public void onAdFailedToShowFullScreenContent(int errorCode, String errorMessage) {
                    if (responded.compareAndSet(false, true)) {
                        Log.e(TAG, "showRewardedAd failed to show: code=" + errorCode + ", msg=" + errorMessage);
                        // The listeners are cleared before the error is delivered; the int code is
                        // forwarded as its decimal string, so 3 becomes "3".
                        cleanup(service);
                        TUNIResultUtil.error(errorCallback,
                                TUNIPluginError.INTERNAL_ERROR,
                                errorMessage,
                                String.valueOf(errorCode),
                                errorMessage);
                    }
                }

                @Override public void onAdShowedFullScreenContent() { }
                @Override public void onAdDismissedFullScreenContent() { }
                @Override public void onAdImpression() { }
                @Override public void onAdClicked() { }
            });

            service.setPlayFlowListener(new IRewardedPlayFlowListener() {
                @Override
                public void onPlayStatusFetched(RewardedPlayStatus status) { }

                @Override
                public void onPlayStatusFetchFailed(String errorCode, String errorMessage) { }

                @Override public void onSinglePlayCompleted(int completedPlays, int totalPlays) { }

                // Flow completion is the only success path; per-play progress, status fetches and
                // in-flow load failures do not answer the caller.
                @Override
                public void onPlayFlowCompleted(int totalPlays) {
                    if (responded.compareAndSet(false, true)) {
                        Log.i(TAG, "showRewardedAd flow completed, totalPlays=" + totalPlays);
                        cleanup(service);
                        ShowAdResultBean ret = new ShowAdResultBean();
                        // Rewarded means at least one play finished: totalPlays 0 gives false, and
                        // totalPlays 2 gives true.
                        ret.rewarded = totalPlays > 0;
                        TUNIResultUtil.success(successCallback, ret);
                    }
                }

                @Override public void onLoadingStateChanged(boolean isLoading) { }
                @Override public void onAdLoadFailedInFlow(String posCode) { }
            });

            // Starts playback with the resolved posCode and countdown; the outcome arrives only
            // through the two answering callbacks above.
            service.showRewardedAd(bizCode, source, posCode, countdownSeconds);
        });
    }

    // endregion

    // region requestCheckInReminder

    @Override
    public void requestCheckInReminder(CheckInReminderParamsBean params,
                                        ITUNIChannelCallback<ThingPluginResult<CheckInReminderResultBean>> successCallback,
                                        ITUNIChannelCallback<ThingPluginResult> errorCallback) {

        Log.d(TAG, "requestCheckInReminder: " + params);

        AbsAdMobMiniAppService service = findMiniAppService();
        if (service == null) {
            Log.e(TAG, "requestCheckInReminder: AbsAdMobMiniAppService unavailable");
            TUNIResultUtil.error(errorCallback, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "ad service unavailable");
            return;
        }

        // This method runs on the calling thread and is not posted; the Activity must exist and be
        // neither finishing nor destroyed, otherwise the caller gets INTERNAL_ERROR.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            Log.e(TAG, "requestCheckInReminder: no Activity available");
            TUNIResultUtil.error(errorCallback, TUNIPluginError.INTERNAL_ERROR, "no activity available");
            return;
        }

        // The params fields are passed as received, except alarmMinutes, which defaults to 15 when
        // null.
        service.requestCheckInReminder(
                activity,
                params.startDate,
                params.endDays,
                params.title,
                params.notes,
                params.alarmMinutes != null ? params.alarmMinutes : 15,
                new ICheckInReminderCallback() {
                    // granted and hasCreated are both returned as a success, even when permission
                    // was denied; only onError reports a failure.
                    @Override
                    public void onResult(boolean granted, boolean hasCreated) {
                        Log.i(TAG, "requestCheckInReminder result: granted=" + granted + ", hasCreated=" + hasCreated);
                        CheckInReminderResultBean ret = new CheckInReminderResultBean();
                        ret.granted = granted;
                        ret.hasCreated = hasCreated;
                        TUNIResultUtil.success(successCallback, ret);

                        // 弹 Toast 提示用户授权结果
                        int tipResId = granted ? R.string.thing_admob_checkin_reminder_created : R.string.thing_admob_checkin_calendar_permission_denied;
                        // The success is sent before the toast, and the message depends only on
                        // granted: a granted result shows the created message even if hasCreated
                        // is false.
                        ToastUtil.showToast(context.getContext(), tipResId);
                    }

                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        Log.e(TAG, "requestCheckInReminder error: " + errorCode + " - " + errorMessage);
                        TUNIResultUtil.error(errorCallback, TUNIPluginError.INTERNAL_ERROR, errorMessage, errorCode, errorMessage);
                    }
                });
    }

    // endregion

    // region requestConsentInfoUpdateAndLoadPresentIfRequired

    @Override
    public void requestConsentInfoUpdateAndLoadPresentIfRequired(ITUNIChannelCallback<ThingPluginResult> successCallback,
                                                                 ITUNIChannelCallback<ThingPluginResult> errorCallback) {

        // A missing service fails at once with UNDEFINED_SERVICE_ERROR; otherwise the consent flow
        // is started on the main thread.
        AbsAdMobMiniAppService service = findMiniAppService();
        if (service == null) {
            Log.e(TAG, "requestConsentInfoUpdateAndLoadPresentIfRequired: AbsAdMobMiniAppService unavailable");
            TUNIResultUtil.error(errorCallback, TUNIPluginError.UNDEFINED_SERVICE_ERROR, "ad service unavailable");
            return;
        }

        // The first lambda answers success with no payload and the second answers INTERNAL_ERROR;
        // the service decides which one runs.
        mainHandler.post(() -> service.requestUmpConsent(
                () -> {
                    Log.i(TAG, "requestConsentInfoUpdateAndLoadPresentIfRequired: UMP flow completed");
                    TUNIResultUtil.success(successCallback);
                },
                () -> {
                    Log.e(TAG, "requestConsentInfoUpdateAndLoadPresentIfRequired: UMP flow failed");
                    TUNIResultUtil.error(errorCallback, TUNIPluginError.INTERNAL_ERROR, "ump consent failed");
                }
        ));
    }

    // endregion

    private void cleanup(AbsAdMobMiniAppService service) {
        // Sets both listeners on the shared service to null, so the service no longer holds this
        // call's listeners once it has answered.
        service.setRewardedAdListener(null);
        service.setPlayFlowListener(null);
    }

    /**
     * Returns null, so callers get no ConstantsBean from this plugin.
     */
    @Override
    public ConstantsBean getConstants() {
        return null;
    }
}
