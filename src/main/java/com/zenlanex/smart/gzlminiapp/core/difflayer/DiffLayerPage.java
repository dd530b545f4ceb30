package com.zenlanex.smart.gzlminiapp.core.difflayer;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.zenlanex.smart.gzlminiapp.core.difflayer.bean.NativeInvokeMetaData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        List<NativeInvokeMetaData> taken = DiffLayerBasicEventHandler.getInstance().takeEvents(miniApp, pageId);
        synchronized (this) {
            invokes.addAll(taken);
        }
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }

    public synchronized void destroy() {
        destroyed = true;
        invokes.clear();
        manager.remove(pageId);
    }
}
