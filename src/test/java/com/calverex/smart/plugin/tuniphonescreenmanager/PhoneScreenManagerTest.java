/*
 * Drives the screen-manager plugin through MiniAppScript, which opens a mini-app page and routes
 * named calls to it. The test then checks the page's own window, not only the call's reply.
 * Brightness is checked on the window attributes and again by reading it back through the plugin.
 * Keep-screen-on is checked as a flag on the same window.
 */
package com.calverex.smart.plugin.tuniphonescreenmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The mini-app sets and reads its page's brightness and keeps the screen on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneScreenManagerTest {

    private static final String BEAN = "com.calverex.smart.plugin.tuniphonescreenmanager.bean.";

    private MiniAppScript mini;

    @Before
    public void setUp() {
        mini = new MiniAppScript().open();
    }

    @After
    public void tearDown() {
        mini.close();
    }

    @Test
    public void brightnessAndKeepScreenOnActOnThePagesWindow() {
        JSONObject answer = mini.call("TUNIPhoneScreenManager", "setScreenBrightness", "{\"@type\":\"" + BEAN + "ScreenBean\",\"value\":0.4}");
        // The whole reply is the failure message, so a failing status shows every field that came
        // back.
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        // The 0.0001 tolerance allows for float rounding when 0.4 from JSON lands as 0.4f on the
        // window.
        assertEquals(0.4f, mini.page.getWindow().getAttributes().screenBrightness, 0.0001f);

        answer = mini.call("TUNIPhoneScreenManager", "getScreenBrightness", "");
        assertEquals(0.4f, answer.getJSONObject("result").getJSONObject("data").getFloatValue("value"), 0.0001f);

        answer = mini.call("TUNIPhoneScreenManager", "setKeepScreenOn", "{\"@type\":\"" + BEAN + "SetKeepScreenOnParam\",\"keepScreenOn\":true}");
        assertEquals("success", answer.getString("status"));
        // The flag is tested with a bit mask because the window's flags field also carries other
        // flags.
        assertTrue((mini.page.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}
