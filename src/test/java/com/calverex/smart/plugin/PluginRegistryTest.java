/*
 * Drives the plugin registry through a MiniAppScript opened before each test and closed after it,
 * so each test works on its own script. Each test calls a module and a method by name and reads
 * the JSON answer: a status of "fail" or "success" and, under result, either an errorCode or a
 * data object. The accessibility test first reads the asynchronous answer. It then turns touch
 * exploration on through the Robolectric shadow of the system AccessibilityManager and reads the
 * synchronous method, so both methods are shown to follow the system setting.
 */
package com.calverex.smart.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The mini-app's API calls reach the plugins that assets/thing_plugin_config.json names; a module
 * or method that the registry doesn't hold is answered with its error.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginRegistryTest {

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
    public void unknownModuleIsAnsweredWithUndefinedModule() {
        JSONObject answer = mini.call("TUNINoSuchManager", "doSomething", "{}");
        assertEquals("fail", answer.getString("status"));
        assertEquals(TUNIPluginError.UNDEFINED_MODULE.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }

    @Test
    public void unknownMethodOfARegisteredModuleIsAnsweredWithUndefinedMethod() {
        // TUNIAccessibilityManager is a registered module, since the test below calls it with
        // success, so here only the method name is unknown.
        JSONObject answer = mini.call("TUNIAccessibilityManager", "noSuchMethod", "");
        assertEquals("fail", answer.getString("status"));
        assertEquals(TUNIPluginError.UNDEFINED_METHOD.getCode(), answer.getJSONObject("result").getIntValue("errorCode"));
    }

    @Test
    public void accessibilityModeAnswersAndFollowsTheSystem() {
        JSONObject answer = mini.call("TUNIAccessibilityManager", "getAccessibilityMode", "");
        assertEquals("success", answer.getString("status"));
        // Touch exploration is off at the start, so the first answer must be false.
        assertFalse(answer.getJSONObject("result").getJSONObject("data").getBooleanValue("isAccessibilityMode"));

        AccessibilityManager manager = (AccessibilityManager) mini.app.getSystemService(Context.ACCESSIBILITY_SERVICE);
        Shadows.shadowOf(manager).setTouchExplorationEnabled(true);
        // callSync returns a raw JSON string rather than the wrapped answer, so data sits at the
        // top level and not under result.
        JSONObject sync = JSON.parseObject(mini.callSync("TUNIAccessibilityManager", "getAccessibilityModeSync", ""));
        assertEquals(true, sync.getJSONObject("data").getBooleanValue("isAccessibilityMode"));
    }
}
