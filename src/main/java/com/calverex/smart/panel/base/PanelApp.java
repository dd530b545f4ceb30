/*
 * Starts the panel screen for the "panel" route, handing it the route's bundle as intent extras.
 */
package com.calverex.smart.panel.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.module.ModuleApp;
import com.calverex.smart.panel.base.activity.ThingRCTSmartPanelActivity;

/**
 * Router target "panel" (thingSmart://panel?devId=…): a device's panel.
 */
public class PanelApp extends ModuleApp {

    @Override
    public void route(Context context, String target, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, ThingRCTSmartPanelActivity.class);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            // Only an Activity can get a result back; a requestCode of 0 or below starts the
            // screen without one.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting from a non-Activity context, such as the application, Android requires a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
