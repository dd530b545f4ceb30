package com.calverex.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts camera screens.
 */
public final class IntentUtils {

    private IntentUtils() {
    }

    /**
     * Starts the screen with the bundle's extras; a request code of 0 or more asks for a result
     * when the context is an activity.
     */
    public static void startActivity(Context context, Bundle bundle, int requestCode, Class<?> clazz) {
        Intent intent = new Intent(context, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            if (requestCode >= 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
