package com.zenlanex.smart.gzlminiapp.widget.sdk;

import android.content.Context;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.MiniAppFrameworkInfo;
import com.zenlanex.smart.gzlminiapp.widget.error.GodzillaMiniWidgetError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A mini widget: the widgets (deploys) shown together in one place of a host screen. Its
 * deploys are checked and downloaded (GZLMiniWidgetDownloader) before they are shown; the ones
 * that passed are its ready deploys.
 */
public class GodzillaMiniWidget {

    private static final String TAG = "GodzillaMiniWidget";

    private final Context context;
    private final List<GodzillaMiniWidgetDeploy> deploys;
    private final List<GodzillaMiniWidgetDeploy> downloaded = Collections.synchronizedList(new ArrayList<>());
    private final Set<GodzillaMiniWidgetDeploy> ready = Collections.synchronizedSet(new LinkedHashSet<>());
    private volatile MiniAppFrameworkInfo frameworkInfo;

    public GodzillaMiniWidget(Context context, List<GodzillaMiniWidgetDeploy> deploys) {
        this.context = context;
        this.deploys = new ArrayList<>(deploys);
    }

    public Context getContext() {
        return context;
    }

    public List<GodzillaMiniWidgetDeploy> getAllWidgetDeploys() {
        return deploys;
    }

    /** The mini-app ids of the widget's deploys, in order. */
    public List<String> getWidgetAppIds() {
        List<String> ids = new ArrayList<>();
        for (GodzillaMiniWidgetDeploy deploy : deploys) {
            if (deploy != null) {
                ids.add(deploy.getMiniAppId());
            }
        }
        return ids;
    }

    /** A deploy whose package is now on this device (one per mini-app). */
    public void addDownloadWidgetDeploy(GodzillaMiniWidgetDeploy deploy) {
        downloaded.add(deploy);
    }

    /** A deploy that is filled in (info, config, texts) and can be shown. */
    public void putWidgetDeploy(GodzillaMiniWidgetDeploy deploy) {
        ready.add(deploy);
    }

    public List<GodzillaMiniWidgetDeploy> getReadyWidgetDeploys() {
        synchronized (ready) {
            return new ArrayList<>(ready);
        }
    }

    public void setFrameworkInfo(MiniAppFrameworkInfo frameworkInfo) {
        this.frameworkInfo = frameworkInfo;
    }

    /** A deploy failed: it is not shown. */
    public void callbackError(GodzillaMiniWidgetDeploy deploy, GodzillaMiniWidgetError.WidgetErrorType type, String message,
                              Throwable cause) {
        GodzillaMiniWidgetError error = new GodzillaMiniWidgetError(type, deploy == null ? null : deploy.getMiniAppId(), message, cause);
        GZLLog.e(TAG, "widget error: " + error);
    }

    /**
     * A widget failed to load: the host's placeholder goes. The dialog host (MiniWidgetService)
     * shows nothing before every deploy is ready, so it has no placeholder to hide.
     */
    public void hidePlaceholder() {
        GZLLog.i(TAG, "placeholder hidden: " + getWidgetAppIds());
    }
}
