/*
 * Calls the TUNIFontManager plugin through an opened mini-app, without login, and checks the
 * status and result of each answer.
 */
package com.calverex.smart.plugin.tunifontmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.MiniAppScript;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A mini-app asks for the app's icon font (the app registers no icon font service) and whether an
 * emoji can be drawn.
 */
@RunWith(RobolectricTestRunner.class)
public class FontManagerTest {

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
    public void withoutAnIconFontServiceTheIconFontIsUnavailable() {
        // The call takes no params, so the params text is empty. The failure carries the
        // DEVICEKIT_SERVICE_NULL code.
        JSONObject answer = mini.call("TUNIFontManager", "getIconfontInfo", "");
        assertEquals("fail", answer.getString("status"));
        assertEquals(TUNIPluginError.DEVICEKIT_SERVICE_NULL.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }

    @Test
    public void anEmptyEmojiIsNotSupported() {
        // The @type key tells fastjson which bean class to build the params into. An empty emoji
        // still answers success, with data false.
        JSONObject answer = mini.call("TUNIFontManager", "checkCurrentSystemSupportEmoji",
                "{\"@type\":\"com.calverex.smart.plugin.tunifontmanager.bean.CheckEmojiRequest\",\"emoji\":\"\"}");
        // The whole answer is the assertion message, so a failure shows what came back.
        assertEquals(answer.toJSONString(), "success", answer.getString("status"));
        assertFalse(answer.getJSONObject("result").getBooleanValue("data"));
    }
}
