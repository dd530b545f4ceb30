/*
 * Stand-in for the DCloud runtime's WeChat login callback screen. WeChat and its SDK can't be had
 * here, so there is no login result to hand on: the screen closes at once.
 */
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
