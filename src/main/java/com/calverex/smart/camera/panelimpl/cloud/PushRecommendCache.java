package com.calverex.smart.camera.panelimpl.cloud;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.camera.panelimpl.doorbell.bean.SmartRecommendResultVO;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Push recommendation cache manager.
 * <p>
 * Responsibilities:
 * <ol>
 *   <li>Prefetch recommendations from the API before navigating on, cache the returned recommendations</li>
 *   <li>contentForm=0, displayEffect=1 (before enter): directly open the mini app;
 *       sMiniAppNavigating is left true - reset to false when onCloudPageEntered() fires.</li>
 *   <li>contentForm=0, displayEffect=0 (after enter): result stored for later use</li>
 *   <li>Provide getters for notification and newType results</li>
 * </ol>
 */
public class PushRecommendCache {

    private static final String TAG = "PushRecommendCache";

    private static final String API_PUSH_RECOMMEND_GET = "m.ecm.cvas.service.push.recommend.get";
    /**
     * Endpoint used by reportRecommendEvent.
     */
    private static final String IS_SHOW_NOTIFICATION = "m.ecm.cvas.service.push.recommend.data.report";
    /**
     * contentForm value: dialog
     */
    private static final int CONTENT_FORM_DIALOG = 0;
    /**
     * contentForm value: notification
     */
    private static final int CONTENT_FORM_NOTIFICATION = 2;
    /**
     * contentForm value: new type
     */
    private static final int CONTENT_FORM_NEW_TYPE = 3;

    /**
     * displayEffect value: before enter CloudHome
     */
    private static final int DISPLAY_EFFECT_BEFORE_ENTER = 1;
    /**
     * displayEffect value: after enter CloudHome
     */
    private static final int DISPLAY_EFFECT_AFTER_ENTER = 0;
    /**
     * SharedPreferences key for storing recommend code
     */
    public static final String SP_KEY_RECOMMEND_CODE = "recommend_code";
    /**
     * Bundle key for contentForm
     */
    public static final String CONTENT_FORM_KEY = "contentForm";
    /**
     * Bundle key for content type
     */
    public static final String CONTENT_TYPE_KEY = "content_type";


    // ==================== Activity stack tracking ====================
    public static final List<Activity> activityStack = new ArrayList<>();

    /**
     * Paired with sTrackedApplication: both are non-null only while tracking is active.
     */
    private static Application.ActivityLifecycleCallbacks stackCallback = null;

    private static Application sTrackedApplication = null;

    // ==================== State fields ====================

    // True while prefetch is in flight
    private static volatile boolean sRequesting = false;

    // All cached recommendation objects from the last prefetch
    private static volatile List<SmartRecommendResultVO> sCachedList;

    // Result with displayEffect=1, redirect immediately
    private static volatile SmartRecommendResultVO sBeforeEnterResult;
    // Result with displayEffect=0, used after entering CloudHome
    private static volatile SmartRecommendResultVO sAfterEnterResult;

    // Redirected to mini-app; stays true until onCloudPageEntered() resets it
    private static volatile boolean sMiniAppNavigating = false;
    // Stored navigation action to execute after mini-app is closed
    private static volatile Runnable sPendingNavigation;
    // Entry Activity before redirect (the page that triggered the jump)
    private static volatile Activity sEntryActivity;

    /**
     * Null until a prefetch succeeds with a non-empty list.
     */
    private static volatile List<SmartRecommendResultVO> sNotificationList;
    // Flag: has the cached recommendation already been reported
    private static volatile boolean sReported = false;
    /**
     * Null until a prefetch succeeds with a non-empty list. Also holds contentForm=3 items that
     * findBeforeEnterMatch may redirect to.
     */
    private static volatile List<SmartRecommendResultVO> sNewTypeList;

    /**
     * True from the start of prefetch until its listener reports success or failure.
     */
    public static boolean isRequesting() {
        return sRequesting;
    }


    // ==================== Pre-fetch ====================

