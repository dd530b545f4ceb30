/*
 * Downloads and checks the packages behind a widget host's deploys. Deploys are first reduced to
 * one per mini app id, and each remaining deploy runs an entrance check. The answers are counted
 * until every check has replied. On each success, the checked app info and language data are
 * copied onto every deploy that shares that id, and a parsed widget config is cached per id in
 * mapConfigs until the batch ends. The caller's callback gets true only when every check in the
 * batch succeeded. Each failure is reported against its deploy, and the placeholder is hidden once
 * the batch finishes with any failure.
 */
package com.zenlanex.smart.gzlminiapp.widget.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniWidgetDelegate;
import com.zenlanex.smart.gzlminiapp.core.check.BaseEntranceCheck;
import com.zenlanex.smart.gzlminiapp.core.check.GZLCheckResult;
import com.zenlanex.smart.gzlminiapp.core.track.GZLWidgetTrackUtils;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.widget.bean.MiniWidgetConfig;
import com.zenlanex.smart.gzlminiapp.widget.check.MiniWidgetMainEntranceCheck;
import com.zenlanex.smart.gzlminiapp.widget.config.MiniWidgetConfigManager;
import com.zenlanex.smart.gzlminiapp.widget.error.GodzillaMiniWidgetError;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidget;
import com.zenlanex.smart.gzlminiapp.widget.sdk.GodzillaMiniWidgetDeploy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class GZLMiniWidgetDownloader {

    private final String TAG = "GZLMiniWidgetDownloader";

    private final GodzillaMiniWidget miniWidget;
    /**
     * Stays null when the one-argument constructor is used, and is handed to every entrance check
     * this downloader creates.
     */
    private MiniAppInfo debugInfo;
    /**
     * Keyed by mini program id; cleared when a batch finishes, so a parsed config is reused only
     * by checks answering within the same batch.
     */
    private Map<String, MiniWidgetConfig> mapConfigs;

    public GZLMiniWidgetDownloader(GodzillaMiniWidget miniWidget) {
        this.miniWidget = miniWidget;
        mapConfigs = new ConcurrentHashMap<>();
    }

    public GZLMiniWidgetDownloader(GodzillaMiniWidget miniWidget, MiniAppInfo debugInfo) {
        this.miniWidget = miniWidget;
        this.debugInfo = debugInfo;
        mapConfigs = new ConcurrentHashMap<>();
    }

    /**
     * 下载所有小组件包
     *
     * @param callback 回调，包含是否下载成功
     */
    public void downloadWidgets(boolean fromPush, IGZLResultCallback<Boolean> callback) {
        //小组件不允许重复
        List<GodzillaMiniWidgetDeploy> miniAppIdList = new ArrayList<>();
        // Keeps the first deploy seen for each mini app id and skips null entries. Example:
        // deploys A (id x), B (id y), C (id x) give the list [A, B]; C is not checked but still
        // receives app info later, because setMiniAppInfo walks all deploys.
        for (GodzillaMiniWidgetDeploy deploy : miniWidget.getAllWidgetDeploys()) {
            if (deploy == null) continue;
            String miniProgramId = deploy.getMiniAppId();
            boolean isContainDuplicate = false;
            for (GodzillaMiniWidgetDeploy miniAppId : miniAppIdList) {
                if (miniAppId != null && TextUtils.equals(miniAppId.getMiniAppId(), miniProgramId)) {
                    isContainDuplicate = true;
                    break;
                }
            }
            if (!isContainDuplicate) {
                miniAppIdList.add(deploy);
            }
        }
        //遍历下载小组件的所有包
        downloadWidgetPackages(miniAppIdList, fromPush, callback);
    }

    public void downloadWidgets(IGZLResultCallback<Boolean> callback) {
        downloadWidgets(false, callback);
    }

    private void downloadWidgetPackages(List<GodzillaMiniWidgetDeploy> miniAppIdList, boolean fromPush, IGZLResultCallback<Boolean> callback) {
        // An empty list reports success at once, since no deploy failed.
        if (miniAppIdList == null || miniAppIdList.isEmpty()) {
            if (callback != null) {
                callback.callback(true);
            }
            return;
        }
        // total is the number of check answers the batch waits for before calling back.
        int total = miniAppIdList.size();
        AtomicInteger successCount = new AtomicInteger(0);
        AtomicInteger finishCount = new AtomicInteger(0);
        // Records whether any check failed, so the placeholder can be hidden after the last answer
        // rather than on the first failure.
        AtomicBoolean checkFail = new AtomicBoolean(false);
        for (GodzillaMiniWidgetDeploy deploy : miniAppIdList) {
            if (deploy == null) continue;
            MiniWidgetDelegate delegate = new MiniWidgetDelegate(deploy.getMiniAppId(), deploy.getChannelId(), deploy.getGroupId(), deploy.getRealPagePath());
            delegate.setPreDownload(fromPush);
            // The widget id comes from the host's widget app ids, so every delegate in one batch
            // carries the same value.
            delegate.setWidgetId(GZLWidgetTrackUtils.getWidgetId(miniWidget.getWidgetAppIds()));
            BaseEntranceCheck.CheckBuilder builder = BaseEntranceCheck.CheckBuilder.newBuilder(delegate);
            builder.experienceCode = deploy.getExperienceCode();
            builder.setExtraId(deploy.getDeviceId());
            builder.specificMiniAppVersion = deploy.getMiniAppVersion();
            MiniWidgetMainEntranceCheck check = new MiniWidgetMainEntranceCheck(debugInfo);
            check.onCheck(builder, new IGZLResultCallback() {
                @Override
                public void callback(Object o) {
                    // A null result takes the failure branch, the same as an unsuccessful one.
                    GZLCheckResult result = (GZLCheckResult) o;
                    if (result != null && result.isSuccess) {
                        GZLLog.i("launch step", "---- widget check success ----");
                        successCount.incrementAndGet();
                        setMiniAppInfo(delegate.getMiniAppInfo(), delegate.getLangData());
                        miniWidget.addDownloadWidgetDeploy(deploy);
                        miniWidget.setFrameworkInfo(delegate.getFrameworkInfo());
                    } else {
                        checkFail.set(true);
                        // errMsg stays null when no result came back, and that null is what is
                        // logged and reported.
                        String errMsg = result != null ? "ErrorCode: " + result.errorCode + ", ErrorMsg: " + result.errorMessage : null;
                        if (GZLMiniAppUtil.isAppDebug()) {
                            Toast.makeText(miniWidget.getContext(), "open widget fail: " + errMsg, Toast.LENGTH_LONG).show();
                        }
                        GZLLog.e("launch step", "widget check fail: " + errMsg);
                        miniWidget.callbackError(deploy, GodzillaMiniWidgetError.WidgetErrorType.ERROR_TERMINATE, errMsg, null);
                    }
                    // Counting runs after either branch, so the batch ends when successes plus
                    // failures reach total. Example: total 3, two successes and one failure; the
                    // third answer sees finish 3 and successCount 2, so the callback gets false
                    // and the placeholder is hidden.
                    int finish = finishCount.incrementAndGet();
                    if (finish == total) {
                        boolean isAllOk = successCount.get() == total;
                        GZLLog.i("launch step", "---- widget check finish callback obj: " + callback);
                        if (callback != null) {
                            callback.callback(isAllOk);
                        }
                        // Setting -1 after the final callback moves the counter off total, so the
                        // next answers do not match it again; the index log below then prints -1.
                        finishCount.set(-1);
                        mapConfigs.clear();
                        if (checkFail.get()) {
                            miniWidget.hidePlaceholder();
                        }
                    }
                    GZLLog.i("launch step", "---- widget check callback index: " + finishCount.get());
                }
            });
        }
    }

    /**
     * Reuses the config cached for this id or parses one from the app info. A null parse result is
     * not cached, so the next success for the same id parses again, and matching deploys receive a
     * null config.
     */
    private void setMiniAppInfo(MiniAppInfo miniAppInfo, JSONObject langData) {
        if (miniAppInfo == null) return;
        String miniProgramId = miniAppInfo.getMiniProgramId();
        MiniWidgetConfig config = mapConfigs.get(miniProgramId);
        if (config == null) {
            config = MiniWidgetConfigManager.parseWidgetConfigJson(miniAppInfo);
        }
        if (config != null) {
            mapConfigs.put(miniProgramId, config);
        }
        List<GodzillaMiniWidgetDeploy> allWidgetList = miniWidget.getAllWidgetDeploys();
        // Updates every deploy with this id, including duplicates skipped before checking. Each
        // one is marked as checked and passed back to the host through putWidgetDeploy.
        for (GodzillaMiniWidgetDeploy deploy : allWidgetList) {
            if (deploy == null) continue;
            if (TextUtils.equals(deploy.getMiniAppId(), miniProgramId)) {
                deploy.setMiniAppInfo(miniAppInfo, config);
                deploy.setLangData(langData);
                deploy.setCheckOk(true);
                miniWidget.putWidgetDeploy(deploy);
            }
        }
    }

}
