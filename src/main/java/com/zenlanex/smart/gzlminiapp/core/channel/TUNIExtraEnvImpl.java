package com.zenlanex.smart.gzlminiapp.core.channel;

import com.calverex.android.universal.base.TUNIExtraEnv;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * The environment of a mini-app (or, with no mini-app, of a widget) that its plugins see.
 */
public class TUNIExtraEnvImpl extends TUNIExtraEnv {

    private final MiniApp miniApp;

    public TUNIExtraEnvImpl(MiniApp miniApp) {
        this.miniApp = miniApp;
    }

    public MiniApp getMiniApp() {
        return miniApp;
    }
}
