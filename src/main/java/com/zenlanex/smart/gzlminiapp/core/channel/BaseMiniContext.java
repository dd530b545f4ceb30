package com.zenlanex.smart.gzlminiapp.core.channel;

import android.content.Context;

import com.calverex.android.universal.base.TUNIChannelType;
import com.calverex.android.universal.base.TUNIContext;

/**
 * A plugin context bound to the container object it serves (a mini-app or a widget).
 */
public class BaseMiniContext<T> extends TUNIContext {

    protected final T miniObj;

    public BaseMiniContext(Context context, T miniObj, TUNIChannelType type) {
        super(context, type);
        this.miniObj = miniObj;
    }

    public T getMiniObj() {
        return miniObj;
    }

    protected String getWidgetAppId() {
        return getAppId();
    }

    protected String getRealPagePath() {
        return null;
    }
}
