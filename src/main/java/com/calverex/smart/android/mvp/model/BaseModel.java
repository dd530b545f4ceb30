/*
 * Base for models that report results by sending a Message to a SafeHandler. The Message carries
 * the request's what code and, in obj, a Result holding either the data or an error code and text.
 * Subclasses may call resultSuccess or resultError from any thread, and delivery happens on the
 * handler's looper.
 */
package com.calverex.smart.android.mvp.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.android.mvp.bean.Result;

/**
 * A model posts its results to the presenter's handler as Messages carrying a Result.
 */
public abstract class BaseModel {

    protected final Context mContext;
    protected SafeHandler mHandler;

    public BaseModel(Context context, SafeHandler handler) {
        mContext = context;
        mHandler = handler;
    }

    protected void resultSuccess(int what, Object obj) {
        // With no handler, the result is dropped without notice.
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, new Result<>(obj)));
        }
    }

    protected void resultError(int what, String errorCode, String error) {
        if (mHandler != null) {
            mHandler.sendMessage(mHandler.obtainMessage(what, new Result<>(errorCode, error)));
        }
    }

    public abstract void onDestroy();
}
