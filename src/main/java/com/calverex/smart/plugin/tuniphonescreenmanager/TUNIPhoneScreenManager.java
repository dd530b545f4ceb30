/*
 * Exposes screen controls to the plugin channel: setting and reading the window brightness and
 * turning keep-screen-on on or off. Each call takes the current activity, posts its work to that
 * activity's UI thread, and there fetches the activity again before delegating to
 * ThingPhoneScreenUtils. Every outcome reports through one callback: success, or fail with
 * ACTIVITY_IS_INVALID when no activity is available at either check.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import android.app.Activity;
import android.provider.Settings;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.ScreenBean;
import com.calverex.smart.plugin.tuniphonescreenmanager.bean.SetKeepScreenOnParam;
import com.calverex.smart.plugin.tuniphonescreenmanager.utils.ThingPhoneScreenUtils;

public class TUNIPhoneScreenManager extends ThingBaseUniPlugin implements ITUNIPhoneScreenManagerSpec {

    public TUNIPhoneScreenManager(TUNIContext mUniSDKInstance) {
        super(mUniSDKInstance);
    }

    @Override
    public void setScreenBrightness(
            final ScreenBean value,
            final ITUNIChannelCallback<ThingPluginResult> success,
            final ITUNIChannelCallback<ThingPluginResult> fail) {
        // Checked up front so that a missing activity fails at once, rather than leaving the
        // posted work with nothing to run on.
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            // Looked up again because the activity may be gone by the time the UI
                            // thread runs this, and window attributes must be changed on that
                            // thread.
                            Activity runActivity = getActivity();
                            // The requested value is passed on unchanged; a window brightness
                            // below zero means follow the system setting, while 0 to 1 sets a
                            // fixed level for this window only.
                            if (runActivity != null) {
                                /**
                                 * 更改 Activity 的亮度
                                 */
                                ThingPhoneScreenUtils.setScreenBrightness(runActivity, value.value);
                                // Success is reported even when the activity had no window, since
                                // the helper then returns without changing anything.
                                TUNIResultUtil.success(success);
                            } else {
                                TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
                            }
                        }
                    });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    @Override
    public void getScreenBrightness(
            final ITUNIChannelCallback<ThingPluginResult<ScreenBean>> success,
            final ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Activity runActivity = getActivity();
                            if (runActivity != null) {
                                // A negative window brightness means the window has no override
                                // and follows the system level; a missing window yields 0, which
                                // is reported as is.
                                float brightness =
                                        ThingPhoneScreenUtils.getScreenBrightness(runActivity);
                                ScreenBean screenBean = new ScreenBean();
                                screenBean.value = brightness;
                                if (brightness < 0) {
                                    // Without a content resolver the negative window value is
                                    // returned unchanged.
                                    if (runActivity.getContentResolver() != null) {
                                        // The system setting is an integer from 0 to 255, so it is
                                        // scaled to the same 0 to 1 range as the window value: 128
                                        // becomes 128/255, about 0.502. If the setting cannot be
                                        // read, the default -1 gives about -0.0039, which is still
                                        // negative.
                                        int brightInt =
                                                Settings.System.getInt(
                                                        runActivity.getContentResolver(),
                                                        Settings.System.SCREEN_BRIGHTNESS,
                                                        -1);
                                        screenBean.value = (float) brightInt / 255;
                                    }
                                }
                                TUNIResultUtil.success(success, screenBean);
                            } else {
                                TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
                            }
                        }
                    });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }

    @Override
    public void setKeepScreenOn(
            final SetKeepScreenOnParam value,
            final ITUNIChannelCallback<ThingPluginResult> success,
            final ITUNIChannelCallback<ThingPluginResult> fail) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {
                            Activity runActivity = getActivity();
                            if (runActivity != null) {
                                // FLAG_KEEP_SCREEN_ON holds only while this activity's window is
                                // visible; clearing it lets the normal screen timeout apply again.
                                if (value.keepScreenOn) {
                                    ThingPhoneScreenUtils.setScreenKeepLight(runActivity);
                                } else {
                                    ThingPhoneScreenUtils.offScreenKeepLight(runActivity);
                                }
                                TUNIResultUtil.success(success);
                            } else {
                                TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
                            }
                        }
                    });
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.ACTIVITY_IS_INVALID);
        }
    }
}
