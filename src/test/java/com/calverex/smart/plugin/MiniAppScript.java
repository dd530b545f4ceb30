package com.calverex.smart.plugin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyrifen.smart.v8.V8;
import com.garbefen.uniplugin_module.TuYaModule;
import com.zenlanex.smart.gzlminiapp.core.app.GZLMiniAppManager;
import com.zenlanex.smart.gzlminiapp.core.app.MiniApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * Opens the sample mini-app ("tygarden01" of the cloud data) through TuYaModule and runs scripts of
 * the tests in its JS runtime: their API calls go through the bridge (callNativeAsync /
 * callNativeSync), ApiChannel and TUNIApiManagerV2 to the plugins of assets/thing_plugin_config.json.
 * A script hands its results back with __report(text).
 */
public final class MiniAppScript {

    public static final String APP_ID = "tygarden01";

    public final Application app = RuntimeEnvironment.getApplication();
    public final TuYaModule module = new TuYaModule();
    public final Activity page;
    public MiniApp miniApp;
    private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
    /** The activities that the container started. */
    public final List<Intent> started = new ArrayList<>();

    public MiniAppScript() {
        page = Robolectric.buildActivity(Activity.class).setup().get();
        module.mUniSDKInstance = new UniSDKInstance(page);
    }

    /** Starts the SDK and logs in the sample user of the cloud data (86 / 13800000001). */
    public MiniAppScript loginSample() {
        AtomicReference<Object> answer = new AtomicReference<>();
        UniJSCallback callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answer.set(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answer.set(data);
            }
        };
        module.init(callback);
        await(() -> answer.get() != null);
        answer.set(null);
        module.loginWithPhonePassword("86", "13800000001", "Lin@2024", callback);
        await(() -> answer.get() != null);
        return this;
    }

    /** Starts the container and opens the mini-app until its service script has loaded. */
    public MiniAppScript open() {
        module.initMiniApp(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
            }
        });
        module.openMiniAppByAppId(APP_ID);
        await(() -> GZLMiniAppManager.getInstance().getMiniApp(APP_ID, "") != null
                && GZLMiniAppManager.getInstance().getMiniApp(APP_ID, "").isServiceLoaded());
        miniApp = GZLMiniAppManager.getInstance().getMiniApp(APP_ID, "");
        // the page screen's part: the mini-app's page is its current activity
        miniApp.setCurrentActivity(page);
        V8 runtime = (V8) miniApp.runtime();
        assertNotNull(runtime);
        runtime.registerJavaMethod(this, "report", "__report", new Class<?>[]{String.class});
        return this;
    }

    /**
     * Registers the container's event channel (the page screen's part) and a script event handler
     * that reports each event as "event name taskId data".
     */
    public void listenEvents() {
        miniApp.registerEventChannel();
        run("setGlobalGZLEventHandler(function (name, id, data) { __report('event ' + name + ' ' + id + ' ' + data); });");
        ShadowLooper.idleMainLooper();
    }

    public void report(String text) {
        reports.add(text);
    }

    public void close() {
        module.clearCacheMiniApp();
    }

    /** Runs a script in the mini-app's JS runtime (on its JS thread). */
    public void run(String script) {
        miniApp.executeVoidScript(script, "plugin-test.js", null);
    }

    /** Events that came while a call waited for its answer. */
    private final List<String> events = new ArrayList<>();

    /**
     * Calls module.method asynchronously from the mini-app's script; the answer is
     * {"status": "success"|"fail", "result": the plugin's reply}. Events that come meanwhile are
     * kept for event().
     */
    public JSONObject call(String moduleName, String method, String params) {
        run("callNativeAsync(" + JSON.toJSONString(moduleName) + ", " + JSON.toJSONString(method) + ", "
                + JSON.toJSONString(params) + ", function (status, data) {"
                + " __report(JSON.stringify({status: status, result: data ? JSON.parse(data) : null})); });");
        while (true) {
            String report = next();
            if (!report.startsWith("event ")) {
                return JSON.parseObject(report);
            }
            events.add(report);
        }
    }

    /** The data of the next event module.name (other reports are skipped); needs listenEvents(). */
    public JSONObject event(String moduleName, String name) {
        String prefix = "event " + moduleName + "." + name + " ";
        for (int i = 0; i < 20; i++) {
            String report = events.isEmpty() ? next() : events.remove(0);
            if (report.startsWith(prefix)) {
                return JSON.parseObject(report.substring(report.indexOf(' ', prefix.length()) + 1));
            }
        }
        throw new AssertionError("no event " + name);
    }

    /** Calls module.method synchronously from the mini-app's script; the answer is its reply text. */
    public String callSync(String moduleName, String method, String params) {
        run("__report(String(callNativeSync(" + JSON.toJSONString(moduleName) + ", " + JSON.toJSONString(method) + ", "
                + JSON.toJSONString(params) + ")));");
        return next();
    }

    /** The next text that a script reported, letting the main looper run while it waits. */
    public String next() {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String text;
            try {
                text = reports.poll(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (text != null) {
                return text;
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            collectStarted();
        }
        throw new AssertionError("no report from the mini-app's script");
    }

    private void collectStarted() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            started.add(intent);
        }
        while ((intent = shadowOf(page).getNextStartedActivity()) != null) {
            started.add(intent);
        }
    }

    /** Lets the main looper and the container's threads run until the condition holds. */
    public void await(BooleanSupplier condition) {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            collectStarted();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
