package com.zenlanex.smart.gzlminiapp.core.pad;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The pad frame around a mini-app page (see MiniAppPadStyleAdapter).
 */
public class PadStyleWrapperView extends LinearLayout {

    public PadStyleWrapperView(Context context) {
        super(context);
    }
}
