/*
 * Empty subclass; WeChat payment callback handling is inherited from AbsWXPayCallbackActivity.
 */
package com.dorvevio.jopark.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