    /**
     * Call the API to pre-fetch recommendation information.
     * <ol>
     *   <li>A before-enter match (contentForm=0 with displayEffect=1, or contentForm=3, with a fullLink)
     *       -> callback.onRedirectMiniApp(fullLink)</li>
     *   <li>Otherwise, or on failure -> callback.onNormal()</li>
     * </ol>
     */
    public static void prefetch(String homeId, String deviceId, Callback callback) {
        // A second caller is sent down the normal path at once. It gets no redirect, even if the
        // in-flight request would produce one.
        if (sRequesting) {
            L.i(TAG, "prefetch, already requesting, skip");
            notifyNormal(callback);
            return;
        }

        L.i(TAG, "prefetch, homeId=" + homeId + ", deviceId=" + deviceId);
        sRequesting = true;
        // Drops the previous results and resets sReported before the request. Until onSuccess, the
        // getters return null and a new report may be sent.
        clearCachedData();

        ApiParams apiParams = new ApiParams(API_PUSH_RECOMMEND_GET, "1.0");
        apiParams.putPostData("homeId", homeId);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("triggerScene", 4);
        apiParams.setSessionRequire(true);


        new Business().asyncArrayList(apiParams, SmartRecommendResultVO.class,
                new Business.ResultListener<java.util.ArrayList<SmartRecommendResultVO>>() {
                    @Override
                    public void onFailure(BusinessResponse businessResponse,
                                          java.util.ArrayList<SmartRecommendResultVO> result, String s) {
                        L.e(TAG, "prefetch onFailure, errorCode=" + businessResponse.getErrorCode()
                                + ", errorMsg=" + businessResponse.getErrorMsg());
                        // The cache stays cleared after a failure, so the getters keep returning
                        // null.
                        sRequesting = false;
                        notifyNormal(callback);
                    }

                    @Override
                    public void onSuccess(BusinessResponse businessResponse,
                                          java.util.ArrayList<SmartRecommendResultVO> result, String s) {
                        L.i(TAG, "prefetch onSuccess, size=" + (result != null ? result.size() : 0));
                        sRequesting = false;
                        // Stored even when null or empty. classifyResults then returns early and
                        // leaves the notification and newType lists null, not empty.
                        sCachedList = result;
                        classifyResults(result);

                        // With no callback the results are still cached and classified.
                        if (callback == null) return;

                        // Before-enter match: contentForm=0 with displayEffect=1, or contentForm=3
                        SmartRecommendResultVO beforeMatch = findBeforeEnterMatch();
                        if (beforeMatch != null) {
                            // Never null here: findBeforeEnterMatch only returns items that pass
                            // hasValidFullLink.
                            String fullLink = beforeMatch.getTargetMiniAppInfo().getFullLink();
                            L.i(TAG, "prefetch, redirect before enter, fullLink=" + fullLink);
                            callback.onRedirectMiniApp(fullLink);
                        } else {
                            callback.onNormal();
                        }
                    }
                });
    }

    /**
     * Classify recommendation list into notification / newType / beforeEnter / afterEnter.
     */
    private static void classifyResults(List<SmartRecommendResultVO> list) {
        if (list == null || list.isEmpty()) return;

        sNotificationList = new ArrayList<>();
        sNewTypeList = new ArrayList<>();

        for (SmartRecommendResultVO item : list) {
            if (item == null || item.getRecommend() == null) continue;
            Integer contentForm = item.getRecommend().getContentForm();
            if (contentForm == null) continue;

            // contentForm is unboxed only after the null check above. Values other than 0, 2 and 3
            // are ignored, and notification and newType items need no fullLink.
            if (contentForm == CONTENT_FORM_DIALOG) {
                Integer displayEffect = item.getRecommend().getDisplayEffect();
                if (displayEffect != null && displayEffect == DISPLAY_EFFECT_BEFORE_ENTER) {
                    // Only the first qualifying item is kept; later duplicates are ignored. An
                    // item without a non-empty fullLink is skipped, even for after-enter, though
                    // consumeRedirectAfterEnter builds its link from appId and pagePath.
                    if (sBeforeEnterResult == null && hasValidFullLink(item)) {
                        sBeforeEnterResult = item;
                    }
                } else if (displayEffect != null && displayEffect == DISPLAY_EFFECT_AFTER_ENTER) {
                    if (sAfterEnterResult == null && hasValidFullLink(item)) {
                        sAfterEnterResult = item;
                    }
                }
            } else if (contentForm == CONTENT_FORM_NOTIFICATION) {
                sNotificationList.add(item);
            } else if (contentForm == CONTENT_FORM_NEW_TYPE) {
                sNewTypeList.add(item);
            }
        }
    }

    // ==================== Redirect ====================

