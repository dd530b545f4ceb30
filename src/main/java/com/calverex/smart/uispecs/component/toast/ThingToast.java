/*
 * Shows a short Toast, and skips it when the context is null or the text is null or empty.
 */
package com.calverex.smart.uispecs.component.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public final class ThingToast {

    private ThingToast() {
    }

    public static void show(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
