/*
 * Plugin context bound to a MiniApp and a channel type, adding only a dir-bind flag on top of
 * BaseMiniContext.
 */
package com.zenlanex.smart.gzlminiapp.core.channel;

import android.content.Context;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;
import com.calverex.android.universal.base.TUNIChannelType;

public class MiniAppContext extends BaseMiniContext<MiniApp> {

    /**
     * Defaults to false until setDirBind is called.
     */
    private boolean isDirBind;

    public MiniAppContext(Context context, MiniApp obj, TUNIChannelType type) {
        super(context, obj, type);
    }

    public boolean isDirBind() {
        return isDirBind;
    }

    public void setDirBind(boolean dirBind) {
        isDirBind = dirBind;
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }
}
