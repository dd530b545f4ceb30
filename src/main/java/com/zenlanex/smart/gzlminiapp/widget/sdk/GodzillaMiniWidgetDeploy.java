package com.zenlanex.smart.gzlminiapp.widget.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppInfo;
import com.zenlanex.smart.gzlminiapp.core.utils.GZLMiniAppUtil;
import com.zenlanex.smart.gzlminiapp.widget.bean.MiniWidgetConfig;
import com.zenlanex.smart.gzlminiapp.widget.channel.WidgetApiChannel;

/**
 * One widget of a mini widget: the mini-app whose page it shows, for a device or group, and,
 * once its check passed, that mini-app's info, config, texts and API channel.
 */
public class GodzillaMiniWidgetDeploy {

    private final Context context;
    private final String miniAppId;
    private final String pagePath;
    private final String channelId;
    private final String deviceId;
    private final Long groupId;
    private final String miniAppVersion;
    private final String experienceCode;

    private MiniAppInfo miniAppInfo;
    private MiniWidgetConfig widgetConfig;
    private JSONObject langData;
    private boolean checkOk;
    private WidgetApiChannel apiChannel;

    public GodzillaMiniWidgetDeploy(Context context, String miniAppId, String pagePath, String channelId, String deviceId,
                                    Long groupId, String miniAppVersion, String experienceCode) {
        this.context = context;
        this.miniAppId = miniAppId;
        this.pagePath = pagePath;
        this.channelId = channelId;
        this.deviceId = deviceId;
        this.groupId = groupId;
        this.miniAppVersion = miniAppVersion;
        this.experienceCode = experienceCode;
    }

    public Context getContext() {
        return context;
    }

    public String getMiniAppId() {
        return miniAppId;
    }

    /** The version of the package checked, else the version asked for (null: the newest). */
    public String getMiniAppVersion() {
        return miniAppInfo != null ? miniAppInfo.getVersionCode() : miniAppVersion;
    }

    public String getChannelId() {
        return channelId;
    }

    public Long getGroupId() {
        return groupId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExperienceCode() {
        return experienceCode;
    }

    /** The widget's page without its query; the config's entry page when none was asked for. */
    public String getRealPagePath() {
        if (TextUtils.isEmpty(pagePath) && widgetConfig != null) {
            return GZLMiniAppUtil.getRealPagePath(widgetConfig.entryPagePath);
        }
        return GZLMiniAppUtil.getRealPagePath(pagePath);
    }

    public MiniAppInfo getMiniAppInfo() {
        return miniAppInfo;
    }

    public void setMiniAppInfo(MiniAppInfo miniAppInfo, MiniWidgetConfig config) {
        this.miniAppInfo = miniAppInfo;
        this.widgetConfig = config;
    }

    public JSONObject getLangData() {
        return langData;
    }

    public void setLangData(JSONObject langData) {
        this.langData = langData;
    }

    public void setCheckOk(boolean checkOk) {
        this.checkOk = checkOk;
    }

    /** The channel that the shown widget's API calls go through (null until it is shown). */
    public WidgetApiChannel getApiChannel() {
        return apiChannel;
    }

    public void setApiChannel(WidgetApiChannel apiChannel) {
        this.apiChannel = apiChannel;
    }
}
