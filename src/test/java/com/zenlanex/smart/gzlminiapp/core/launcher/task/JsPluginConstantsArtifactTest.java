/*
 * Runs the script that JsPluginConstantsArtifact builds from a constants JSON string in a V8
 * runtime and reads the result back. The artifact yields one StringJsLoadable named
 * plugin_constants.js. The test first runs a framework script that sets stale constants, then the
 * artifact's script, then stringifies initialProperties and parses it with fastjson to compare the
 * keys.
 */
package com.zenlanex.smart.gzlminiapp.core.launcher.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrifen.smart.v8.V8;
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.JsLoadable;
import com.zenlanex.smart.gzlminiapp.core.launcher.pipeline.StringJsLoadable;
import com.zenlanex.smart.gzlminiapp.webview.js_engine.wrapper_v8.WrapperV8Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The plugin constants step of the launch: the constants become window.gzlConstant.initialProperties
 * in the mini-app's JS runtime.
 */
@RunWith(RobolectricTestRunner.class)
public class JsPluginConstantsArtifactTest {

    @Test
    public void constantsReachTheServiceRuntime() {
        String constants = "{\"TUNIDeviceManager\":{\"platform\":\"android\"},\"version\":3}";
        List<JsLoadable> loadable = new JsPluginConstantsArtifact(constants).getLoadable();
        // One constants string gives exactly one script.
        assertEquals(1, loadable.size());
        // The cast holds only if the step built a StringJsLoadable; any other type fails here with
        // ClassCastException.
        StringJsLoadable script = (StringJsLoadable) loadable.get(0);
        assertEquals("plugin_constants.js", script.getName());

        WrapperV8Helper helper = new WrapperV8Helper();
        V8 runtime = helper.createJSRuntime();
        try {
            // A framework script has set its own constants before; the step replaces them.
            helper.executeVoidScript(runtime, "window.gzlConstant = {initialProperties: {stale: true}};", "framework.js");
            helper.executeVoidScript(runtime, script.getContent(), script.getName());
            // JSON.stringify yields a string, so the Object that executeScript returns is cast to
            // String.
            String json = (String) runtime.executeScript("JSON.stringify(window.gzlConstant.initialProperties)");
            JSONObject properties = JSON.parseObject(json);
            assertEquals("android", properties.getJSONObject("TUNIDeviceManager").getString("platform"));
            assertEquals(3, properties.getIntValue("version"));
            // The missing stale key shows that initialProperties was replaced as a whole, not
            // merged.
            assertTrue(!properties.containsKey("stale"));
        } finally {
            // The runtime is destroyed in finally, so a failed assertion still releases it.
            helper.destroyJSRuntime(runtime);
        }
    }
}
