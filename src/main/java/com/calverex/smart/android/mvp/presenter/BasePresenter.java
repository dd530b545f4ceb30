/*
 * A presenter owns a SafeHandler on the main looper with itself as the callback, so model results
 * arrive in handleMessage on the main thread.
 */
package com.calverex.smart.android.mvp.presenter;

import android.os.Handler;
import android.os.Message;

import com.calverex.smart.android.common.utils.SafeHandler;

/**
 * A presenter receives its models' results on its own main-thread handler.
 */
public class BasePresenter implements Handler.Callback {

    protected SafeHandler mHandler;

    public BasePresenter() {
        mHandler = new SafeHandler(this);
    }

    /**
     * The context is not used; this only runs the no-argument constructor.
     */
    public BasePresenter(android.content.Context context) {
        this();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns false and handles nothing until a subclass overrides it.
        return false;
    }

    public void onDestroy() {
        // Removes messages already queued and makes late ones go unheard.
        mHandler.destroy();
    }
}