    /**
     * Open the mini-app for the given full link.
     */
    public static void navigateToMiniApp(Context context, String fullLink) {
        if (context == null || fullLink == null) return;

        L.i(TAG, "navigateToMiniApp, fullLink=" + fullLink);
        // Set before routing and cleared only by onCloudPageEntered(). Neither
        // executePendingNavigation nor clearPendingNavigation resets it.
        sMiniAppNavigating = true;

        Bundle bundle = new Bundle();
        bundle.putString("url", fullLink);
        bundle.putString("miniPosition", "right");

        UrlBuilder urlBuilder = new UrlBuilder(context, "miniApp");
        urlBuilder.putExtras(bundle);
        UrlRouter.execute(urlBuilder);
    }

    /**
     * Unified entry: call the API first; if a before-enter recommendation matches, redirect to the mini-app
     * and store the navigation for later; otherwise execute normal navigation.
     *
     * @param homeId           Home ID
     * @param deviceId         Device ID
     * @param context          Context for the jump (may be null; loading view is shown only for an Activity)
     * @param navigateAction   Action to execute on normal flow or after mini app ends
     */
    public static void checkBeforeNavigate(String homeId, String deviceId,
                                           Context context, Runnable navigateAction) {
        // The previous mini-app redirect never reached the cloud page, navigate directly
        if (sMiniAppNavigating) {
            L.i(TAG, "checkBeforeNavigate, mini app not opened successfully last time, navigate directly");
            // A true flag here means the last redirect never reached onCloudPageEntered(). This
            // call skips the API and the mini-app entirely and drops any pending navigation from
            // that attempt.
            sMiniAppNavigating = false;
            sPendingNavigation = null;
            sEntryActivity = null;
            stopTrackingActivityStack();
            activityStack.clear();
            // Posting keeps navigateAction on the main thread and after this method returns, the
            // same as the other branches.
            new Handler(Looper.getMainLooper()).post(navigateAction);
            return;
        }

        // A prefetch is already in flight: leave its entry Activity and tracking untouched and
        // take the normal path, as prefetch does for a second caller.
        if (sRequesting) {
            L.i(TAG, "checkBeforeNavigate, prefetch already in flight, navigate directly");
            new Handler(Looper.getMainLooper()).post(navigateAction);
            return;
        }

        if (context == null) {
            L.w(TAG, "checkBeforeNavigate, context is null, navigate directly");
            new Handler(Looper.getMainLooper()).post(navigateAction);
            return;
        }

        // Record entry Activity (null if context is not an Activity)
        sEntryActivity = (context instanceof Activity) ? (Activity) context : null;
        L.i(TAG, "checkBeforeNavigate, entryActivity=" +
                (sEntryActivity != null ? sEntryActivity.getClass().getSimpleName() : "null(non-Activity context)"));
        // Tracking starts before the request so every Activity the mini-app opens is recorded. The
        // entry Activity is already created, so it is never in the list. This cast holds only when
        // the application context is an Application.
        startTrackingActivityStack((Application) context.getApplicationContext());
        // The loading view is shown only for an Activity. Both prefetch callbacks hide it.
        if (context instanceof Activity) {
            ProgressUtils.showLoadingViewFullPage((Activity) context);
        }
        PushRecommendCache.prefetch(homeId, deviceId, new PushRecommendCache.Callback() {
            @Override
            public void onRedirectMiniApp(String fullLink) {
                ProgressUtils.hideLoadingViewFullPage();
                L.i(TAG, "checkBeforeNavigate, redirect to mini app first, store pending navigation");
                // Stored before opening the mini-app, so it is already in place when
                // executePendingNavigation runs after the mini-app closes.
                PushRecommendCache.sPendingNavigation = navigateAction;
                PushRecommendCache.navigateToMiniApp(context, fullLink);
            }

            @Override
            public void onNormal() {
                ProgressUtils.hideLoadingViewFullPage();
                // Normal flow: clear entry Activity tracking and execute navigation
                sEntryActivity = null;
                stopTrackingActivityStack();
                activityStack.clear();
                new Handler(Looper.getMainLooper()).post(navigateAction);
            }
        });
    }

