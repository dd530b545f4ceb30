package com.calverex.smart.api.start;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.logger.LogUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the start pipelines. assets/pipelines.json maps each scenario name to the class names of
 * its tasks; they run in that order on the calling thread. A task class that the app lacks is
 * logged and passed over.
 */
public final class PipeLineManager {

    private static final String TAG = "PipeLineManager";
    public static final String ASSET = "pipelines.json";

    private PipeLineManager() {
    }

    public static void startApplicationScenarioPipeLine(String scenario) {
        for (String name : tasks(scenario)) {
            AbstractPipeLineRunnable task;
            try {
                task = (AbstractPipeLineRunnable) Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                LogUtil.w(TAG, "pipeline " + scenario + ": no task " + name);
                continue;
            }
            LogUtil.i(TAG, "pipeline " + scenario + " runs " + name);
            task.run();
        }
    }

    private static List<String> tasks(String scenario) {
        List<String> names = new ArrayList<>();
        Application app = MicroContext.getApplication();
        try (InputStream in = app.getAssets().open(ASSET)) {
            JSONObject all = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            JSONArray list = all.getJSONArray(scenario);
            if (list != null) {
                names.addAll(list.toJavaList(String.class));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "pipelines unreadable", e);
        }
        return names;
    }
}
