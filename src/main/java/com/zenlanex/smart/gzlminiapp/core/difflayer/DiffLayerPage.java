package com.zenlanex.smart.gzlminiapp.core.difflayer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.BaseDiffLayerView;
import com.zenlanex.smart.gzlminiapp.core.api.difflayer.IDiffLayerViewCreateCallback;
import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.NativeInvokeMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The native diff layer of one page: it follows the page's lifecycle, and when the page shows it
 * takes the native-view calls kept for it.
 */
public class DiffLayerPage implements DefaultLifecycleObserver {

    private final MiniApp miniApp;
    private final String pageId;
    private final DiffLayerPageManager manager;
    private final List<NativeInvokeMetaData> invokes = new ArrayList<>();
    private boolean destroyed;
    private boolean resumed;
    /** The native views of the page by view id. */
    private final Map<String, BaseDiffLayerView> views = new HashMap<>();

    DiffLayerPage(MiniApp miniApp, String pageId, DiffLayerPageManager manager) {
        this.miniApp = miniApp;
        this.pageId = pageId;
        this.manager = manager;
    }

    public String getPageId() {
        return pageId;
    }

    /** The native-view calls this page took, in order. */
    public synchronized List<NativeInvokeMetaData> getInvokes() {
        return Collections.unmodifiableList(new ArrayList<>(invokes));
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (destroyed) {
            return;
        }
        resumed = true;
        takeInvokes();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        resumed = false;
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        for (BaseDiffLayerView view : new ArrayList<>(views.values())) {
            view.onStop();
        }
    }

    boolean isResumed() {
        return resumed && !destroyed;
    }

    /** Takes the calls kept for this page and applies them to its native views (main thread). */
    void takeInvokes() {
        List<NativeInvokeMetaData> taken = DiffLayerBasicEventHandler.getInstance().takeEvents(miniApp, pageId);
        synchronized (this) {
            invokes.addAll(taken);
        }
        for (NativeInvokeMetaData data : taken) {
            apply(data);
        }
    }

    /** The native view of this id, or null. */
    public BaseDiffLayerView getView(String viewId) {
        return views.get(viewId);
    }

    /**
     * create: a view of the call's type with the props of its params ({"viewId", "data"});
     * change: new props; destroy: the view ends.
     */
    private void apply(NativeInvokeMetaData data) {
        JSONObject params = data.getParams() instanceof JSONObject ? (JSONObject) data.getParams()
                : JSON.parseObject(JSON.toJSONString(data.getParams()));
        String viewId = params == null ? null : params.getString("viewId");
        if (viewId == null) {
            GZLLog.e("DiffLayer", "page " + pageId + ": " + data.getMethod() + " without a viewId");
            return;
        }
        BaseDiffLayerView view = views.get(viewId);
        if ("create".equals(data.getMethod())) {
            if (view != null || miniApp.getPluginUniContext() == null) {
                return;
            }
            view = DiffLayerViewFactory.create(data.getType(), miniApp.getPluginUniContext());
            if (view != null) {
                view.setViewId(viewId);
                views.put(viewId, view);
                BaseDiffLayerView created = view;
                view.createView(params, new IDiffLayerViewCreateCallback() {
                    @Override
                    public void createViewSuccess() {
                    }

                    @Override
                    public void createViewFail() {
                        // a view that could not be made is dropped
                        if (views.remove(viewId, created)) {
                            created.onDestroy();
                        }
                    }
                });
            }
        } else if (view == null) {
            GZLLog.e("DiffLayer", "page " + pageId + ": no view " + viewId);
        } else if ("change".equals(data.getMethod())) {
            view.change(params);
        } else if ("destroy".equals(data.getMethod())) {
            views.remove(viewId);
            view.onDestroy();
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    public synchronized void destroy() {
        destroyed = true;
        invokes.clear();
        for (BaseDiffLayerView view : new ArrayList<>(views.values())) {
            view.onDestroy();
        }
        views.clear();
        manager.remove(pageId);
    }
}