    /**
     * After the mini-app closes: finish all tracked Activities, then run the stored navigation.
     */
    public static void executePendingNavigation() {
        new Handler(Looper.getMainLooper()).post(() -> {
            // 1. Finish all tracked Activities
            try {
                if (sEntryActivity != null) {
                    L.i(TAG, "executePendingNavigation, entryActivity=" + sEntryActivity.getClass().getSimpleName()
                            + ", finishing " + activityStack.size() + " tracked activities");
                } else {
                    L.i(TAG, "executePendingNavigation, no entry activity (fallback), finishing "
                            + activityStack.size() + " tracked activities");
                }

                // Finish tracked Activities from the top of the stack down
                for (int i = activityStack.size() - 1; i >= 0; i--) {
                    // A failure on one Activity is logged and the loop goes on, so the rest still
                    // get finished.
                    try {
                        Activity activity = activityStack.get(i);
                        if (activity != null && !activity.isFinishing()) {
                            L.i(TAG, "executePendingNavigation finish activity: "
                                    + activity.getClass().getSimpleName());
                            activity.finish();
                        }
                    } catch (Exception e) {
                        L.e(TAG, "executePendingNavigation finish activity error: " + e.getMessage());
                    }
                }
            } catch (Exception e) {
                L.e(TAG, "executePendingNavigation error: " + e.getMessage());
            } finally {
                // 2. Clear state
                sEntryActivity = null;
                stopTrackingActivityStack();
                activityStack.clear();
            }

            // 3. Run the stored navigation
            Runnable pending = sPendingNavigation;
            if (pending != null) {
                sPendingNavigation = null;
                L.i(TAG, "executePendingNavigation, executing stored navigation");
                pending.run();
            } else {
                L.i(TAG, "executePendingNavigation, no pending navigation");
            }
        });
    }

    /**
     * Clear pending navigation and related references.
     */
    public static void clearPendingNavigation() {
        L.i(TAG, "clearPendingNavigation");
        sEntryActivity = null;
        sPendingNavigation = null;
        stopTrackingActivityStack();
        activityStack.clear();
    }

    // ==================== State management ====================

    /**
     * Called when the cloud page is entered; resets sMiniAppNavigating to false.
     */
    public static void onCloudPageEntered() {
        L.i(TAG, "onCloudPageEntered, reset sMiniAppNavigating");
        sMiniAppNavigating = false;
    }

    /**
     * Consume the displayEffect=0 (after enter) result and build a mini widget sheet link for it.
     *
     * @return the link, or null if there is no result or no app id
     */
    public static String consumeRedirectAfterEnter() {
        // One-shot: the field is cleared before validation. A second call returns null until the
        // next successful prefetch.
        SmartRecommendResultVO info = sAfterEnterResult;
        sAfterEnterResult = null;

        if (info == null || info.getTargetMiniAppInfo() == null) return null;
        String miniProgramId = info.getTargetMiniAppInfo().getAppId();
        if (TextUtils.isEmpty(miniProgramId)) return null;

        String pagePath = info.getTargetMiniAppInfo().getPagePath();

        Uri.Builder builder = new Uri.Builder()
                .scheme("thingSmart")
                .authority("miniWidgetSheet")
                .appendQueryParameter("miniProgramId", miniProgramId);
        if (!TextUtils.isEmpty(pagePath)) {
            builder.appendQueryParameter("miniPagePath", pagePath);
        }
        builder.appendQueryParameter("miniPosition", "center");
        builder.appendQueryParameter("miniAutoDismiss", "false");
        builder.appendQueryParameter("miniAutoCache", "0");
        String thingSmartLink = builder.build().toString();
        L.i(TAG, "consumeRedirectAfterEnter, displayEffect=0, link=" + thingSmartLink);
        return thingSmartLink;
    }

    /**
     * These getters return the live list, not a copy. It is replaced with null at the start of
     * each prefetch.
     */
    public static List<SmartRecommendResultVO> getNotificationList() {
        return sNotificationList;
    }

    public static List<SmartRecommendResultVO> getNewTypeList() {
        return sNewTypeList;
    }

    public static List<SmartRecommendResultVO> getCachedList() {
        return sCachedList;
    }

    // ==================== Activity stack tracking ====================
    // While redirecting, a lifecycle callback records every Activity created,
    // so the whole chain can be finished before running the stored navigation.

