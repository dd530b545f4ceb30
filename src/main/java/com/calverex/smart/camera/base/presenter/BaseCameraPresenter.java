package com.calverex.smart.camera.base.presenter;

import android.content.Context;

import com.calverex.smart.android.mvp.presenter.BasePresenter;

/**
 * Base of the camera screens' presenters: the screen's context and its lifecycle.
 */
public class BaseCameraPresenter extends BasePresenter {

    protected final Context mContext;

    public BaseCameraPresenter(Context context) {
        super(context);
        mContext = context;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
