/*
 * Checks that a wrapper-V8 service environment with no mini-app attached answers
 * injectPluginConstant through onFail. The callback only records which side was called. The JS
 * worker thread is quit before the assertion, and exactly one "fail", with no "success", must be
 * recorded by then.
 */
package com.zenlanex.smart.gzlminiapp.webview.service;

import static org.junit.Assert.assertEquals;

import com.cyrifen.smart.v8.V8;
import com.cyrifen.smart.v8.V8Object;
import com.zenlanex.smart.gzlminiapp.core.api.callback.IGZLResultCallback2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The service environment of a mini-app: the plugins' constants are injected into its runtime for
 * the mini-app it serves.
 */
@RunWith(RobolectricTestRunner.class)
public class GZLServiceEnvironmentTest {

    @Test
    public void pluginConstantsAskedForBeforeAMiniAppIsAttachedAnswerWithAFailure() {
        GZLServiceEnvironment<V8, V8Object> environment = GZLServiceEnvironment.createWrapperV8Engine();
        List<String> answers = new ArrayList<>();
        environment.injectPluginConstant(new IGZLResultCallback2<Object>() {
            @Override
            public void onSuccess(Object result) {
                answers.add("success");
            }

            @Override
            public void onFail(Object result) {
                answers.add("fail");
            }
        });
        environment.getJSWorkerThread().quit();
        assertEquals(List.of("fail"), answers);
    }
}
