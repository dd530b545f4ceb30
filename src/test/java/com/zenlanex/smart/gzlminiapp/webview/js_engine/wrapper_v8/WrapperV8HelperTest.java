/*
 * Exercises WrapperV8Helper against a live runtime. setUp creates the runtime and registers this
 * test's callNativeSync and reportError on its window, and tearDown destroys it. Each test runs
 * scripts through the helper, from files in a per-test temporary folder or inline, and checks two
 * things: the bridge calls recorded in nativeCalls, and the values read back through the helper.
 * Together the tests cover JSON bridging both ways, calling script functions with converted Java
 * arguments, released arguments and runtimes, and failing calls.
 */
package com.zenlanex.smart.gzlminiapp.webview.js_engine.wrapper_v8;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Object;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.FileJsScript;
import com.zenlanex.smart.gzlminiapp.core.api.js_engine.MappedJsScript;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The V8 helper runs a mini-app service script whose calls reach the Java callbacks registered on
 * the runtime's window, and calls back into the script's functions.
 */
@RunWith(RobolectricTestRunner.class)
public class WrapperV8HelperTest {

    /**
     * Each test gets a fresh folder, removed afterwards; newFile throws if a name is reused within
     * one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final WrapperV8Helper helper = new WrapperV8Helper();
    private V8 runtime;
    /**
     * JUnit makes a new instance per test, so the recorded calls start empty each time, in call
     * order.
     */
    private final List<String> nativeCalls = new ArrayList<>();

    /** The Java side of the bridge, as registered on window. */
    public String callNativeSync(String module, String method, String params) {
        nativeCalls.add(module + "." + method + " " + params);
        // Doubles the params' "n" field, for example {"n":21} gives {"errorCode":0,"data":42};
        // fastjson's getIntValue gives 0 when "n" is absent.
        return "{\"errorCode\":0,\"data\":" + JSON.parseObject(params).getIntValue("n") * 2 + "}";
    }

    public void reportError(String error, String description, String stack) {
        // Keeps only the error name and description, for example "error TypeError: no payload";
        // the stack is dropped.
        nativeCalls.add("error " + error + ": " + description);
    }

    @Before
    public void setUp() {
        runtime = helper.createJSRuntime();
        V8Object window = helper.getWindowObject(runtime);
        // Registered under the Java method names with three String parameters; the service script
        // calls them unqualified, so the test relies on window's properties being visible as
        // globals.
        window.registerJavaMethod(this, "callNativeSync", "callNativeSync", new Class<?>[]{String.class, String.class, String.class});
        window.registerJavaMethod(this, "reportError", "reportError", new Class<?>[]{String.class, String.class, String.class});
        // Only this handle is closed; later code fetches window again through getWindowObject.
        window.close();
    }

    @After
    public void tearDown() {
        // The last test has already destroyed the runtime, so this call runs a second time there.
        helper.destroyJSRuntime(runtime);
    }

    private File script(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void serviceScriptCallsNativeAndIsCalledBack() throws Exception {
        // Executing the top level calls native once and stores 42 in window.doubled. It also
        // defines onNativeEvent, which returns "name:count:title", or reports an error and returns
        // null when there is no payload.
        File app = script("app-service.js",
                "var reply = JSON.parse(callNativeSync('TUNIDeviceManager', 'double', JSON.stringify({n: 21})));\n"
                        + "window.doubled = reply.data;\n"
                        + "window.onNativeEvent = function (name, payload) {\n"
                        + "  if (!payload) { reportError('TypeError', 'no payload', ''); return null; }\n"
                        + "  return name + ':' + payload.items.length + ':' + payload.title;\n"
                        + "};\n");
        FileJsScript script = new FileJsScript(app.getPath());
        helper.executeScript(runtime, script);

        // Exactly one bridge call happens during execution, with the params as JSON.stringify
        // wrote them.
        assertEquals(Arrays.asList("TUNIDeviceManager.double {\"n\":21}"), nativeCalls);
        assertNull("Rhino makes no code cache, so none is kept for the next load", script.getCachedCode());

        V8Object window = helper.getWindowObject(runtime);
        assertEquals(42, helper.getValue(window, "doubled"));
        // Used here with a property name to fetch the handler function from window.
        V8Object handler = helper.getFromArrayWithIndex(window, "onNativeEvent");
        assertTrue(helper.isJSFunction(handler));

        // LinkedHashMap keeps title before items, the order the property check expects.
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("title", "Home");
        // The array handle is kept so its size can still be read after the call.
        V8Object items = helper.toJSArray(runtime, new Object[]{"a", "b", "c"});
        payload.put("items", items);
        V8Object jsPayload = helper.toJSObject(runtime, payload);
        // Traced: "onShow" + ":" + 3 items + ":" + "Home".
        assertEquals("onShow:3:Home", helper.callFunction(runtime, handler, "onShow", jsPayload));
        assertEquals(3, helper.getJSArraySize(items));
        assertArrayEquals(new String[]{"title", "items"}, helper.getObjectProperties(jsPayload));
        JSONObject json = JSON.parseObject(helper.stringify(jsPayload));
        assertEquals("Home", json.getString("title"));
        assertEquals(3, json.getJSONArray("items").size());

        // A released argument is left out of the call, so the script sees no payload.
        jsPayload.close();
        assertNull(helper.callFunction(runtime, handler, "onHide", jsPayload));
        // Index 1, because entry 0 is the doubling call made at load.
        assertEquals("error TypeError: no payload", nativeCalls.get(1));
    }

    @Test
    public void mappedFrameworkScriptRunsInTheSameRuntime() throws Exception {
        File framework = script("framework.js", "window.gzl = { version: '2.29.0', twice: function (x) { return x * 2; } };");
        helper.executeScript(runtime, new MappedJsScript(framework.getPath()));
        // The inline script reaches gzl unqualified, so both scripts share one runtime's globals:
        // 8 * 2 = 16, joined with the version.
        helper.executeVoidScript(runtime, "window.result = gzl.twice(8) + '@' + gzl.version;", "inline.js");
        assertEquals("16@2.29.0", helper.getValue(helper.getWindowObject(runtime), "result"));
    }

    @Test
    public void failingCallbackYieldsNullAndReleasedRuntimeStops() {
        helper.executeVoidScript(runtime, "window.broken = function () { throw new Error('boom'); };", "broken.js");
        V8Object window = helper.getWindowObject(runtime);
        // The thrown Error does not reach the test; the call yields null.
        assertNull(helper.callFunction(runtime, helper.getFromArrayWithIndex(window, "broken")));
        // window itself is passed as the function; it is not one, so nothing is called.
        assertNull("no function, no call", helper.callFunction(runtime, window, "x"));
        assertTrue(helper.isEngineRunning(runtime));
        helper.destroyJSRuntime(runtime);
        assertFalse(helper.isEngineRunning(runtime));
        // Handles taken from a destroyed runtime report themselves released.
        assertTrue(helper.isReleased(window));
    }
}
