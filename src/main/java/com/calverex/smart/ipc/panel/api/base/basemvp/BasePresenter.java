package com.calverex.smart.ipc.panel.api.base.basemvp;

import com.calverex.smart.ipc.panel.api.base.basemvp.livedata.LiveDataObserver;

/**
 * A panel presenter over its model and its view: the view is attached once, the model is made then.
 */
public abstract class BasePresenter<M, V> {

    protected M mIModel;
    protected V mIView;

    public void attachView(V view) {
        mIView = view;
        mIModel = getModel();
        onCreate();
    }

    public abstract M getModel();

    public abstract void onCreate();

    public void onDestroy() {
        mIView = null;
    }

    public abstract void onObserverChanged(String key, Object value, LiveDataObserver observer);
}
