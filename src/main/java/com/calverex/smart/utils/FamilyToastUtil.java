package com.calverex.smart.utils;

import android.content.Context;

import com.calverex.smart.uispecs.component.toast.ThingToast;

/**
 * The short toast of the family (home) pages.
 */
public final class FamilyToastUtil {

    private FamilyToastUtil() {
    }

    public static void showFamilyToast(Context context, String text) {
        ThingToast.show(context, text);
    }
}
