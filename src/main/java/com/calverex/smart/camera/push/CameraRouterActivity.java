package com.calverex.smart.camera.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.calverex.smart.api.router.UrlRouter;

/**
 * Opens a router intent (action com.calverex.smart.action.router) from a notification: its "url"
 * with its "params" go to UrlRouter. The screen shows nothing and closes at once.
 */
public class CameraRouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        UrlRouter.execute(this, intent.getStringExtra("url"), intent.getBundleExtra("params"));
        finish();
    }
}