    /**
     * Register a lifecycle callback on the given application that tracks created Activities.
     */
    private static void startTrackingActivityStack(Application application) {
        // Unregisters any earlier callback first, so at most one callback is ever registered.
        stopTrackingActivityStack();
        activityStack.clear();

        sTrackedApplication = application;
        // With no application nothing is tracked and activityStack stays empty.
        if (application == null) return;
        stackCallback = new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) {
                // Record the Activity pushed onto the stack in creation order
                if (!activityStack.contains(activity)) {
                    activityStack.add(activity);
                    L.i(TAG, " onActivityCreated add " + activity.getClass().getSimpleName());
                }
            }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {
                // Remove destroyed Activity from the stack
                activityStack.remove(activity);
            }
        };
        sTrackedApplication.registerActivityLifecycleCallbacks(stackCallback);
    }

    /**
     * Unregister Activity lifecycle Callback and clear reference.
     */
    private static void stopTrackingActivityStack() {
        // Safe to call repeatedly; does nothing once the callback is gone. The callback and
        // application are always set and cleared together.
        if (stackCallback != null) {
            try {
                if (sTrackedApplication != null) {
                    sTrackedApplication.unregisterActivityLifecycleCallbacks(stackCallback);
                }
            } catch (Exception e) {
                L.e(TAG, "stopTrackingActivityStack error: " + e.getMessage());
            }
            stackCallback = null;
            sTrackedApplication = null;
        }
    }

    // ==================== Helper methods ====================

    private static void clearCachedData() {
        sCachedList = null;
        sBeforeEnterResult = null;
        sAfterEnterResult = null;
        sNotificationList = null;
        sNewTypeList = null;
        sReported = false;
    }

    /**
     * Find the first item with contentForm=0 and displayEffect=1, or contentForm=3, that has a fullLink.
     */
    private static SmartRecommendResultVO findBeforeEnterMatch() {
        if (sCachedList == null) return null;
        for (SmartRecommendResultVO item : sCachedList) {
            if (item == null || item.getRecommend() == null) continue;
            Integer contentForm = item.getRecommend().getContentForm();
            if (contentForm == null) continue;

            Integer displayEffect = item.getRecommend().getDisplayEffect();
            boolean isMiniApp = contentForm == CONTENT_FORM_DIALOG
                    && displayEffect != null && displayEffect == DISPLAY_EFFECT_BEFORE_ENTER;
            boolean isNewType = contentForm == CONTENT_FORM_NEW_TYPE;

            if ((isMiniApp || isNewType) && hasValidFullLink(item)) {
                return item;
            }
        }
        return null;
    }

    private static boolean hasValidFullLink(SmartRecommendResultVO item) {
        return item != null && item.getTargetMiniAppInfo() != null
                && item.getTargetMiniAppInfo().getFullLink() != null
                && !item.getTargetMiniAppInfo().getFullLink().isEmpty();
    }

    // ==================== Report service ====================

    /**
     * Report a push recommendation event.
     * <p>
     * Only reported once per prefetch (guarded by the sReported flag). If reporting fails, it is not retried.
     *
     * @param recommendCode   Push recommendation code (recommendCode)
     * @param interactionType Event type, defaults to 1 when null
     * @param devId           Device ID
     * @param homeId          Home ID
     */
    public static void reportRecommendEvent(String recommendCode, Integer interactionType,
                                            String devId, String homeId) {
        // The flag is reset only by clearCachedData at the start of prefetch, so only one report
        // goes out per prefetch.
        if (sReported) {
            L.i(TAG, "reportRecommendEvent, already reported, skip");
            return;
        }
        // An empty code returns before the flag is set, so a later call with a valid code can
        // still report.
        if (TextUtils.isEmpty(recommendCode)) {
            L.w(TAG, "reportRecommendEvent, recommendCode is empty, skip");
            return;
        }

        // Mark as reported before the call to prevent re-entry; failure not retried
        sReported = true;
        // A null interactionType defaults to eventType 1.
        int type = interactionType != null ? interactionType : 1;

        L.i(TAG, "reportRecommendEvent, recommendCode=" + recommendCode
                + ", eventType=" + type + ", deviceId=" + devId + ", homeId=" + homeId);

        ApiParams apiParams = new ApiParams(IS_SHOW_NOTIFICATION, "1.0");
        apiParams.putPostData("recommendCode", recommendCode);
        apiParams.putPostData("eventType", type);
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("homeId", homeId);
        // Sends the same triggerScene value as the prefetch request.
        apiParams.putPostData("triggerScene", 4);
        apiParams.setSessionRequire(true);

        new Business().asyncRequest(apiParams, Boolean.class, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean result, String s) {
                L.e(TAG, "reportRecommendEvent onFailure, errorCode=" + businessResponse.getErrorCode()
                        + ", errorMsg=" + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean result, String s) {
                L.i(TAG, "reportRecommendEvent onSuccess");
            }
        });
    }

    /**
     * Lets prefetch be called with a null callback.
     */
    private static void notifyNormal(Callback callback) {
        if (callback != null) callback.onNormal();
    }

    // ==================== Callback ====================

    public interface Callback {
        /**
         * Called when a before-enter recommendation matched.
         *
         * @param fullLink mini-app link to open
         */
        void onRedirectMiniApp(String fullLink);

        /**
         * Called when no redirect is needed or the request failed.
         */
        void onNormal();
    }
}
