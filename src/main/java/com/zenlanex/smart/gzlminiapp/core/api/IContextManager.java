package com.zenlanex.smart.gzlminiapp.core.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanex.smart.gzlminiapp.core.channel.MiniAppContext;

/**
 * The Android context side of a mini-app: its current activity, the plugin context that API
 * calls get, the launch bundle and the activity results.
 */
public interface IContextManager {

    void setCurrentActivity(Activity activity);

    void setOriginContext(Context context);

    Activity getCurrentActivity();

    MiniAppContext getPluginUniContext();

    void setWindowEnv(boolean containsStatusBar);

    void setExtraBundle(Bundle bundle);

    Bundle getExtraBundle();

    void onActivityResume(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void releaseGZLContext();
}
