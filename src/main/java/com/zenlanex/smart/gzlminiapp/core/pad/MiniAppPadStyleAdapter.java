/*
 * Wraps a mini app page view for tablet layouts. Pages of type "half" are returned untouched.
 * Every other view is placed in a vertical PadStyleWrapperView, sized to the safe area from
 * GZLPadUtil and anchored at the top centre.
 */
package com.zenlanex.smart.gzlminiapp.core.pad;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

/**
 * @description:小程序平板适配
 */
public class MiniAppPadStyleAdapter {
    private final String pageType;
    private final MiniApp miniApp;

    public MiniAppPadStyleAdapter(MiniApp miniApp, String pageType) {
        this.pageType = pageType;
        this.miniApp = miniApp;
    }

    public View modify(Context context, View view) {
        //弹出模式
        if (TextUtils.equals(this.pageType, "half")) {
            // The view is handed back as is, so no wrapper exists for it.
            return view;
        }
        LinearLayout linearLayout = new PadStyleWrapperView(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int[] safeAreaSize = GZLPadUtil.getSafeAreaSize(context);
        // Index 0 becomes the child's width and index 1 its height, because that is the argument
        // order of LayoutParams.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(safeAreaSize[0], safeAreaSize[1]);
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        linearLayout.addView(view, params);
        return linearLayout;
    }
}
