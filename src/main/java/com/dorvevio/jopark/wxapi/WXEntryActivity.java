/*
 * Empty subclass; WeChat OAuth callback handling is inherited from AbsWXCallbackActivity.
 */
package com.dorvevio.jopark.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
