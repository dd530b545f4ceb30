package com.garbefen.uniplugin_module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

/**
 * A JS callback as the host hands it in: keeps each payload as the JSON that JS receives.
 */
class JsCallback implements UniJSCallback {

    final List<JSONObject> answers = new ArrayList<>();
    int keptAlive;

    @Override
    public void invoke(Object data) {
        answers.add(JSON.parseObject(JSON.toJSONString(data)));
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        keptAlive++;
        invoke(data);
    }

    JSONObject last() {
        return answers.get(answers.size() - 1);
    }
}
