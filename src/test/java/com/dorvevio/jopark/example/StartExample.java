/*
 * A single test reads the call file line by line and sends each line to the wait branch, the route
 * branch or the JS-method branch. lastData is shared between call, whose callbacks fill it, and
 * the argument substitution, which reads it. After each step the main looper is idled, and
 * printStartedActivities drains the application's started-Activity queue, builds each Activity and
 * walks its view tree with printTexts. When the file is done, the last 15 lines of the native log
 * are printed.
 */
package com.dorvevio.jopark.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.calverex.smart.api.router.UrlRouter;
import com.garbefen.uniplugin_module.TuYaModule;
import com.garbefen.uniplugin_module.utils.NativeLogCollector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the DCloud host's part, and nothing more: boots JoparkApp, creates TuYaModule in a page,
 * and runs the JS calls that the file named by -Dcalls lists, one a line: a method name and a JSON
 * array of its arguments ("wait 5000" lets that many ms pass). An argument "$getToken" (any method
 * name) stands for the data of that method's last callback; a line "route URL" opens a router
 * target from the page, as a panel's script does. Every callback payload is printed; an Activity
 * that a call or route starts is launched and its visible texts printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("app: " + app.getClass().getName());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TuYaModule module = new TuYaModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        // Maps a method name to the data of its latest callback; the map is synchronized, so puts
        // from whichever thread runs a callback are seen by the reading loop.
        Map<String, Object> lastData = Collections.synchronizedMap(new HashMap<>());

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped as comments.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            // The line splits only at its first run of whitespace, so a JSON array containing
            // spaces stays whole in parts[1].
            String[] parts = line.split("\\s+", 2);
            if (parts[0].equals("wait")) {
                // The clock moves in at most 100 steps of 100 ms or more, and real time passes too, for
                // background work.
                long step = Math.max(100, Long.parseLong(parts[1]) / 100);
                // For "wait 5000" the step is max(100, 50) = 100, giving 50 steps of 100 ms; for
                // "wait 50000" it is 500, giving 100 steps. The last step is cut to what is left.
                for (long left = Long.parseLong(parts[1]); left > 0; left -= step) {
                    ShadowLooper.idleMainLooper(Math.min(step, left), java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(20);
                }
                printStartedActivities(app);
                continue;
            }
            if (parts[0].equals("route")) {
                System.out.println("> route " + parts[1]);
                // execute reports whether a target was opened; the page looper is idled afterwards
                // so the start is recorded before the queue is drained.
                System.out.println("< route " + (UrlRouter.execute(page, parts[1]) ? "opened" : "not opened"));
                shadowOf(page.getMainLooper()).idle();
                printStartedActivities(app);
                continue;
            }
            // With no argument part the call gets an empty array, which only matches methods with
            // no parameters besides an optional trailing callback.
            JSONArray args = parts.length > 1 ? JSON.parseArray(parts[1]) : new JSONArray();
            for (int i = 0; i < args.size(); i++) {
                Object arg = args.get(i);
                // A string such as "$login" is replaced only after login has answered; otherwise
                // the literal string is passed on. Only top-level arguments are checked, not
                // values nested inside objects or arrays.
                if (arg instanceof String && ((String) arg).startsWith("$") && lastData.containsKey(((String) arg).substring(1))) {
                    args.set(i, lastData.get(((String) arg).substring(1)));
                }
            }
            System.out.println("> " + parts[0] + " " + args.toJSONString());
            // call returns whatever the Java method returns, which is null for void methods or
            // when no method matched.
            Object result = call(module, parts[0], args, lastData);
            if (result != null) {
                System.out.println("< return " + JSON.toJSONString(result));
            }
            shadowOf(page.getMainLooper()).idle();
            printStartedActivities(app);
        }
        // Real time passes before the log is read, because its lines can lag behind the calls.
        Thread.sleep(200);
        java.io.File log = new java.io.File(NativeLogCollector.getLogFilePath());
        java.util.List<String> lines = Files.readAllLines(log.toPath());
        System.out.println("native log: " + log + ", " + lines.size() + " lines; the last:");
        lines.subList(Math.max(0, lines.size() - 15), lines.size()).forEach(l -> System.out.println("  " + l));
    }

    private static Object call(TuYaModule module, String name, JSONArray args, Map<String, Object> lastData) throws Exception {
        // getMethods lists public methods, inherited ones included. The first method with this
        // name, the UniJSMethod annotation and a matching count is invoked, so among overloads
        // with the same count, getMethods' order decides.
        for (Method method : TuYaModule.class.getMethods()) {
            if (!method.getName().equals(name) || !method.isAnnotationPresent(UniJSMethod.class)) {
                continue;
            }
            Type[] types = method.getGenericParameterTypes();
            // A trailing UniJSCallback parameter is not counted against the JSON arguments,
            // because the helper supplies it itself.
            boolean withCallback = types.length > 0 && types[types.length - 1] == UniJSCallback.class;
            // For example, (String, String, UniJSCallback) matches a two-element array and is
            // skipped for a three-element one.
            if (types.length - (withCallback ? 1 : 0) != args.size()) {
                continue;
            }
            Object[] values = new Object[types.length];
            for (int i = 0; i < args.size(); i++) {
                // fastjson converts each JSON value to the parameter's declared generic type, so
                // 41001 becomes a long for a long parameter.
                values[i] = args.getObject(i, types[i]);
            }
            if (withCallback) {
                values[types.length - 1] = new UniJSCallback() {
                    @Override
                    public void invoke(Object data) {
                        // For a Map payload only its data entry is kept for $ substitution, which
                        // is null if that entry is absent; any other payload is kept whole. The
                        // printed payload keeps its null fields.
                        lastData.put(name, data instanceof Map ? ((Map<?, ?>) data).get("data") : data);
                        System.out.println("< " + name + " " + JSON.toJSONString(data, SerializerFeature.WriteMapNullValue));
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                        // Kept-alive payloads overwrite the same entry as one-shot ones, so $name
                        // gives the latest payload of either kind.
                        lastData.put(name, data instanceof Map ? ((Map<?, ?>) data).get("data") : data);
                        System.out.println("< " + name + " (keep alive) " + JSON.toJSONString(data, SerializerFeature.WriteMapNullValue));
                    }
                };
            }
            // An exception thrown by the method arrives wrapped in InvocationTargetException, and
            // run passes it up, ending the test.
            return method.invoke(module, values);
        }
        System.out.println("< no JS method " + name + " with " + args.size() + " arguments");
        return null;
    }

    private static void printStartedActivities(Application app) {
        Intent intent;
        // getNextStartedActivity removes each intent as it returns it, so each start is printed
        // once.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("activity started: " + intent);
            try {
                // An intent without an explicit component makes getComponent return null, and that
                // NullPointerException is reported like any other launch failure.
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                printTexts(activity.getWindow().getDecorView());
            } catch (Exception | LinkageError e) {
                System.out.println("  can't be launched: " + e);
            }
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
