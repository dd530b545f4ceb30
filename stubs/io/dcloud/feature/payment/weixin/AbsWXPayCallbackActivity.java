/*
 * Stand-in for the DCloud runtime's WeChat payment callback screen. Payment services are not
 * rebuilt here, so there is never a paid result: the screen closes at once.
 */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;

public class AbsWXPayCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
