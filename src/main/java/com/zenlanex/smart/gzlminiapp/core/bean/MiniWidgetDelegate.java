package com.zenlanex.smart.gzlminiapp.core.bean;

import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * The mini-app that a widget's entrance check works on: it runs no script and shows no page, it
 * only keeps what the check found (info, texts, framework) for the widget.
 */
public class MiniWidgetDelegate extends MiniApp {

    private MiniAppInfo widgetInfo;
    /** The widget it is checked for (tracking). */
    private String widgetId;

    public MiniWidgetDelegate(String miniAppId, String channelId, Long groupId, String realPagePath) {
        super(null, null);
        setMiniAppId(miniAppId);
        setChannelId(channelId);
        setGroupId(groupId);
        Bundle bundle = new Bundle();
        bundle.putString("path", realPagePath);
        setExtraBundle(bundle);
    }

    /** Only kept: a widget has no JS environment to hand the info to. */
    @Override
    public void setMiniAppInfo(MiniAppInfo miniAppInfo) {
        this.widgetInfo = miniAppInfo;
    }

    @Override
    public MiniAppInfo getMiniAppInfo() {
        return widgetInfo;
    }

    @Override
    public String getMiniAppVersion() {
        return widgetInfo != null ? widgetInfo.getVersionCode() : null;
    }

    public void setWidgetId(String widgetId) {
        this.widgetId = widgetId;
    }
}
